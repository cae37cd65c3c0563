/*
 * Filled from the token reply by field name. expires_in is a long that reads 0 when missing, and
 * the text getters return null for absent keys.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * Token data returned by login, register and refresh.
 */
public class TokenDataBean implements Serializable {

    private String access_token;
    private String token_type;
    private String refresh_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
