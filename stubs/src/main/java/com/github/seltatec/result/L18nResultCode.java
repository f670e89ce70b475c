// Stand-in for the maker's other library: a wrapped code whose message has {0}... filled from the arguments.
package com.github.seltatec.result;

import java.text.MessageFormat;

public class L18nResultCode implements ResultCode {
    private final ResultCode resultCode;
    private final Object[] args;

    public L18nResultCode(ResultCode resultCode) {
        this(resultCode, new Object[0]);
    }

    public L18nResultCode(ResultCode resultCode, Object[] args) {
        this.resultCode = resultCode;
        this.args = args;
    }

    @Override
    public String getCode() {
        return resultCode.getCode();
    }

    @Override
    public String getMessage() {
        return MessageFormat.format(resultCode.getMessage(), args);
    }
}
