/*
 * Strategy contract for building an Authentication from a servlet request and response;
 * AuthenticationConfigService hands one out together with the matcher and handlers around it.
 */
package com.github.seltatec.security.service;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public interface AttemptAuthenticationService {

   /**
    * Rejected credentials surface as AuthenticationException; the servlet exceptions pass I/O or
    * container errors through.
    */
   Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException, IOException, ServletException;
}
