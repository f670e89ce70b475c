/*
 * Marks a field at runtime as one whose value is to be encrypted; the type attribute offers only
 * AES, which is also its default.
 */
package com.github.seltatec.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数加密注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface Security {

    public enum EncryptionType {
        AES
    }

    EncryptionType type() default EncryptionType.AES;
}
