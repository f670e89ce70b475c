package com.github.seltatec.security.service;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.Authentication;

/**
 * 根据用户权限判断请求是否允许访问
 */
public interface DBAuthenticationService {

    /**
     * 认证方法
     * @param request HttpServletRequest
     * @param authentication 授权信息
     * @return / 是否通过认证
     */
    boolean determine(HttpServletRequest request, Authentication authentication);

}
