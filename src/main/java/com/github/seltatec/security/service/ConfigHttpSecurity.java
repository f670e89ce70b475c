/*
 * Functional callback taking Spring's HttpSecurity builder, so a lambda can apply extra security
 * rules.
 */
package com.github.seltatec.security.service;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

@FunctionalInterface
public interface ConfigHttpSecurity {

    public void configure(HttpSecurity security) throws Exception;

}
