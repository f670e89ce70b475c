/*
 * Drives /user/login through the filter chain and checks the result code in each JSON answer. The
 * cases are success, captcha faults, a wrong password, a failing user lookup and a reused captcha.
 * It also checks a second login path that takes no captcha.
 */
package com.github.seltatec.testapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.auth0.jwt.JWT;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.ImageCode;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class LoginTest extends SecurityTestSupport {

    @Test
    void loginAnswersWelcomeAndJwt() throws Exception {
        String sessionId = captcha();
        // The code is read from the session repository, so the captcha check passes and only the
        // credentials decide the result.
        MockHttpServletResponse response = login(sessionId, "user", "secret", imageCode(sessionId).getCode())
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("Security009"))
                .andExpect(jsonPath("$.message").value("欢迎user shown,登录成功！"))
                .andReturn().getResponse();
        // On success the JWT in the Authorization header has the username as its subject.
        assertEquals("user", JWT.decode(response.getHeader("Authorization")).getSubject());
    }

    @Test
    void captchaFaultsAreRefused() throws Exception {
        String sessionId = captcha();
        // A wrong code answers Security008.
        login(sessionId, "user", "secret", "wrong!").andExpect(jsonPath("$.code").value("Security008"));
        // The failed attempt used up the first captcha, so a fresh one is fetched.
        sessionId = captcha();
        // A code of one space answers Security005, not the wrong-code result.
        login(sessionId, "user", "secret", " ").andExpect(jsonPath("$.code").value("Security005"));
        // With no session there is no stored captcha, so the answer is Security003.
        login(null, "user", "secret", "abcdef").andExpect(jsonPath("$.code").value("Security003"));
        sessionId = captcha();
        // A captcha that expired one second ago is planted with a known code, so only the expiry
        // can fail.
        putImageCode(sessionId, new ImageCode("", "abcdef", LocalDateTime.now().minusSeconds(1)));
        login(sessionId, "user", "secret", "abcdef").andExpect(jsonPath("$.code").value("Security007"));
    }

    @Test
    void wrongPasswordAndFailingUserSource() throws Exception {
        String sessionId = captcha();
        // Once the captcha passes, a wrong password answers Security014.
        login(sessionId, "user", "bad", imageCode(sessionId).getCode()).andExpect(jsonPath("$.code").value("Security014"));
        sessionId = captcha();
        // The username broken answers Security012, a result apart from the wrong-password one.
        login(sessionId, "broken", "secret", imageCode(sessionId).getCode()).andExpect(jsonPath("$.code").value("Security012"));
    }

    @Test
    void oneCaptchaServesOneAttempt() throws Exception {
        String sessionId = captcha();
        String code = imageCode(sessionId).getCode();
        login(sessionId, "user", "bad", code).andExpect(jsonPath("$.code").value("Security014"));
        // The first attempt removed the captcha, so even the right password answers Security003.
        login(sessionId, "user", "secret", code).andExpect(jsonPath("$.code").value("Security003"));
    }

    @Test
    void authenticationConfigServiceLoginsOnItsOwnPath() throws Exception {
        // /token/login takes name and pass and needs no captcha.
        mockMvc.perform(post("/token/login").param("name", "user").param("pass", "secret"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value("Security009"));
        mockMvc.perform(post("/token/login").param("name", "user").param("pass", "bad"))
                .andExpect(jsonPath("$.code").value("Security014"));
        // /login is not a login path here, so the request is redirected to the authentication URL
        // like any unauthenticated one.
        mockMvc.perform(post("/login").param("name", "user").param("pass", "secret"))
                .andExpect(redirectedUrl("http://localhost" + Constant.AUTHENTICATION_URL));
    }
}
