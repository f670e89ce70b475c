/*
 * Builds a login token that carries the session's captcha next to the submitted code, username and
 * password. The authentication manager alone decides whether the attempt succeeds. The stored
 * captcha is taken out of the session before authentication, so each captcha serves at most one
 * attempt.
 */
package com.github.seltatec.security.filter;

import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.service.impl.UsernamePasswordVerificationCodeAuthenticationToken;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 用户名密码验证码登录过滤器
 */
public class UsernamePasswordAuthenticationLogin extends UsernamePasswordAuthenticationFilter {

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        //从session中获得验证码信息，一个验证码只能使用一次
        ImageCode imageCode = null;
        // Passing false keeps a request without a session from creating one, and the captcha then
        // stays null.
        HttpSession session = request.getSession(false);
        if (session != null) {
            imageCode = (ImageCode) session.getAttribute(Constant.SESSION_CAPTCHA_COD);
            // Because the captcha is removed before authenticating, a failed attempt also uses it
            // up, and a retry with the same code finds no captcha.
            session.removeAttribute(Constant.SESSION_CAPTCHA_COD);
        }
        // The username is trimmed and null becomes empty. A null password becomes empty but
        // otherwise keeps its spaces.
        UsernamePasswordVerificationCodeAuthenticationToken authRequest = new UsernamePasswordVerificationCodeAuthenticationToken(imageCode,
                request.getParameter(Constant.IMAGE_COD), StringUtils.trimToEmpty(obtainUsername(request)), StringUtils.defaultString(obtainPassword(request)));
        setDetails(request, authRequest);
        // The token is checked and the outcome is decided by whichever provider the manager finds
        // for it.
        return this.getAuthenticationManager().authenticate(authRequest);
    }
}
