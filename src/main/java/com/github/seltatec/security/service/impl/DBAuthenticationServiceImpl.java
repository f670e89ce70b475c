/*
 * Decides whether the current user may reach a request by fetching the URL patterns granted to
 * their role ids through UrlSource and testing the request URI against each with Ant-style
 * matching. The user comes from ObtainUserUtil, not from the Authentication argument.
 */
package com.github.seltatec.security.service.impl;

import com.github.seltatec.security.model.dto.User;
import com.github.seltatec.security.service.DBAuthenticationService;
import com.github.seltatec.security.service.UrlSource;
import com.github.seltatec.security.util.ObtainUserUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.Authentication;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.CollectionUtils;

@Configuration
public class DBAuthenticationServiceImpl implements DBAuthenticationService {

    private final AntPathMatcher antPathMatcher = new AntPathMatcher();

    @Autowired
    private UrlSource urlSource;

    @Override
    public boolean determine(HttpServletRequest request, Authentication authentication) {
        //获取 用户信息
        User currentUser = ObtainUserUtil.getCurrentUser();
        //当前用户角色id 为空 返回false
        if (currentUser == null || CollectionUtils.isEmpty(currentUser.getRoleIds())){
            // No user or no roles means deny, before UrlSource is queried at all.
            return false;
        }

        //查询角色对应的权限路径 -没有返回 false
        List<String> urlByRole = urlSource.getUrlByRoleIds(currentUser.getRoleIds());
        if (urlByRole==null || urlByRole.isEmpty()){
            return false;
        }

        //遍历权限路径 根据访问路径匹配
        for (String url : urlByRole) {
            if (antPathMatcher.match(url,request.getRequestURI())){
                return true;
            }
        }
        return false;
    }
}
