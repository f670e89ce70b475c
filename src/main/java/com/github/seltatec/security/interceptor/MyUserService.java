/*
 * A UserDetailsService that rejects blank user names and passes every other lookup to the injected
 * UserSource bean. Security picks it up as the optional UserDetailsService bean.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.security.service.UserSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

@Configuration
public class MyUserService implements UserDetailsService {
    @Autowired
    private UserSource userSource;


    /**
     * 用户信息接口  登录时 详细该接口
     * 关于登录抛错，本安全框架会拦截这个异常
     *
     * @param username
     * @return
     * @throws UsernameNotFoundException
     * @see com.github.seltatec.security.exception.ServiceAuthenticationException
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // Null, empty and whitespace-only names are rejected before UserSource is consulted. For
        // example, "  " throws UsernameNotFoundException with "  " as its message.
        if (StringUtils.isBlank(username)) {
            throw new UsernameNotFoundException(username);
        }
        // The result of UserSource, or any exception it throws, goes straight back to the
        // authentication provider.
        return  userSource.loadUserByUsername(username);
    }

}
