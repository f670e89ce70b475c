/*
 * Registers a caller-supplied UsernamePasswordAuthenticationFilter through Spring Security's
 * form-login configurer instead of letting the configurer build its own filter. Only the login
 * processing URL matching and the visibility of the login page setter are changed.
 */
package com.github.seltatec.security.config;

import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractAuthenticationFilterConfigurer;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 参考AuthenticationConfigurer，使用给定的用户名密码登录过滤器
 *
 * @param <H>
 */
public final class AuthenticationLoginConfigurer<H extends HttpSecurityBuilder<H>> extends AbstractAuthenticationFilterConfigurer<H, AuthenticationLoginConfigurer<H>, UsernamePasswordAuthenticationFilter> {

    public AuthenticationLoginConfigurer(UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter) {
        // Passing null sets no default processing URL here, so the processing URL has to come from
        // loginProcessingUrl.
        super(usernamePasswordAuthenticationFilter, null);
    }

    /**
     * 重写登录界面URL
     */
    @Override
    public AuthenticationLoginConfigurer<H> loginPage(String loginPage) {
        // The superclass method is protected; overriding it as public lets callers set the login
        // page on this configurer.
        return super.loginPage(loginPage);
    }

    /**
     * 只处理POST登录请求
     */
    @Override
    protected RequestMatcher createLoginProcessingUrlMatcher(String loginProcessingUrl) {
        // Only POST requests to the processing URL start authentication, so a GET to the same path
        // goes on down the chain.
        return new AntPathRequestMatcher(loginProcessingUrl, "POST");
    }
}
