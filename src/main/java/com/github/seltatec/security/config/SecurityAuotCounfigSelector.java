/*
 * ImportSelector that always returns one name, SecurityAuotCounfig, so the configuration that uses
 * it pulls in all the security classes that class imports.
 */
package com.github.seltatec.security.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.StringUtils;

/**
 * 自动配置控制类
 */
@AutoConfigureAfter(DataSourceAutoConfiguration.class)
public class SecurityAuotCounfigSelector implements ImportSelector {

    @Override
    public String[] selectImports(AnnotationMetadata importingClassMetadata) {
        List<String> result = new ArrayList<>(3);
        result.add(SecurityAuotCounfig.class.getName());
        return StringUtils.toStringArray(result);
    }
}
