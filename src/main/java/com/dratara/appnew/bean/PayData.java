/*
 * Gson target for the order reply. Alongside message and statusCode, a nested content object
 * carries one string, orderInfoStr; content is null when the reply has none.
 */
package com.dratara.appnew.bean;

/**
 * 下单应答
 */
public class PayData {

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
        private String orderInfoStr;

        public String getOrderInfoStr() {
            return orderInfoStr;
        }
    }
}
