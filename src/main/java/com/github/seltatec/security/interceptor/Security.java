/*
 * Central Spring Security setup. It gathers optional beans (extra HttpSecurity configurers, login
 * configuration services, authentication providers, a UserDetailsService, a CORS policy and a JSON
 * login filter) and applies them when the filter chain is built. When
 * SecurityPropertiesCounfig.isOpen is false, every request is permitted and CSRF is off. Otherwise
 * it adds CORS, turns off CSRF and frame options, and installs login filters whose login page is
 * Constant.AUTHENTICATION_URL. afterPropertiesSet runs after injection and before the configure
 * methods, so the default CORS policy exists when setCorsSource reads it.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.security.config.AuthenticationConfigurer;
import com.github.seltatec.security.config.AuthenticationLoginConfigurer;
import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.service.AuthenticationConfigService;
import com.github.seltatec.security.service.ConfigHttpSecurity;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * 接口安全的基类
 * <p>如果可以使用更高级的配置方式 请使用{@link  SecurityPropertiesCounfig}
 *  @see SecurityPropertiesCounfig
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
@ConditionalOnClass(EnableWebSecurity.class)
public class Security extends WebSecurityConfigurerAdapter implements InitializingBean {

    /**
     * Shared default success and failure handlers for every login filter installed here.
     */
    @Autowired
    private SuccessHandler successHandler;
    @Autowired
    private FoilureHander foilureHander;
    /**
     * Fields marked required=false stay null when no matching bean exists, and each use below
     * checks for that null.
     */
    @Autowired(required = false)
    private List<ConfigHttpSecurity> configHttpSecurities;
    @Autowired
    private SecurityPropertiesCounfig securityPropertiesCounfig;
    @Autowired(required = false)
    private UsernamePasswordAuthenticationFilter usernamePasswordAuthenticationFilter;
    @Autowired(required = false)
    private CorsConfiguration corsConfiguration;
    @Autowired(required = false)
    private List<AuthenticationConfigService> authenticationConfigService;

    @Autowired(required = false)
    private List<AuthenticationProvider>  authenticationProviders;
    @Autowired(required = false)
    private UserDetailsService userDetailsService;



    @Override
    public void afterPropertiesSet() throws Exception {

        // This default applies only when no CorsConfiguration bean was defined. It allows any
        // origin, header and method, without credentials.
        if (corsConfiguration == null) {
            corsConfiguration = new CorsConfiguration();
            corsConfiguration.setAllowCredentials(false);
            corsConfiguration.addAllowedOrigin("*");
            corsConfiguration.addAllowedHeader("*");
            corsConfiguration.addAllowedMethod("*");
        }

    }

    /**
     * 密码验证
     *
     * @param auth
     * @throws Exception
     */

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        // The UserDetailsService bean is registered only when no AuthenticationProvider beans
        // exist. For example, with one provider bean and MyUserService both present, only the
        // provider is added.
        if(userDetailsService != null && authenticationProviders == null){
            //配置好了 userDetailsService  禁止使用 内置的userDetailsService
            auth.userDetailsService(userDetailsService);
        }
        // Without providers, the builder keeps just the UserDetailsService registered above, if
        // there was one.
        if (authenticationProviders == null) {
            return;
        }
        for (AuthenticationProvider authenticationProvider : authenticationProviders) {
            auth.authenticationProvider(authenticationProvider);
        }

    }

    /**
     * 配置忽略拦截 的url
     *
     * @param web
     * @throws Exception
     */
    @Override
    public void configure(WebSecurity web) throws Exception {
        // Defers entirely to the parent, so no extra paths are ignored here.
        super.configure(web);
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {

        // Reads the static flag rather than the injected securityPropertiesCounfig instance.
        if (SecurityPropertiesCounfig.isOpen) {
            //拦截配置
            setConfigHttpSecurities(http);
            setCorsSource(http);
            // CSRF protection is turned off and the X-Frame-Options header is not sent, so pages
            // may be framed.
            http.csrf().disable()
                    .headers().frameOptions().disable();
            setAuthenticationConfigService(http);

            //当配置了 用户名密码过滤器 使用json方式处理
            if(usernamePasswordAuthenticationFilter != null ){
                //使用自定义登录过滤器
                http.apply(new AuthenticationLoginConfigurer<>( usernamePasswordAuthenticationFilter))
                        //主动配置 登录处理请求
                        .loginPage(Constant.AUTHENTICATION_URL)
                        .loginProcessingUrl (SecurityPropertiesCounfig.processingUrl)
                        .successHandler(successHandler)
                        .failureHandler(foilureHander);
            }
        } else {
            //不进行 接口权限 过滤
            //对所有的请求 放行
            http

                    .authorizeRequests().anyRequest().permitAll()
                    .and()
                    .csrf().disable();
        }

    }


    private void setConfigHttpSecurities( HttpSecurity http) throws Exception {
        if(configHttpSecurities == null){
            return;
        }
        for (ConfigHttpSecurity configHttpSecurity : configHttpSecurities) {
            configHttpSecurity.configure(http);
        }
    }


    private void setCorsSource( HttpSecurity http) throws Exception {
        UrlBasedCorsConfigurationSource corsSource = new UrlBasedCorsConfigurationSource();
        corsSource.registerCorsConfiguration("/**", corsConfiguration);


        http.cors().configurationSource(corsSource);
    }

    private void setAuthenticationConfigService( HttpSecurity http) throws Exception {
        if(this.authenticationConfigService == null){
            return;
        }

        // Each service adds its own login filter. Its request matcher decides which requests that
        // filter handles.
        for (AuthenticationConfigService configService: authenticationConfigService) {
            AuthenticationSuccessHandler authenticationSuccessHandler = configService.getAuthenticationSuccessHandler();
            AuthenticationFailureHandler authenticationFailureHandler = configService.getAuthenticationFailureHandler();

            // A service that returns no handler falls back to the shared success and failure
            // handlers.
            if(authenticationSuccessHandler==null){
                authenticationSuccessHandler = this.successHandler;
            }
            if(authenticationFailureHandler==null){
                authenticationFailureHandler = this.foilureHander;
            }

            // Every added filter shares AUTHENTICATION_URL as its login page, so unauthenticated
            // requests end at the same endpoint.
            http.apply(new AuthenticationConfigurer<>(
                    configService.getAttemptAuthenticationService(),
                    configService.getRequiresAuthentication()
            )).loginPage(Constant.AUTHENTICATION_URL)
                    .successHandler(authenticationSuccessHandler)
                    .failureHandler(authenticationFailureHandler);

        }
    }

}
