/*
 * Enumerates how a login outcome is delivered, as JSON or by redirect, and resolves a configured
 * name to one of them.
 */
package com.github.seltatec.security.model.enu;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.util.CollectionUtils;

/**
 * 登录类型
 */
public enum LoginTypeEnum {

    JSON("json"),
    REDIRECT("redirect");

    LoginTypeEnum(String type){
        this.type=type;
    }

    /**
     * Matching ignores case, so "REDIRECT" or "redirect" yields REDIRECT, while null or any
     * unmatched text falls back to JSON.
     */
    public static LoginTypeEnum getEncoderTypeByType(String type){
        List<LoginTypeEnum> loginTypes = Stream.of(LoginTypeEnum.values()).filter(loginType -> loginType.getType().equalsIgnoreCase(type)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(loginTypes)){
            return JSON;
        }
        return loginTypes.get(0);
    }


    private String type;

    public String getType() {
        return type;
    }
}
