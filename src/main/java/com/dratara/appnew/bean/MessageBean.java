/*
 * Gson target for replies whose content is a single string; the callers shown treat statusCode 1
 * as success and otherwise show message.
 */
package com.dratara.appnew.bean;

/**
 * 内容为一段文字的应答
 */
public class MessageBean {

    private String content;
    private String message;
    private int statusCode;

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
