package com.ixtemex.sdk.http;

/**
 * Outcome of HttpAnalyze: status 1 carries the parsed bean in data, 2 a server message and 3 a
 * decode failure, both in msg.
 */
public class HttpResultBean<T> {

    /**
     * 0 until set. A caller such as PTBPayProcess treats any status but 1 and 2 as a network
     * failure.
     */
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
