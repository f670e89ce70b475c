/*
 * Handles requests whose session was expired by concurrent session control. In JSON login mode it
 * writes a failure Result with code SECURITY010 and status 500; otherwise it redirects to the
 * configured invalid-session URL. The public event method unpacks the event and forwards to the
 * private overload, which makes the choice. The mode is read from the static
 * SecurityPropertiesCounfig.LoginType on every call.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.model.enu.LoginTypeEnum;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.session.SessionInformationExpiredEvent;
import org.springframework.security.web.session.SessionInformationExpiredStrategy;

/**
 * 失效会话处理策略
 */
public class ExpiredSessionStrategy implements SessionInformationExpiredStrategy {
    private final RedirectStrategy redirectStrategy;

    public ExpiredSessionStrategy() {
        // One redirect strategy instance is reused for all expired-session events.
        this.redirectStrategy = new DefaultRedirectStrategy();
    }

    public void onExpiredSessionDetected(SessionInformationExpiredEvent event) throws IOException, ServletException {
        this.onExpiredSessionDetected(event.getRequest(), event.getResponse(), event.getSessionInformation());
    }

    private void onExpiredSessionDetected(HttpServletRequest request, HttpServletResponse response, SessionInformation sessionInformation) throws IOException {

        // Any login type other than JSON takes the redirect branch.
        if (LoginTypeEnum.JSON == SecurityPropertiesCounfig.LoginType){
            // Status and content type are set before the body is written, because neither can
            // change once writing commits the response.
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            response.setContentType(Constant.CONTENT_TYPE_JSON);
            SpringHttpMessageUtil.helpSendHttp(Result.ofFail(new L18nResultCode(AuthenticationMessageEnum.SECURITY010)),response);
        }else {
            // Relative URLs are resolved against the context path by DefaultRedirectStrategy.
            redirectStrategy.sendRedirect(request, response, SecurityPropertiesCounfig.invalidSessionUrl);
        }

    }


}
