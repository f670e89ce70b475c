/*
 * Username-password token that also carries the stored captcha and the code the user submitted, so
 * DaoAuthenticationProvider can check both before password authentication.
 */
package com.github.seltatec.security.service.impl;

import com.github.seltatec.security.model.dto.ImageCode;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * 重写密码登录认证方法，添加验证码校验功能
 */
public class UsernamePasswordVerificationCodeAuthenticationToken extends UsernamePasswordAuthenticationToken {

    //保存验证码的
    private ImageCode imageCode;
    //用户提交的验证码保存
    private String verificationCode;

    public UsernamePasswordVerificationCodeAuthenticationToken(ImageCode imageCode, String verificationCode, Object principal, Object credentials) {
        // The two-argument parent constructor leaves the token unauthenticated; the captcha fields
        // are set afterwards and have no setters.
        super(principal, credentials);
        this.imageCode = imageCode;
        this.verificationCode = verificationCode;
    }


    public ImageCode getImageCode() {
        return imageCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
