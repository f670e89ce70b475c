/*
 * Spring Security configurer that puts an AuthenticationLogin filter, built from an
 * AttemptAuthenticationService and a request matcher, into the HttpSecurity chain. The parent
 * class handles the login page and the success and failure handlers. The two forward-URL helpers
 * here swap those handlers for server-side forwards. During init the parent's setup runs first,
 * and then the filter's processing matcher is set back to the one given to the constructor. Login
 * attempts are therefore recognised by that matcher, not by a URL the parent worked out.
 */
package com.github.seltatec.security.config;

import com.github.seltatec.security.filter.AuthenticationLogin;
import com.github.seltatec.security.service.AttemptAuthenticationService;

import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractAuthenticationFilterConfigurer;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.authentication.ForwardAuthenticationFailureHandler;
import org.springframework.security.web.authentication.ForwardAuthenticationSuccessHandler;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * 参考AbstractAuthenticationFilterConfigurer自定义个自己的登录过滤器
 *
 * @param <H>
 */
public final class AuthenticationConfigurer<H extends HttpSecurityBuilder<H>> extends AbstractAuthenticationFilterConfigurer<H, AuthenticationConfigurer<H>, AbstractAuthenticationProcessingFilter> {
    private final RequestMatcher matcher;

    // 参照UsernamePasswordAuthenticationFilter模板写自己的攻击登录认证
    public AuthenticationConfigurer(AttemptAuthenticationService attemptAuthenticationService, RequestMatcher matcher) {
        // A null default processing URL makes the parent skip creating a processing matcher in its
        // constructor, so the filter keeps the matcher it was built with.
        super(new AuthenticationLogin(attemptAuthenticationService, matcher), null);
        this.matcher = matcher;
    }

    /**
     * 重写登录界面URL
     *
     * @param loginPage
     * @return
     */
    @Override
    public AuthenticationConfigurer<H> loginPage(String loginPage) {
        return super.loginPage(loginPage);
    }

    /**
     * 设置登录失败后的跳转 URL
     *
     * @param forwardUrl
     * @return
     */
    public AuthenticationConfigurer<H> failureForwardUrl(String forwardUrl) {
        // Forwards on the server instead of redirecting, so the failed request's attributes stay
        // available at forwardUrl; any failure handler set earlier is replaced.
        failureHandler(new ForwardAuthenticationFailureHandler(forwardUrl));
        return this;
    }

    /**
     * 设置登录成功后的跳转 URL
     *
     * @param forwardUrl
     * @return
     */
    public AuthenticationConfigurer<H> successForwardUrl(String forwardUrl) {
        successHandler(new ForwardAuthenticationSuccessHandler(forwardUrl));
        return this;
    }

    @Override
    public void init(H http) throws Exception {
        // super.init must come first: the reset below overwrites what the parent just set.
        // Reversing the order would let the parent's matcher win.
        super.init(http);
        this.initDefaultLoginFilter(http);
    }

    private void initDefaultLoginFilter(H http) {
        // The parent setup takes the login page as processing URL when none is set; the given
        // matcher is put back.
        getAuthenticationFilter().setRequiresAuthenticationRequestMatcher(matcher);
    }

    /**
     * 参考UsernamePasswordAuthenticationFilter模板写自己的登录认证路径
     *
     * @param loginProcessingUrl
     * @return
     */
    @Override
    protected RequestMatcher createLoginProcessingUrlMatcher(String loginProcessingUrl) {
        // Only POST requests match the given pattern; for example, GET /user/login is not treated
        // as a login attempt.
        return new AntPathRequestMatcher(loginProcessingUrl, "POST");
    }
}
