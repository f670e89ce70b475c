/*
 * Excludes the DataSource auto-configuration and checks that the application still starts and
 * remember-me still works: the remember-me cookie alone authenticates a later request.
 */
package com.github.seltatec.testapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration")
class NoDataSourceTest extends SecurityTestSupport {

    @Test
    void startsAndRemembersWithoutDataSource() throws Exception {
        String sessionId = captcha();
        // The extra pair adds remember-me=true to the login form.
        Cookie rememberMe = login(sessionId, "user", "secret", imageCode(sessionId).getCode(), "remember-me", "true")
                .andReturn().getResponse().getCookie("remember-me");
        // No session id is sent, only the cookie.
        mockMvc.perform(get("/hello").cookie(rememberMe)).andExpect(content().string("hello"));
    }
}
