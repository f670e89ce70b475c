// Stand-in for the maker's other library: the JSON body of an answer.
package com.github.seltatec.result;

public class Result {
    private final boolean success;
    private final String code;
    private final String message;

    private Result(boolean success, ResultCode resultCode) {
        this.success = success;
        this.code = resultCode.getCode();
        this.message = resultCode.getMessage();
    }

    public static Result ofSuccess(ResultCode resultCode) {
        return new Result(true, resultCode);
    }

    public static Result ofFail(ResultCode resultCode) {
        return new Result(false, resultCode);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
