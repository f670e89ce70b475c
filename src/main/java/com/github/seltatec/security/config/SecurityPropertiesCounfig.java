/*
 * Holds the fastconfig.security settings as public static fields with built-in defaults. The
 * instance setters copy bound values into these fields. Other classes read the statics directly;
 * SecurityBeanCounfig, for instance, reads URLs, session limits and remember-me validity. A static
 * therefore holds the configured value only after this bean has been bound, and keeps its default
 * until then. Captcha type and size, the AES key, the salt and the login type are kept here as
 * well.
 */
package com.github.seltatec.security.config;

import com.github.seltatec.security.model.enu.EncoderType;
import com.github.seltatec.security.model.enu.LoginTypeEnum;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * security 配置文件
 */
@Configuration
@ConfigurationProperties(prefix = "fastconfig.security")
public class SecurityPropertiesCounfig {

    private static final Logger log = LogManager.getLogger(SecurityPropertiesCounfig.class);

    /**
     * 认证签章页面 spring session 使用
     */
    public static String signPageURL = "/security/sing.do";

    /**
     * 不需要登陆路径
     */
    public static String[] noCheckUrl = {};
    /**
     * 是否开启 spring ssecurity
     */
    public static Boolean isOpen = false;
    /**
     * AES秘钥
     */
    public static String secretKey = "REPLACE_WITH_AES_SECRET_KEY";
    /**
     * 密码加盐处理
     */
    public static String salt = "REPLACE_WITH_SALT";
    /**
     * 验证码生成模型
     */
    public static EncoderType encoder = EncoderType.GIF;
    /**
     * 验证码宽
     */
    public static Integer encoderWidth = 146;
    /**
     * 验证码高
     */
    public static Integer encoderHeight = 33;
    /**
     * 验证啊长度
     */
    public static Integer encoderLen = 6;
    /**
     * 登陆类型
     */
    public static LoginTypeEnum LoginType = LoginTypeEnum.JSON;
    /**
     * 自定义登录路径
     */
    public static String processingUrl = "/user/login";
    /**
     * json请求后缀
     */
    public static String jsonRequestSuffix = "json";

    /**
     * 登出url
     */
    public static String logoutUrl = "/logout";

    /**
     * 最大同时登陆数
     */
    public static Integer maximumSessions = 1;

    /**
     * RememberMe的有效期。
     */
    public static Integer tokenValiditySeconds = 1;
    /**
     * 失效地址
     */
    public static String invalidSessionUrl = "/";

    public static String logoutSuccessUrl = "/";

    public static Boolean isRedirect = false;


    /**
     * Every setter writes a class-wide static, so the most recently bound instance decides the
     * value seen by every reader.
     */
    public void setIsRedirect(@Value("isRedirect") Boolean isRedirect) {
        this.isRedirect = isRedirect;
    }

    /**
     * A bound array replaces the default empty array whole. It is read when the authorisation
     * beans are created, so binding has to happen first.
     */
    public void setNoCheckUrl(@Value("noCheckUrl") String[] noCheckUrl) {
        this.noCheckUrl = noCheckUrl;
    }

    public void setTokenValiditySeconds(@Value("tokenValiditySeconds") Integer tokenValiditySeconds) {
        this.tokenValiditySeconds = tokenValiditySeconds;
    }

    public void setLogoutSuccessUrl(@Value("logoutSuccessUrl") String logoutSuccessUrl) {
        this.logoutSuccessUrl = logoutSuccessUrl;
    }

    public void setInvalidSessionUrl(@Value("invalidSessionUrl") String invalidSessionUrl) {
        this.invalidSessionUrl = invalidSessionUrl;
    }

    /**
     * Takes a primitive int, so it cannot store null; the autoboxed value replaces the Integer
     * default of 1.
     */
    public void setMaximumSessions(@Value("maximumSessions") int maximumSessions) {
        this.maximumSessions = maximumSessions;
    }

    public void setLogoutUrl(@Value("logoutUrl") String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setSignPage(@Value("signPageURL") String signPageUrl) {
        this.signPageURL = signPageUrl;
    }

    /**
     * A primitive boolean parameter, so isOpen ends up either true or false and never null.
     */
    public void setIsOpen(@Value("isOpen") boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setSecretKey(@Value("secretKey") String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSalt(@Value("salt") String salt) {
        this.salt = salt;
    }

    public void setEncoder(@Value("encoder") EncoderType encoder) {
        this.encoder = encoder;
    }

    public void setEncoderHeight(@Value("encoderHeight") Integer encoderHeight) {
        this.encoderHeight = encoderHeight;
    }

    public void setEncoderWidth(@Value("encoderWidth") Integer encoderWidth) {
        this.encoderWidth = encoderWidth;
    }

    public void setEncoderLen(@Value("encoderLen") Integer encoderLen) {
        this.encoderLen = encoderLen;
    }

    /**
     * Writes the static field LoginType, whose name differs in case from this setter's property,
     * loginType.
     */
    public void setLoginType(@Value("loginType") LoginTypeEnum loginType) {
        LoginType = loginType;
    }

    public void setProcessingUrl(@Value("processingUrl") String processingUrl) {
        this.processingUrl = processingUrl;
    }

    public void setJsonRequestSuffix(@Value("jsonRequestSuffix") String jsonRequestSuffix) {
        this.jsonRequestSuffix = jsonRequestSuffix;
    }
}
