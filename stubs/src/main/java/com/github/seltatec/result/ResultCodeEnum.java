// Stand-in for the maker's other library: the general result codes.
package com.github.seltatec.result;

public enum ResultCodeEnum implements ResultCode {
    FAILURE("FAILURE", "Operation failed");

    private final String code;
    private final String message;

    ResultCodeEnum(String code, String message) {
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
