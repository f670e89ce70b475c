/*
 * Extends Spring's DAO provider so a login reaches the user store only after its captcha passes.
 * authenticate requires the custom token carrying the stored ImageCode and the submitted code,
 * runs inspect on them, then hands username and password checking to the parent. Each captcha
 * failure throws ServiceAuthenticationException with its own AuthenticationMessageEnum code, so
 * the parent never runs on a bad captcha.
 */
package com.github.seltatec.security.service.impl;

import com.github.seltatec.result.L18nResultCode;
import com.github.seltatec.security.exception.ServiceAuthenticationException;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.enu.AuthenticationMessageEnum;

import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.Assert;

/**
 * 重写密码认证的 Provider 以验证 验证码数据
 */
public class DaoAuthenticationProvider extends org.springframework.security.authentication.dao.DaoAuthenticationProvider {

    private final static Logger log = LoggerFactory.getLogger(DaoAuthenticationProvider.class);

    /**
     * 参考原本方法 在进行原本的认证前进行验证码的检查 如果通过则进行验证码的比对
     *
     * @param authentication 密码验证码的 正确数据
     * @return /
     * @throws AuthenticationException /
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // Any other token type fails here with IllegalArgumentException, its text taken from the
        // parent's message source.
        Assert.isInstanceOf(UsernamePasswordVerificationCodeAuthenticationToken.class
                , authentication, () -> this.messages.getMessage(
                        "AbstractUserDetailsAuthenticationProvider.onlySupports",
                        "Only UsernamePasswordVerificationCodeAuthenticationToken is supported"));

        //获取认证信息 搜集认证信息
        UsernamePasswordVerificationCodeAuthenticationToken verificationCodeAuthentication = (UsernamePasswordVerificationCodeAuthenticationToken) authentication;
        //检查验证码
        inspect(verificationCodeAuthentication.getImageCode(), verificationCodeAuthentication.getVerificationCode());

        //调用父方法进行用户认证
        return super.authenticate(authentication);
    }

    /**
     * 检查提交的验证码是否是正确的
     * @param imageCode 保存的正确的验证码
     * @param parameterCode 登录提交的验证码
     */
    private void inspect(ImageCode imageCode,String parameterCode) throws ServiceAuthenticationException {
        // No stored code yields SECURITY003, checked before the submitted value is looked at.
        if (imageCode == null){
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY003));
        }

        // 如果用户没有输入验证码, 直接抛出异常
        if (StringUtils.isBlank(parameterCode)) {
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY005));
        }

        // 如果不存在对应的验证码数据, 抛出异常
        if (imageCode == null) {
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY006));
        }

        // 如果已经过期, 抛出异常
        if (LocalDateTime.now().isAfter(imageCode.getTime())) {
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY007));
        }

        // 如果验证码不匹配, 抛出异常
        if (!StringUtils.equalsIgnoreCase(imageCode.getCode(), parameterCode)) {
            throw new ServiceAuthenticationException(new L18nResultCode(AuthenticationMessageEnum.SECURITY008));
        }
    }
}
