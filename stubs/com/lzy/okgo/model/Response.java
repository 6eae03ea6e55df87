// Stand-in for OkGo's response (com.lzy.okgo.model.Response): HTTP code and message, the body, the failure.
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;
    private final Throwable exception;

    public Response(int code, String message, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    public int code() { return code; }

    public String message() { return message; }

    public T body() { return body; }

    public Throwable getException() { return exception; }
}
