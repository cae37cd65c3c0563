package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 折淘客 reply: status 200 means success, content the goods; the QR-code API answers with
 * copy_tkl_url.
 */
public class ZheTaoKeObjectBean<T> implements Serializable {

    private int status;
    private T content;
    private String copy_tkl_url;

    public int getStatus() {
        return status;
    }

    public T getContent() {
        return content;
    }

    public String getCopy_tkl_url() {
        return copy_tkl_url;
    }
}
