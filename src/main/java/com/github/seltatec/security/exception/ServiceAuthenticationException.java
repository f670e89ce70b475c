/*
 * An authentication exception that carries a ResultCode, so failure handlers can send a specific
 * code and message instead of a generic one. The message-only constructors pair the text with the
 * generic FAILURE code number. The ResultCode constructors reuse that code's message as the
 * exception message.
 */
package com.github.seltatec.security.exception;

import com.github.seltatec.result.DefaultResultCode;
import com.github.seltatec.result.ResultCode;
import com.github.seltatec.result.ResultCodeEnum;

import org.springframework.security.core.AuthenticationException;

/**
 * 用户自定义异常
 */
public class ServiceAuthenticationException extends AuthenticationException {
    /**
     * Assigned by every constructor; FoilureHander reads it to build the JSON failure body.
     */
    private final ResultCode resultCode;

    public ServiceAuthenticationException(String msg, Throwable t) {
        super(msg, t);
        resultCode = new DefaultResultCode(ResultCodeEnum.FAILURE.getCode(), msg);
    }

    public ServiceAuthenticationException(String msg) {
        super(msg);
        resultCode = new DefaultResultCode(ResultCodeEnum.FAILURE.getCode(), msg);
    }


    public ServiceAuthenticationException(ResultCode resultCode) {
        super(resultCode.getMessage());
        this.resultCode = resultCode;
    }

    public ServiceAuthenticationException(ResultCode resultCode,Throwable t) {
        super(resultCode.getMessage(),t);
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
