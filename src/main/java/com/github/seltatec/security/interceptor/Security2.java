/*
 * Configures Spring Security for the application. The authentication manager loads users through
 * the bean named myUserService. The HTTP setup depends on the static
 * SecurityPropertiesCounfig.isOpen flag. When the flag is set, the optional remember-me, logout
 * and session-management configurers run first, form login is then wired to SuccessHandler and
 * FoilureHander, and the optional authorizeRequests configurer runs last. When the flag is clear,
 * every request is permitted. prePostEnabled = true turns on annotation-based pre/post
 * authorization checks on methods.
 */
package com.github.seltatec.security.interceptor;

import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.constant.Constant;
import com.github.seltatec.security.service.ConfigHttpSecurity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * 安全拦截器
 *
 */
@EnableGlobalMethodSecurity(prePostEnabled = true)
@Configuration
@ConditionalOnClass(EnableWebSecurity.class)
public class Security2 extends WebSecurityConfigurerAdapter {

    @Autowired
    @Qualifier("myUserService")
    private UserDetailsService userDetailsService;

    @Autowired
    private SuccessHandler successHandler;

    @Autowired
    private FoilureHander foilureHander;

    @Autowired(required = false)
    private ValidateCodeFilter validateCodeFilter;

    /**
     * Beans marked required = false stay null when no matching bean exists, which is why
     * configure(HttpSecurity) checks each one for null before calling it.
     */
    @Autowired(required = false)
    @Qualifier("rememberMe")
    private ConfigHttpSecurity rememberMe;

    @Autowired(required = false)
    @Qualifier("logout")
    private ConfigHttpSecurity logout;

    @Autowired(required = false)
    @Qualifier("sessionManagement")
    private ConfigHttpSecurity sessionManagement;

    @Autowired(required = false)
    @Qualifier("authorizeRequests")
    private ConfigHttpSecurity authorizeRequests;

    @Autowired
    private SecurityPropertiesCounfig securityPropertiesCounfig;

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        auth.userDetailsService(userDetailsService);
    }

    @Override
    public void configure(WebSecurity web) throws Exception {
        super.configure(web);
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // The flag is static and is read here, when Spring Security builds the HTTP configuration.
        if (SecurityPropertiesCounfig.isOpen) {
            if (rememberMe != null) {
                rememberMe.configure(http);
            }
            if (logout != null) {
                logout.configure(http);
            }
            if (sessionManagement != null) {
                sessionManagement.configure(http);
            }
            // The login page is the fixed AUTHENTICATION_URL, while the form POST target comes
            // from SecurityPropertiesCounfig.processingUrl, the same value ValidateCodeFilter
            // matches against. CSRF tokens and the X-Frame-Options header are both turned off, so
            // forms post without a token and pages may be framed.
            http.formLogin()
                    .loginPage(Constant.AUTHENTICATION_URL)
                    .loginProcessingUrl(SecurityPropertiesCounfig.processingUrl)
                    .successHandler(successHandler)
                    .failureHandler(foilureHander)
                    .and()
                    .csrf().disable()
                    .headers().frameOptions().disable();

            // This is applied after form login, so these authorization rules are added on top of
            // everything configured above.
            if (authorizeRequests != null) {
                authorizeRequests.configure(http);
            }
        } else {
            // In open mode no login form, handlers or optional configurers are registered, and
            // every request passes.
            http.authorizeRequests().anyRequest().permitAll()
                    .and().csrf().disable();
        }
    }


}
