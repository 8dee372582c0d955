// Stand-in for OkGo's model.Response: the body text of a 2xx answer, or the failure (may be null).
package com.ixtemex.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
