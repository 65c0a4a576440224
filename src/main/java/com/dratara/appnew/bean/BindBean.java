package com.dratara.appnew.bean;

/**
 * 验证码应答
 */
public class BindBean {

    private Content content;
    private String message;
    private int statusCode;

    public Content getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static class Content {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
