/*
 * Finishes a logout. When an authentication was present, it logs the display name of the user who
 * logged out. It then either writes a JSON success Result with SECURITY011 and status 200, or
 * redirects to the configured logout success URL, depending on the static login type. Spring
 * Security calls it after its logout handlers have run.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.model.enu.LoginTypeEnum;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * 登出
 */
public class IlogoutSuccessHandler implements LogoutSuccessHandler {
    private final static Logger log = LoggerFactory.getLogger(IlogoutSuccessHandler.class);
    /**
     * Created once in the constructor and reused for every logout redirect.
     */
    private final RedirectStrategy redirectStrategy;

    public IlogoutSuccessHandler() {
        this.redirectStrategy = new DefaultRedirectStrategy();
    }

    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
        //用户认证对象，未登录时为空
        if (authentication != null) {
            // The principal is cast to this project's User. The login path must therefore place a
            // User in the Authentication, otherwise this cast throws ClassCastException.
            User user = (User) authentication.getPrincipal();
            log.info(MessageFormat.format("登出,{0}成功登出", user.getUserShowName()));
        }
        if (LoginTypeEnum.JSON == SecurityPropertiesCounfig.LoginType){
            // Status and content type must be set before helpSendHttp writes the body.
            response.setStatus(HttpStatus.OK.value());
            response.setContentType(Constant.CONTENT_TYPE_JSON);
            SpringHttpMessageUtil.helpSendHttp(Result.ofSuccess(new L18nResultCode(AuthenticationMessageEnum.SECURITY011)),response);
        }else {
            // Any login type other than JSON redirects; a relative URL is resolved against the
            // context path.
            redirectStrategy.sendRedirect(request, response, SecurityPropertiesCounfig.logoutSuccessUrl);
        }
    }
}
