/*
 * Base for the MockMvc tests. It boots TestApplication with its real filter chain and offers
 * helpers that fetch a captcha, read or replace the stored captcha, post to /user/login, and log
 * in with the stored code. Each helper takes or returns the session id carried in the JSESSIONID
 * header.
 */
package com.github.seltatec.testapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.ImageCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.session.MapSession;
import org.springframework.session.MapSessionRepository;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs the test application through the real filter chain; the session travels in the JSESSIONID header.
 */
@SpringBootTest(classes = TestApplication.class)
@AutoConfigureMockMvc
public abstract class SecurityTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    /**
     * Reading the repository lets a test see the captcha code that the JSON answer leaves out.
     */
    @Autowired
    protected MapSessionRepository sessionRepository;

    protected static MockHttpServletRequestBuilder in(String sessionId, MockHttpServletRequestBuilder request) {
        // A null id sends no header, so the request starts with no session.
        return sessionId == null ? request : request.header(Constant.JSESSIONID, sessionId);
    }

    /**
     * Fetches a captcha and answers the session that holds it.
     */
    protected String captcha() throws Exception {
        // The captcha request opens the session, and its id comes from the response's JSESSIONID
        // header.
        return mockMvc.perform(get(Constant.CAPTCHA_COD_IMAG_URL)).andReturn().getResponse().getHeader(Constant.JSESSIONID);
    }

    protected ImageCode imageCode(String sessionId) {
        // Reads the attribute straight from the repository, without an HTTP round trip.
        return sessionRepository.findById(sessionId).getAttribute(Constant.SESSION_CAPTCHA_COD);
    }

    protected void putImageCode(String sessionId, ImageCode imageCode) {
        MapSession session = sessionRepository.findById(sessionId);
        session.setAttribute(Constant.SESSION_CAPTCHA_COD, imageCode);
        // The session is saved back so the next request reads the replaced captcha.
        sessionRepository.save(session);
    }

    protected ResultActions login(String sessionId, String username, String password, String code, String... more) throws Exception {
        MockHttpServletRequestBuilder request = in(sessionId, post("/user/login")).param("username", username).param("password", password);
        // A null code leaves the parameter out entirely, while " " or "" is still sent.
        if (code != null) {
            request.param(Constant.IMAGE_COD, code);
        }
        // Extra parameters come as name, value pairs, so "remember-me", "true" adds
        // remember-me=true. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) {
            request.param(more[i], more[i + 1]);
        }
        return mockMvc.perform(request);
    }

    /**
     * Logs in with a fresh captcha and answers the logged-in session.
     */
    protected String loggedIn(String username) throws Exception {
        String sessionId = captcha();
        // Assumes the password secret for every test user and answers the id from the login
        // response's header.
        return login(sessionId, username, "secret", imageCode(sessionId).getCode()).andReturn().getResponse().getHeader(Constant.JSESSIONID);
    }
}
