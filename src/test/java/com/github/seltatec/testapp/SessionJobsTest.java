/*
 * Checks what follows a login: URL rights by role, logout, remember-me tokens stored through JDBC,
 * a second login expiring the first session, and the header taking precedence over the cookie when
 * the session id is resolved.
 */
package com.github.seltatec.testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.github.seltatec.security.model.constant.Constant;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class SessionJobsTest extends SecurityTestSupport {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void urlRightsFollowRoles() throws Exception {
        String user = loggedIn("user");
        mockMvc.perform(in(user, get("/hello"))).andExpect(status().isOk());
        // USER has no right to the admin path, so it gets 403 with success false and Security015.
        mockMvc.perform(in(user, get("/admin/hello")))
                .andExpect(status().isForbidden()).andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.code").value("Security015"));
        // ADMIN reaches every path.
        mockMvc.perform(in(loggedIn("admin"), get("/admin/hello"))).andExpect(status().isOk());
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        String sessionId = loggedIn("user");
        // Logout answers Security011 and expires the JSESSIONID cookie with max age 0.
        mockMvc.perform(in(sessionId, get("/logout"))).andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("Security011"))
                .andExpect(cookie().maxAge(Constant.JSESSIONID, 0));
        // The ended session's id is redirected to /, not to the authentication URL an anonymous
        // request is sent to.
        mockMvc.perform(in(sessionId, get("/hello"))).andExpect(redirectedUrl("/"));
    }

    @Test
    void rememberMeCookieLogsIn() throws Exception {
        String sessionId = captcha();
        Cookie rememberMe = login(sessionId, "user", "secret", imageCode(sessionId).getCode(), "remember-me", "true")
                .andExpect(cookie().maxAge("remember-me", 3600)).andReturn().getResponse().getCookie("remember-me");
        // Exactly one persistent_logins row for user shows the token was stored in the database.
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from persistent_logins where username = ?", Integer.class, "user"));
        // The cookie alone, with no session id, logs the request in.
        mockMvc.perform(get("/hello").cookie(rememberMe)).andExpect(status().isOk()).andExpect(content().string("hello"));
    }

    @Test
    void secondLoginExpiresTheFirstSession() throws Exception {
        String first = loggedIn("user");
        loggedIn("user");
        // After a second login of the same user, the first session answers Security010.
        mockMvc.perform(in(first, get("/hello"))).andExpect(jsonPath("$.code").value("Security010"));
    }

    @Test
    void sessionIdByHeaderOrCookieHeaderFirst() throws Exception {
        String user = loggedIn("user");
        String anonymous = captcha();
        // A cookie alone carries the logged-in session.
        mockMvc.perform(get("/hello").cookie(new Cookie(Constant.JSESSIONID, user))).andExpect(status().isOk());
        // The logged-in header wins over an anonymous cookie.
        mockMvc.perform(in(user, get("/hello")).cookie(new Cookie(Constant.JSESSIONID, anonymous))).andExpect(status().isOk());
        // The anonymous header wins over a logged-in cookie, so the answer is 302.
        mockMvc.perform(in(anonymous, get("/hello")).cookie(new Cookie(Constant.JSESSIONID, user))).andExpect(status().isFound());
    }
}
