/*
 * Registers default Spring Security beans: handlers, a captcha filter, a password encoder, a
 * remember-me token store, a session id resolver and authentication providers. Most are guarded by
 * @ConditionalOnMissingBean, so an application's own bean of that type or name takes precedence.
 * It also exposes ConfigHttpSecurity lambdas, each applying one part of an HttpSecurity setup.
 * Each is switched on or off by a fastconfig.security property that defaults to on. The lambdas
 * read URLs, limits and validity from SecurityPropertiesCounfig's static fields when they run. The
 * paths that need no login are built once per authorisation bean by getNoCheckUrlSynthesis.
 */
package com.github.seltatec.security.config;

import com.github.seltatec.security.filter.UsernamePasswordAuthenticationLogin;
import com.github.seltatec.security.interceptor.ExpiredSessionStrategy;
import com.github.seltatec.security.interceptor.FoilureHander;
import com.github.seltatec.security.interceptor.IlogoutSuccessHandler;
import com.github.seltatec.security.interceptor.MyAccessDeniedHandler;
import com.github.seltatec.security.interceptor.MyUserService;
import com.github.seltatec.security.interceptor.SuccessHandler;
import com.github.seltatec.security.interceptor.ValidateCodeFilter;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.service.ConfigHttpSecurity;
import com.github.seltatec.security.service.DBAuthenticationService;
import com.github.seltatec.security.service.UrlSource;
import com.github.seltatec.security.service.UserSource;
import com.github.seltatec.security.service.impl.DBAuthenticationServiceImpl;
import com.github.seltatec.security.service.impl.DaoAuthenticationProvider;
import com.github.seltatec.security.service.impl.DefAuthenticationManager;
import com.github.seltatec.security.service.impl.PolymerizationHttpSessionIdResolver;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;
import org.springframework.security.web.authentication.rememberme.JdbcTokenRepositoryImpl;
import org.springframework.security.web.authentication.rememberme.PersistentTokenRepository;
import org.springframework.security.web.session.SessionInformationExpiredStrategy;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.session.web.http.HttpSessionIdResolver;
import org.springframework.web.cors.CorsUtils;

/**
 * springSecurity 默认对象配置类
 */
@Configuration
@ConditionalOnClass(EnableWebSecurity.class)
public class SecurityBeanCounfig {

    /**
     * Supplied only when a DataSource bean exists; without it remember-me keeps its tokens in signed
     * cookies.
     */
    @Autowired(required = false)
    private PersistentTokenRepository persistentTokenRepository;
    /**
     * The handler injected here is whichever LogoutSuccessHandler won: the application's own bean
     * or the default below. The logout lambda passes it on.
     */
    @Autowired
    private LogoutSuccessHandler logoutSuccessHandler;
    /**
     * The injected strategy, default or custom, is what the sessionManagement lambda hands to
     * Spring Security for sessions expired by the session limit.
     */
    @Autowired
    private SessionInformationExpiredStrategy sessionInformationExpiredStrategy;
    @Autowired
    private SecurityPropertiesCounfig securityPropertiesCounfig;

    // -------------------spring security 登录相关配置类----------------


    /**
     * 登录成功处理
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(SuccessHandler.class)
    public SuccessHandler successHandler() {
        return new SuccessHandler();
    }

    /**
     * 登录失败处理
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(FoilureHander.class)
    public FoilureHander foilureHander() {
        return new FoilureHander();
    }

    /**
     * 验证码过滤器
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(ValidateCodeFilter.class)
    public ValidateCodeFilter validateCodeFilter() {
        return new ValidateCodeFilter();
    }

    /**
     * 配置rememberMe
     *
     * @param dataSource
     * @return
     */
    @Bean
    @ConditionalOnBean(DataSource.class)
    @ConditionalOnMissingBean(PersistentTokenRepository.class)
    public PersistentTokenRepository persistentTokenRepository(DataSource dataSource) {
        // JdbcTokenRepositoryImpl keeps remember-me tokens in the persistent_logins table of this
        // DataSource; with createTableOnStartup left at false, that table must already exist.
        final JdbcTokenRepositoryImpl jdbcTokenRepositoryImpl = new JdbcTokenRepositoryImpl();
        jdbcTokenRepositoryImpl.setDataSource(dataSource);
        return jdbcTokenRepositoryImpl;
    }

    /**
     * 过期session 处理策略
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(SessionInformationExpiredStrategy.class)
    public SessionInformationExpiredStrategy expiredSessionStrategy() {
        return new ExpiredSessionStrategy();
    }

    /**
     * 登出处理器
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(LogoutSuccessHandler.class)
    public LogoutSuccessHandler logoutSuccessHandler() {
        return new IlogoutSuccessHandler();
    }

    /**
     * 创建密码解析工具
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(PasswordEncoder.class)
    public PasswordEncoder passwordEncoder() {
        // BCrypt adds a random salt on each encode, so the same password yields different hashes;
        // stored values can only be checked with matches().
        return new BCryptPasswordEncoder();
    }

    /**
     * 默认的基于配置文档匹配路径的安全认证策略实现，只要存在{@link UrlSource}的实现会默认启用
     *
     * @return
     */
    @Bean(value = "dBAuthentication")
    @ConditionalOnBean(UrlSource.class)
    @ConditionalOnMissingBean(DBAuthenticationService.class)
    public DBAuthenticationService dbAuthenticationService() {
        // Registered under the name dBAuthentication because the access expression in
        // authorizeRequests calls it as @dBAuthentication.
        return new DBAuthenticationServiceImpl();
    }

    /**
     * 默认登陆实现，只要存在{@link UserSource}的实现会默认启用
     *
     * @return
     */
    @Bean(value = "myUserService")
    @ConditionalOnBean(UserSource.class)
    @ConditionalOnMissingBean(UserDetailsService.class)
    public UserDetailsService myUserService() {
        return new MyUserService();
    }

    /**
     * 默认用户名密码登陆，没有自定义{@link UsernamePasswordAuthenticationFilter}时启用
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean(UsernamePasswordAuthenticationFilter.class)
    public UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter() {
        UsernamePasswordAuthenticationLogin usernamePasswordAuthenticationLogin = new UsernamePasswordAuthenticationLogin();
        // The manager is created with new rather than taken from the context, so this filter does
        // not share an AuthenticationManager bean.
        usernamePasswordAuthenticationLogin.setAuthenticationManager(new DefAuthenticationManager());
        return usernamePasswordAuthenticationLogin;
    }

    /**
     * 动态密码校验配置
     *
     * @param userDetailsService
     * @param passwordEncoder
     * @return
     */
    @Bean(value = "daoAuthenticationProvider")
    @ConditionalOnBean({UserDetailsService.class, PasswordEncoder.class})
    @ConditionalOnMissingBean(name = "daoAuthenticationProvider")
    public DaoAuthenticationProvider daoAuthenticationProvider(UserDetailsService userDetailsService, PasswordEncoder passwordEncoder) {
        // Without an application UserDetailsService, this depends on myUserService, which in turn
        // appears only when a UserSource bean exists.
        DaoAuthenticationProvider daoAuthenticationProvider = new DaoAuthenticationProvider();
        daoAuthenticationProvider.setPasswordEncoder(passwordEncoder);
        daoAuthenticationProvider.setUserDetailsService(userDetailsService);
        return daoAuthenticationProvider;
    }

    // -------------------spring security 登录相关配置类----------------

    // -------------------spring security security 配置类----------------

    /**
     * 是否开启记住我功能,未配置或配置了{@literal fastconfig.security.is-open-rememberMe = true}则启用
     *
     * @param userDetailsService
     * @return
     */
    @Bean(value = "rememberMe")
    @ConditionalOnProperty(matchIfMissing = true, prefix = "fastconfig.security", name = "is-open-rememberMe", havingValue = "true")
    public ConfigHttpSecurity rememberMe(UserDetailsService userDetailsService) {
        // tokenValiditySeconds is read when the lambda is applied, so the bound property value is
        // used; the given UserDetailsService reloads the user named in a remember-me cookie.
        return o -> o.rememberMe()
                .tokenRepository(persistentTokenRepository)
                .tokenValiditySeconds(SecurityPropertiesCounfig.tokenValiditySeconds)
                .userDetailsService(userDetailsService);
    }

    /**
     * 注销登陆功能配置，未配置或配置了{@literal fastconfig.security.is-open-logout = true}则启用
     *
     * @return
     */
    @Bean(value = "logout")
    @ConditionalOnProperty(matchIfMissing = true, prefix = "fastconfig.security", name = "is-open-logout", havingValue = "true")
    public ConfigHttpSecurity logout() {
        // Deleting the session cookie named by Constant.JSESSIONID stops the browser from sending
        // back an id that belonged to the ended session.
        return o -> o.logout()
                .logoutUrl(SecurityPropertiesCounfig.logoutUrl)
                .logoutSuccessHandler(logoutSuccessHandler)
                .deleteCookies(Constant.JSESSIONID);
    }

    /**
     * 默认授权路径匹配地址，未配置或配置了{@literal fastconfig.security.is-open-authorizeRequests = true}则启用，
     * 本地路径匹配只会测试是否获取改用户，具体路径地址匹配由{@link DBAuthenticationService}处理
     *
     * @return
     */
    @Bean(value = "authorizeRequests")
    @ConditionalOnProperty(prefix = "fastconfig.security", name = "is-open-authorizeRequests", havingValue = "true", matchIfMissing = true)
    @ConditionalOnBean(name = "dBAuthentication", value = DBAuthenticationService.class)
    public ConfigHttpSecurity authorizeRequests() {
        // The permitted list is built once when this bean is created, so noCheckUrl must be bound
        // before then; later changes are not seen.
        RequestMatcher[] noCheckUrl = getNoCheckUrlSynthesis();
        // Matchers apply in order. Listed paths pass without login. Every other request calls
        // dBAuthentication.determine with the current request and authentication, and access is
        // granted only when that expression yields true.
        return o -> o.authorizeRequests()
                .requestMatchers(noCheckUrl).permitAll().anyRequest().access("@dBAuthentication.determine(request,authentication)");
    }

    /**
     * 用户异常处理
     *
     * @return
     */
    @Bean(value = "exceptionHandling")
    @ConditionalOnMissingBean(name = "exceptionHandling")
    public ConfigHttpSecurity exceptionHandling() {
        // Covers denials for requests that are already authenticated; anonymous requests that are
        // denied go to the authentication entry point instead.
        return o -> o.exceptionHandling().accessDeniedHandler(new MyAccessDeniedHandler());
    }

    /**
     * 默认授权路径匹配地址，不存在{@link DBAuthenticationService}的实现则启用
     *
     * @return
     */
    @Bean(value = "authorizeRequests")
    @ConditionalOnProperty(prefix = "fastconfig.security", name = "is-open-authorizeRequests", havingValue = "true", matchIfMissing = true)
    @ConditionalOnMissingBean(name = "authorizeRequests")
    public ConfigHttpSecurity authorizeRequestsDeft() {
        // Fallback that registers only while no bean named authorizeRequests exists, for example
        // when the variant above was skipped for lack of a DBAuthenticationService. Any logged-in
        // user may then reach every path.
        RequestMatcher[] noCheckUrl = getNoCheckUrlSynthesis();
        return o -> o.authorizeRequests()
                .requestMatchers(noCheckUrl).permitAll().anyRequest().authenticated();
    }

    /**
     * 混合方式Cookie，请求头有优先
     *
     * @return
     */
    @Bean(value = "httpSessionIdResolver")
    @ConditionalOnMissingBean(HttpSessionIdResolver.class)
    public HttpSessionIdResolver httpSessionIdResolver() {
        return new PolymerizationHttpSessionIdResolver();
    }

    /**
     * 多端登陆默认最大1，可修改{@literal fastconfig.security.maximumSessions}配置自行调整
     *
     * @return
     */
    @Bean(value = "sessionManagement")
    @ConditionalOnProperty(matchIfMissing = true, prefix = "fastconfig.security", name = "is-open-sessionManagement", havingValue = "true")
    public ConfigHttpSecurity sessionManagement() {
        // A request carrying an unknown session id is sent to invalidSessionUrl. With
        // maximumSessions at its default of 1, a login on a second device expires the first
        // device's session. That session's next request is handled by
        // sessionInformationExpiredStrategy.
        return o -> o.sessionManagement().invalidSessionUrl(SecurityPropertiesCounfig.invalidSessionUrl)
                .maximumSessions(SecurityPropertiesCounfig.maximumSessions).expiredSessionStrategy(sessionInformationExpiredStrategy);
    }

    // -------------------spring security security 配置类----------------


    /**
     * 合成不需要登陆的路径
     *
     * @return
     */
    public RequestMatcher[] getNoCheckUrlSynthesis() {
        // A null noCheckUrl, which setNoCheckUrl can store, counts as zero extra paths instead of
        // failing.
        final int length = SecurityPropertiesCounfig.noCheckUrl == null ? 0 : SecurityPropertiesCounfig.noCheckUrl.length;
        List<RequestMatcher> result = new ArrayList<>(5 + length);
        result.add(new AntPathRequestMatcher(Constant.AUTHENTICATION_URL));
        result.add(new AntPathRequestMatcher(SecurityPropertiesCounfig.signPageURL));
        result.add(new AntPathRequestMatcher(Constant.CAPTCHA_COD_IMAG_URL));
        // Browsers send preflight OPTIONS requests without credentials, so these must pass without
        // login or the cross-origin call is blocked.
        result.add(CorsUtils::isPreFlightRequest);
        for (int i = 0; i < length; i++) {
            result.add(new AntPathRequestMatcher(SecurityPropertiesCounfig.noCheckUrl[i]));
        }
        return result.toArray(new RequestMatcher[0]);
    }
}
