/*
 * Checks an image captcha before login processing continues. Only a POST whose URI equals
 * SecurityPropertiesCounfig.processingUrl is inspected. Any failure is handed to FoilureHander and
 * ends the request without calling the rest of the chain. inspect compares the submitted imageCod
 * parameter with the ImageCode kept in the session, and removes that session entry once the
 * parameter has been read.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.exception.ServiceAuthenticationException;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;

import java.io.IOException;
import java.time.LocalDateTime;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.filter.OncePerRequestFilter;

public class ValidateCodeFilter extends OncePerRequestFilter {

    private static final Logger log = LogManager.getLogger(ValidateCodeFilter.class);

    @Autowired
    private FoilureHander foilureHander;

    @Override
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {
        // getRequestURI includes any context path and excludes the query string, so processingUrl
        // must match it exactly; the HTTP method test ignores case.
        if (StringUtils.equals(SecurityPropertiesCounfig.processingUrl, request.getRequestURI()) //1.判断是否有登录页的请求
                && StringUtils.equalsIgnoreCase(request.getMethod(), "post")) // 2.判断是否POST请求
        {
            try {
                inspect(request); //3.验证验证码
            } catch (ServiceAuthenticationException e) {
                // The return skips filterChain.doFilter, so the remaining filters and the target
                // never run for a request that failed the captcha.
                foilureHander.onAuthenticationFailure(request, response, e);
                return;
            }

        }
        //4.验证码验证通过则放行
        filterChain.doFilter(request, response);
    }

    private void inspect(HttpServletRequest request) throws ServiceAuthenticationException {

        // Passing false avoids creating a session. A request without a session cannot have a
        // stored captcha, so it fails with SECURITY004.
        HttpSession session = request.getSession(false);
        if(session == null){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY004));
        }
        //从session中获得验证码信息
        ImageCode imageCode = (ImageCode) session.getAttribute(Constant.SESSION_CAPTCHA_COD);
        //页面的验证码信息
        String parameterCode = null;
        try {
            parameterCode = ServletRequestUtils.getStringParameter(request,Constant.IMAGE_COD);
        }catch (ServletRequestBindingException e){
            log.error("ValidateCodeFilter**inspect***getStringParameter*获取验证码失败",e);
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY003),e);
        }

        // The code is removed before any comparison, so a stored code is good for a single
        // attempt. A wrong, blank or expired submission also discards it.
        session.removeAttribute(Constant.SESSION_CAPTCHA_COD);
        if(StringUtils.isBlank(parameterCode)){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY005));
        }
        if(imageCode==null){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY006));
        }

        // getTime holds the expiry moment, so the code is rejected once the current time passes
        // it.
        if(LocalDateTime.now().isAfter(imageCode.getTime())){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY007));
        }
        // Case is ignored here: a stored code of aB3x accepts the input AB3X.
        if(!StringUtils.equalsIgnoreCase(imageCode.getCode(),parameterCode)){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY008));
        }
    }
}
