/*
 * Exercises the default settings: the captcha endpoint, the redirect of anonymous requests, open
 * paths, and the encryption of fields marked for security, both in MVC bodies and through
 * SpringHttpMessageUtil.
 */
package com.github.seltatec.testapp;

import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.util.SecurityUtil;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;

class SecurityApplicationTest extends SecurityTestSupport {

    @Test
    void captchaEndpointAnswersImageAndKeepsCodeInSession() throws Exception {
        // The JSON answer carries the Base64 image but no code, because the code is marked
        // JsonIgnore.
        MockHttpServletResponse response = mockMvc.perform(get(Constant.CAPTCHA_COD_IMAG_URL))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.image").isNotEmpty())
                .andExpect(jsonPath("$.code").doesNotExist())
                .andReturn().getResponse();
        // The hidden code can still be read from the session named in the response's JSESSIONID
        // header.
        assertNotNull(imageCode(response.getHeader(Constant.JSESSIONID)).getCode());
    }

    @Test
    void anonymousRequestEndsAtAuthentication() throws Exception {
        // The anonymous request is redirected to the authentication URL, and the session it opened
        // is reused next.
        MockHttpServletResponse response = mockMvc.perform(get("/hello"))
                .andExpect(redirectedUrl("http://localhost" + Constant.AUTHENTICATION_URL)).andReturn().getResponse();
        // Visiting the authentication URL itself answers 401 with Security002 in JSON.
        mockMvc.perform(in(response.getHeader(Constant.JSESSIONID), get(Constant.AUTHENTICATION_URL)))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value("Security002"));
    }

    @Test
    void noCheckUrlIsOpenOthersNeedLogin() throws Exception {
        // /public/x answers without any login.
        mockMvc.perform(get("/public/x")).andExpect(status().isOk()).andExpect(content().string("hello"));
        // /hello without a session answers 302.
        mockMvc.perform(get("/hello")).andExpect(status().isFound());
    }

    @Test
    void securityFieldIsEncryptedInJson() throws Exception {
        // The secret field is sent already encrypted, with an admin session so the path is
        // reachable.
        String body = "{\"secret\":\"" + SecurityUtil.encryptAES("plain") + "\"}";
        String answer = mockMvc.perform(in(loggedIn("admin"), post("/echo")).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        JsonNode json = new ObjectMapper().readTree(answer);
        // name comes back as plain, so the incoming secret was decrypted on reading.
        assertEquals("plain", json.get("name").asText());
        assertNotEquals("plain", json.get("secret").asText());
        // The outgoing secret is ciphertext that decrypts back to plain.
        assertEquals("plain", SecurityUtil.decryptAES(json.get("secret").asText()));
    }

    @Test
    void springHttpMessageUtilRoundTrip() throws Exception {
        TestApplication.Item item = new TestApplication.Item();
        item.setName("n");
        item.setSecret("s");
        String json = SpringHttpMessageUtil.serialization(item);
        assertEquals(item, SpringHttpMessageUtil.deserialize(TestApplication.Item.class, json));
        // The serialized secret never appears as the quoted plain value, while deserialize
        // restores an equal item.
        assertEquals(-1, json.indexOf("\"s\""));
    }
}
