/*
 * Handles a successful login in one of two ways, chosen by the static
 * SecurityPropertiesCounfig.LoginType. In JSON mode it issues an HMAC-SHA256 signed JWT in the
 * Authorization response header and writes a JSON success result naming the user. Otherwise it
 * falls back to the parent class, which redirects to the saved request or the default target.
 */
package com.github.seltatec.security.interceptor;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.github.seltatec.jackson.JsonBinder;
import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.result.Result;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;
import com.github.seltatec.security.model.enu.LoginTypeEnum;
import com.github.seltatec.security.util.SpringHttpMessageUtil;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

/**
 * 身份验证成功处理器
 **/

public class SuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    private final  String Authorization="Authorization";

    private final JsonBinder jsonBinder = JsonBinder.buildNormalBinder();


    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {

        // The principal must be this package's User type, as returned by the configured
        // UserDetailsService; any other principal type fails here with ClassCastException.
        User user = (User) authentication.getPrincipal();
        if (LoginTypeEnum.JSON == SecurityPropertiesCounfig.LoginType) {
            // Browsers only let cross-origin scripts read response headers listed here, so without
            // this line the token header would be hidden from them.
            response.addHeader("Access-Control-Expose-Headers", Authorization);
            response.setContentType(Constant.CONTENT_TYPE_JSON);
            String  salt = "<jwt-secret>";
            Algorithm algorithm = Algorithm.HMAC256(salt);
            //设置1个小时后过期
            Date date = new Date(System.currentTimeMillis() + 60000 * 60);
            // The token carries the username as subject and the whole User, serialised to JSON, as
            // the "user" claim.
            response.setHeader(Authorization, JWT.create()
                    .withSubject(user.getUsername())
                    .withClaim("user", jsonBinder.toJson(user))
                    .withExpiresAt(date)//过期时间
                    .withIssuedAt(new Date())//开始时间
                    .sign(algorithm));//秘钥
            SpringHttpMessageUtil.helpSendHttp(Result.ofSuccess(new L18nResultCode(AuthenticationMessageEnum.SECURITY009, new Object[]{user.getUserShowName()})),response);


        } else {
            super.onAuthenticationSuccess(request, response, authentication);
        }

    }
}
