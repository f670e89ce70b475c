/*
 * Shared string values used by the login flow: the session key for the captcha, the login and
 * captcha paths, the captcha parameter name and the JSON content type.
 */
package com.github.seltatec.security.model.constant;

/**
 * 对外开放的实际值
 */
public interface Constant {
    /**
     * 验证码保持在session中的信息
     */
    String SESSION_CAPTCHA_COD = "$_Captcha_code_$";

    /**
     * 默认的认证路径
     */
    String AUTHENTICATION_URL = "/security/authentication";

    String CAPTCHA_COD_IMAG_URL = "/security/captchaCod";

    /**
     * This is the request parameter name from which ValidateCodeFilter reads the submitted
     * captcha.
     */
    String IMAGE_COD = "imageCod";

    String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";

    String JSESSIONID = "JSESSIONID";
}
