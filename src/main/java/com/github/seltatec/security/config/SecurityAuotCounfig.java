package com.github.seltatec.security.config;

import com.github.seltatec.security.controller.SysSecurityController;
import com.github.seltatec.security.interceptor.Security;
import com.github.seltatec.security.service.impl.SecurityJsonFormat;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 安全配置类
 */
@Configuration
@Import({SecurityPropertiesCounfig.class, SecurityBeanCounfig.class, Security.class, SysSecurityController.class, SecurityJsonFormat.class})
public class SecurityAuotCounfig {

}
