/*
 * Starts a Spring Boot test host that is also a REST controller and supplies the beans the
 * security library asks for: a user lookup, the URL patterns allowed per role id, an extra login
 * route and an in-memory session store. The user source builds each user from the username alone,
 * with one shared encoded password. The URL source maps the role ids of those users to allowed
 * patterns. The endpoints return fixed or echoed values that requests can be checked against.
 */
package com.github.seltatec.testapp;

import com.github.seltatec.security.annotation.Security;
import com.github.seltatec.security.model.dto.DefaultGrantedAuthority;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.service.AttemptAuthenticationService;
import com.github.seltatec.security.service.AuthenticationConfigService;
import com.github.seltatec.security.service.UrlSource;
import com.github.seltatec.security.service.UserSource;
import com.github.seltatec.security.service.impl.UsernamePasswordVerificationCodeAuthenticationToken;
import com.github.seltatec.security.util.EncoderUtli;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * The host's part: users (admin has /**, user only /hello/**), URL rights, an extra login route at
 * POST /token/login, and Spring Session in memory.
 */
@SpringBootApplication
@EnableSpringHttpSession
@RestController
public class TestApplication {

    @Bean
    public MapSessionRepository sessionRepository() {
        // Sessions live in a ConcurrentHashMap inside this JVM, so concurrent requests can share
        // it but every session is lost on restart.
        return new MapSessionRepository(new ConcurrentHashMap<>());
    }

    @Bean
    public UserSource userSource(PasswordEncoder passwordEncoder) {
        // Encoded once when the bean is built, so every user carries the same hash of "secret",
        // produced by whichever PasswordEncoder bean is injected.
        String password = passwordEncoder.encode("secret");
        return username -> {
            // The name "broken" makes the lookup throw IllegalStateException instead of returning
            // a user, so the failure path of a login can be reached.
            if ("broken".equals(username)) {
                throw new IllegalStateException("user store down");
            }
            // For example, "admin" gives role id "1" and authority "ROLE_admin", while "bob" gives
            // role id "2", id "bob-id", "bob shown" and authority "ROLE_bob".
            String roleId = "admin".equals(username) ? "1" : "2";
            return new User(username + "-id", username + " shown", null, null, username, password, true, true, true, true,
                    Collections.singletonList(new DefaultGrantedAuthority(roleId, "ROLE_" + username)));
        };
    }

    @Bean
    public UrlSource urlSource() {
        return roleIds -> Collections.singletonList(roleIds.contains("1") ? "/**" : "/hello/**");
    }

    @Bean
    public AuthenticationConfigService tokenLogin() {
        return new AuthenticationConfigService() {
            public AttemptAuthenticationService getAttemptAuthenticationService() {
                return (request, response) -> {
                    // A fresh captcha is made on every request and its own code is passed as the
                    // expected answer, so the token always carries a matching code; only name and
                    // pass are read from the request.
                    ImageCode imageCode = EncoderUtli.getCaptchaFactory().imageCode();
                    return new UsernamePasswordVerificationCodeAuthenticationToken(imageCode, imageCode.getCode(),
                            request.getParameter("name"), request.getParameter("pass"));
                };
            }

            public RequestMatcher getRequiresAuthentication() {
                // Only a POST to exactly "/token/login" triggers this login, because the pattern
                // has no wildcards and names the method.
                return new AntPathRequestMatcher("/token/login", "POST");
            }

            public AuthenticationSuccessHandler getAuthenticationSuccessHandler() {
                return null;
            }

            public AuthenticationFailureHandler getAuthenticationFailureHandler() {
                return null;
            }
        };
    }

    @GetMapping({"/hello", "/admin/hello", "/public/x"})
    public String hello() {
        return "hello";
    }

    @PostMapping("/echo")
    public Item echo(@RequestBody Item item) {
        // The response then holds the received secret in name, which has no @Security, next to
        // secret itself.
        item.setName(item.getSecret());
        return item;
    }

    @Data
    public static class Item {
        private String name;
        @Security
        private String secret;
    }
}
