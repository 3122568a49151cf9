// Stand-in for OkGo (com.lzy.okgo): the outcome handed to a callback: the converted body, or the failure.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final int code;
    private final String message;
    private final Throwable exception;

    private Response(T body, int code, String message, Throwable exception) {
        this.body = body;
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<>(body, raw.code(), raw.message(), null);
    }

    /** raw is null when no HTTP answer came (network error). */
    public static <T> Response<T> error(okhttp3.Response raw, Throwable exception) {
        String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        return new Response<>(null, raw == null ? -1 : raw.code(), message, exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
