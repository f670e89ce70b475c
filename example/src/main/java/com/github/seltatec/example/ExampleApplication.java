package com.github.seltatec.example;

import com.github.seltatec.security.model.dto.DefaultGrantedAuthority;
import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.service.UrlSource;
import com.github.seltatec.security.service.UserSource;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;

/**
 * The host's part: two users, the URL rights of their roles, sessions kept in memory by Spring
 * Session (so the session id travels in the JSESSIONID header or cookie).
 */
@SpringBootApplication
@EnableSpringHttpSession
public class ExampleApplication {

    private static final String ADMIN_ROLE_ID = "1";

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public MapSessionRepository sessionRepository() {
        return new MapSessionRepository(new ConcurrentHashMap<>());
    }

    /**
     * admin / admin123 with role ADMIN, user / user123 with role USER.
     */
    @Bean
    public UserSource userSource(PasswordEncoder passwordEncoder) {
        String adminPassword = passwordEncoder.encode("admin123");
        String userPassword = passwordEncoder.encode("user123");
        return username -> {
            if ("admin".equals(username)) {
                return new User("1", "Administrator", "adm", "IT", username, adminPassword, true, true, true, true,
                        Collections.singletonList(new DefaultGrantedAuthority(ADMIN_ROLE_ID, "ROLE_ADMIN")));
            }
            if ("user".equals(username)) {
                return new User("2", "Plain User", "usr", "Sales", username, userPassword, true, true, true, true,
                        Collections.singletonList(new DefaultGrantedAuthority("2", "ROLE_USER")));
            }
            throw new UsernameNotFoundException(username);
        };
    }

    /**
     * ADMIN may reach every path, USER only /hello/**.
     */
    @Bean
    public UrlSource urlSource() {
        return roleIds -> Collections.singletonList(roleIds.contains(ADMIN_ROLE_ID) ? "/**" : "/hello/**");
    }
}
