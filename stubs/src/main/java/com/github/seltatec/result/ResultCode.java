// Stand-in for the maker's other library: a code with its message.
package com.github.seltatec.result;

public interface ResultCode {

    String getCode();

    String getMessage();
}
