/*
 * Turns a failed login into a response. In JSON login mode it sends status 401 with a Result whose
 * code depends on the exception type. In any other mode it falls back to
 * SimpleUrlAuthenticationFailureHandler, which redirects or sends an error according to its own
 * settings. Security uses it as the default failure handler for the login filters it installs.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.result.ResultCode;
import com.github.seltatec.result.ResultCodeEnum;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.exception.ServiceAuthenticationException;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.model.enu.LoginTypeEnum;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * 失败
 *
 * @see SuccessHandler
 */
public class FoilureHander extends SimpleUrlAuthenticationFailureHandler {

    private final static Logger log = LoggerFactory.getLogger(FoilureHander.class);

    @Override

    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {

        // Every failure is logged with its stack trace before the response is written. This uses
        // the logger inherited from the parent class.
        logger.error("登录模块出现问题", exception);
        if (LoginTypeEnum.JSON == SecurityPropertiesCounfig.LoginType){
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            response.setContentType(Constant.CONTENT_TYPE_JSON);
            // The checks below take the first matching type. A ServiceAuthenticationException
            // keeps the code chosen where it was thrown. An AuthenticationServiceException, such
            // as the one AuthenticationLogin wraps around I/O errors, yields SECURITY012.
            ResultCode resultCode =null;
            if (exception instanceof ServiceAuthenticationException){
                resultCode= ((ServiceAuthenticationException)exception).getResultCode();

            }
            else if (exception instanceof AuthenticationServiceException){
                //处理 获取数据库用户信息错误
                resultCode = new L18nResultCode(AuthenticationMessageEnum.SECURITY012);
            }
            else if (exception instanceof BadCredentialsException){
                // BadCredentialsException is what Spring's DAO provider throws for a wrong
                // password.
                resultCode = new L18nResultCode(AuthenticationMessageEnum.SECURITY014);
            }
            else if (exception instanceof ServiceAuthenticationException){
                resultCode = ((ServiceAuthenticationException)exception).getResultCode();
            }
            else {
                // Reached, for example, by LockedException or DisabledException, which match none
                // of the checks above.
                resultCode =  ResultCodeEnum.FAILURE;
            }
            SpringHttpMessageUtil.helpSendHttp(Result.ofFail(resultCode),response);

        }else{
            // Non-JSON modes use the parent's redirect or error behaviour unchanged.
            super.onAuthenticationFailure(request,response,exception);
        }


    }
}
