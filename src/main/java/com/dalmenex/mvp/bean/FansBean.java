/*
 * A read-only team member record, filled from JSON by field name. is_operator stays the reply's
 * raw int and created_at stays the server's text.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A member of the user's team.
 */
public class FansBean implements Serializable {

    private String name;
    private String mobile;
    private String created_at;
    private int is_operator;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_operator() {
        return is_operator;
    }
}
