/*
 * Gson target for replies that carry only message and statusCode; a missing statusCode reads as 0.
 */
package com.dratara.appnew.bean;

/**
 * 验证码应答
 */
public class BindBean {

    private String message;
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
