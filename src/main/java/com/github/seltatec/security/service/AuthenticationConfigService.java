/*
 * Bundles what a login endpoint needs: a RequestMatcher selecting which requests to authenticate,
 * the AttemptAuthenticationService that builds the Authentication, and a handler for each of
 * success and failure.
 */
package com.github.seltatec.security.service;

import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.util.matcher.RequestMatcher;

public interface AuthenticationConfigService {

     AttemptAuthenticationService getAttemptAuthenticationService();


     RequestMatcher getRequiresAuthentication();

     AuthenticationSuccessHandler              getAuthenticationSuccessHandler();


     AuthenticationFailureHandler getAuthenticationFailureHandler();

}
