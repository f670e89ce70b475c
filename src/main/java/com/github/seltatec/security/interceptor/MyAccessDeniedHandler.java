/*
 * Responds when an authenticated request lacks the required authority. It logs the user name and
 * the requested URI, then answers 403. In JSON login mode the 403 carries a failure Result with
 * SECURITY015; otherwise it goes through sendError.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.model.enu.LoginTypeEnum;
import com.github.seltatec.security.util.ObtainUserUtil;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * 请求 权限 不足会跳到这里面
 * AccessDeed 授权 判定
 */
public class MyAccessDeniedHandler implements AccessDeniedHandler {
    private final static Logger log = LoggerFactory.getLogger(MyAccessDeniedHandler.class);

    /**
     * 请求 权限 不足会跳到这里面
     */
    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException) throws IOException, ServletException {
        // Reads the user from the current security context. The log line below calls getUsername
        // on it, so this handler expects a logged-in User to be present.
        User currentUser = ObtainUserUtil.getCurrentUser();
        String requestURI = request.getRequestURI();
        log.info(MessageFormat.format("{0},权限不足,访问目标：{1}", currentUser.getUsername(),requestURI));
        if (LoginTypeEnum.JSON == SecurityPropertiesCounfig.LoginType){
            // Status and content type are set before the JSON body is written.
            response.setStatus(HttpStatus.FORBIDDEN.value());
            response.setContentType(Constant.CONTENT_TYPE_JSON);
            SpringHttpMessageUtil.helpSendHttp(Result.ofFail(new L18nResultCode(AuthenticationMessageEnum.SECURITY015)),response);
        }else {
            // sendError leaves the body to the servlet container's error handling for 403.
            response.sendError(HttpStatus.FORBIDDEN.value());
        }

    }
}
