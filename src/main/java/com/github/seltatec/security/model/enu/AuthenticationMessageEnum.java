/*
 * Fixed table of security result codes, each pairing a code string such as "Security007" with a
 * message and exposed through ResultCode, so callers like the captcha check can wrap an entry in
 * L18nResultCode and throw it.
 */
package com.github.seltatec.security.model.enu;

import com.github.seltatec.result.ResultCode;

public enum AuthenticationMessageEnum implements ResultCode {

    SECURITY001("Security001","验证码生成失败！"),
    SECURITY002("Security002","未登录提示"),

    SECURITY003("Security003","验证码获取失败！"),
    SECURITY004("Security004","未获取有效会话信息！"),
    SECURITY005("Security005","验证码获取失败！！"),
    SECURITY006("Security006","验证码不存在！"),
    SECURITY007("Security007","验证码过期"),
    SECURITY008("Security008","验证码不匹配"),
    /**
     * This message carries a {0} placeholder, so whoever formats it must supply one argument, the
     * name shown in the greeting.
     */
    SECURITY009("Security009","欢迎{0},登录成功！"),
    SECURITY010("Security010"," 异地登录"),
    SECURITY011("Security011","退出成功"),
    SECURITY012("Security012"," 用户名或密码错误"),
    SECURITY013("Security013","登陆成功"),
    SECURITY014("Security014","账户或密码异常"),
    SECURITY015("Security015","账户没有访问权限");


    AuthenticationMessageEnum(final String code, final String message){
        this.code=code;
        this.message=message;
    }

    final String code;
    final String message;


    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
