/*
 * Stand-in for OkGo's PostRequest (com.lzy.net:okgo): a POST to one address.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }
}
