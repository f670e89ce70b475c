/*
 * Resolves the Spring Session id from the JSESSIONID header first and falls back to a JSESSIONID
 * cookie. It writes and expires the id through both, so header clients and cookie clients reach
 * the same session.
 */
package com.github.seltatec.security.service.impl;

import com.github.seltatec.security.model.constant.Constant;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.session.web.http.CookieHttpSessionIdResolver;
import org.springframework.session.web.http.DefaultCookieSerializer;
import org.springframework.session.web.http.HeaderHttpSessionIdResolver;
import org.springframework.session.web.http.HttpSessionIdResolver;

/**
 * 混合方式：请求头 JSESSIONID 优先，没有时使用 Cookie JSESSIONID，两者都写入和清除
 */
public class PolymerizationHttpSessionIdResolver implements HttpSessionIdResolver {

    /**
     * The header uses the same JSESSIONID name as the cookie.
     */
    private final HeaderHttpSessionIdResolver headerResolver = new HeaderHttpSessionIdResolver(Constant.JSESSIONID);

    private final CookieHttpSessionIdResolver cookieResolver = new CookieHttpSessionIdResolver();

    public PolymerizationHttpSessionIdResolver() {
        DefaultCookieSerializer cookieSerializer = new DefaultCookieSerializer();
        cookieSerializer.setCookieName(Constant.JSESSIONID);
        //Cookie与请求头使用相同的会话id
        cookieSerializer.setUseBase64Encoding(false);
        // Base64 is switched off above, so the cookie value equals the raw id sent in the header
        // and a client may copy either one into the other.
        cookieResolver.setCookieSerializer(cookieSerializer);
    }

    @Override
    public List<String> resolveSessionIds(HttpServletRequest request) {
        List<String> sessionIds = headerResolver.resolveSessionIds(request);
        // A header id wins even when a cookie carries a different one. Only a request with no
        // header id uses the cookie.
        return sessionIds.isEmpty() ? cookieResolver.resolveSessionIds(request) : sessionIds;
    }

    @Override
    public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
        headerResolver.setSessionId(request, response, sessionId);
        // Every new session id is written to both the header and the cookie of the response.
        cookieResolver.setSessionId(request, response, sessionId);
    }

    @Override
    public void expireSession(HttpServletRequest request, HttpServletResponse response) {
        headerResolver.expireSession(request, response);
        // Expiry clears both, so the cookie is sent back with max age zero.
        cookieResolver.expireSession(request, response);
    }
}
