/*
 * Serves two endpoints used during login: the URL that Spring Security sends unauthenticated
 * requests to, and a captcha endpoint. The authentication endpoint always answers 401 with a
 * failure Result. It first checks the request saved in the session, and may redirect a
 * browser-style request to the sign-in page. The captcha endpoint builds an image code and stores
 * it in the HTTP session under Constant.SESSION_CAPTCHA_COD, so that a later login check in the
 * same session can read it back.
 */
package com.github.seltatec.security.controller;

import com.github.seltatec.annotation.ResponseResult;
import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.encoder.Captcha;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.util.EncoderUtli;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * controller
 */
@Controller
public class SysSecurityController {
    private final static Logger log = LoggerFactory.getLogger(SysSecurityController.class);

    /**
     * Gives access to the request that Spring Security saved in the session before sending the
     * user here, so the original target URL can be inspected.
     */
    private RequestCache cache = new HttpSessionRequestCache();
    /**
     * DefaultRedirectStrategy resolves a relative target URL against the context path before
     * redirecting.
     */
    private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

    /**
     * 需要认证返回的请求
     * 当需要身份认证时，跳转到这里
     * @return
     */
    @RequestMapping(Constant.AUTHENTICATION_URL)
    @ResponseBody
    @ResponseStatus(code = HttpStatus.UNAUTHORIZED)
    public Result securityAuthentication(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Null when no protected request was saved in this session, for example when this URL is
        // called directly; then only the JSON failure is returned.
        SavedRequest savedRequest = cache.getRequest(request, response);
        if (savedRequest != null) {
            String redirectUrl = savedRequest.getRedirectUrl();
            // Redirects only when redirects are enabled and the original URL lacks the JSON
            // suffix. For example, if the suffix were ".json", a saved "/orders.json" would get
            // the JSON body while "/orders" would be sent to the sign-in page. A null redirect URL
            // counts as non-JSON.
            if (SecurityPropertiesCounfig.isRedirect && (redirectUrl == null || redirectUrl.indexOf(SecurityPropertiesCounfig.jsonRequestSuffix) <= -1)) {
                redirectStrategy.sendRedirect(request, response, SecurityPropertiesCounfig.signPageURL);
            }
        }
        // Returned on every call, with status 401 set by @ResponseStatus.
        return Result.ofFail(new L18nResultCode(AuthenticationMessageEnum.SECURITY002));
    }

    @GetMapping(Constant.CAPTCHA_COD_IMAG_URL)
    @ResponseBody
    @ResponseResult
    public ImageCode getCaptchaCode(HttpServletResponse response, HttpServletRequest request){
        Captcha captchaFactory = EncoderUtli.getCaptchaFactory();
        // Creates the session if absent, so the generated code has somewhere to live. Each call
        // replaces any code stored earlier in the same session.
        HttpSession session = request.getSession(true);
        ImageCode imageCode = captchaFactory.imageCode();
        session.setAttribute(Constant.SESSION_CAPTCHA_COD,imageCode);
        return imageCode;
    }

}
