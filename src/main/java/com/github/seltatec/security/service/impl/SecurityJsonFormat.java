/*
 * Jackson hook for fields marked with the Security annotation: serialization AES-encrypts string
 * values through SecurityUtil, and deserialization decrypts them again. Non-string values, and
 * annotation types other than AES, pass through unchanged in both directions.
 */
package com.github.seltatec.security.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.seltatec.jackson.BaseSimpleAnnotationJson;
import com.github.seltatec.security.annotation.Security;
import com.github.seltatec.security.util.SecurityUtil;

import org.springframework.stereotype.Service;

/**
 * 实体类加密的处理
 */
@Service
public class SecurityJsonFormat extends BaseSimpleAnnotationJson<Security> {


    /**
     * Supplies Security as the annotation type this handler works on.
     */
    public Class<Security> getAnnotationClass() {
        return Security.class;
    }



    @Override
    public Object deserialize(Object object, String name, Object value, Security annotation) throws JsonProcessingException {
        // Only strings are decrypted; a number or null is returned as read.
        if (!(value instanceof String)){
            return value;
        }
        Security.EncryptionType type = annotation.type();
        switch (type){
            case AES:{
                return SecurityUtil.decryptAES((String) value);
            }
            default:{
                return value;
            }
        }
    }

    @Override
    public Object serialization(Object object, String name, Object value, Security annotation) {
        // Only strings are encrypted, so a null or numeric field is written unchanged.
        if (!(value instanceof String)){
            return value;
        }

        Security.EncryptionType type = annotation.type();
        switch (type){
            case AES:{
                return SecurityUtil.encryptAES(String.valueOf(value));
            }
            default:{
                return value;
            }
        }
    }
}
