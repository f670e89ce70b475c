// Stand-in for the maker's other library: a ResultCode holding a code and a message.
package com.github.seltatec.result;

public class DefaultResultCode implements ResultCode {
    private final String code;
    private final String message;

    public DefaultResultCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
