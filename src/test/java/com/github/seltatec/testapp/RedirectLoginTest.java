/*
 * Runs with login-type redirect, is-redirect on and /bye as the logout target. Login success,
 * login failure, refusal and logout then answer with redirects or bare statuses and empty bodies.
 * The authentication URL redirects to a sign page unless the session began with a JSON request.
 */
package com.github.seltatec.testapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.github.seltatec.security.model.constant.Constant;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"fastconfig.security.login-type=redirect", "fastconfig.security.is-redirect=true",
        "fastconfig.security.logout-success-url=/bye"})
class RedirectLoginTest extends SecurityTestSupport {

    @Test
    void loginAndLogoutRedirect() throws Exception {
        String sessionId = captcha();
        // Success redirects to / with an empty body.
        login(sessionId, "user", "secret", imageCode(sessionId).getCode())
                .andExpect(redirectedUrl("/")).andExpect(content().string(""));
        sessionId = captcha();
        // Failure answers 401 with nothing in the body.
        login(sessionId, "user", "bad", imageCode(sessionId).getCode())
                .andExpect(status().isUnauthorized()).andExpect(content().string(""));
        String user = loggedIn("user");
        // Role rights still apply in this mode, so USER gets 403 on the admin path.
        mockMvc.perform(in(user, get("/admin/hello"))).andExpect(status().isForbidden());
        // Logout redirects to the configured /bye.
        mockMvc.perform(in(user, get("/logout"))).andExpect(redirectedUrl("/bye"));
    }

    @Test
    void authenticationRedirectsToSignPageUnlessJson() throws Exception {
        // The anonymous request opens a session whose id comes back in the header and is reused on
        // the authentication URL.
        String sessionId = mockMvc.perform(get("/hello")).andReturn().getResponse().getHeader(Constant.JSESSIONID);
        // After a plain page, the authentication URL redirects to /security/sing.do.
        mockMvc.perform(in(sessionId, get(Constant.AUTHENTICATION_URL))).andExpect(redirectedUrl("/security/sing.do"));
        sessionId = mockMvc.perform(get("/report/json")).andReturn().getResponse().getHeader(Constant.JSESSIONID);
        // After the session started at /report/json, the same URL answers 401 with Security002
        // instead.
        mockMvc.perform(in(sessionId, get(Constant.AUTHENTICATION_URL)))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.code").value("Security002"));
    }
}
