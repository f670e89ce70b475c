/*
 * A login filter that delegates two steps. An AttemptAuthenticationService turns the request into
 * an Authentication token, and the configured AuthenticationManager then checks that token. The
 * RequestMatcher passed in decides which requests the filter handles, in place of the parent's
 * default username/password matcher.
 */
package com.github.seltatec.security.filter;

import com.github.seltatec.security.service.AttemptAuthenticationService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 自定义认证过滤器
 */
public class AuthenticationLogin extends UsernamePasswordAuthenticationFilter {
   public  AttemptAuthenticationService attemptAuthenticationService;


    public AuthenticationLogin(AttemptAuthenticationService attemptAuthenticationService
            , RequestMatcher requiresAuthenticationRequestMatcher) {
        // Replaces the parent's default login URL matcher, so attemptAuthentication runs only for
        // requests this matcher accepts.
        setRequiresAuthenticationRequestMatcher(requiresAuthenticationRequestMatcher);
        this.attemptAuthenticationService=attemptAuthenticationService;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        Authentication authentication;
        try {
            authentication = this.attemptAuthenticationService.attemptAuthentication(request, response);
        } catch (IOException | ServletException e) {
            // Rewrapping I/O and servlet errors as an AuthenticationServiceException routes them
            // into the failure handler. FoilureHander maps this type to SECURITY012.
            throw new AuthenticationServiceException(e.getMessage(), e);
        }
        // The token built by the service is passed on as is. The manager must have been set when
        // the filter was configured.
        return this.getAuthenticationManager().authenticate(authentication);
    }
}
