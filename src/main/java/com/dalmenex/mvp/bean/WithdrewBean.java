/*
 * Holds one withdrawal record as read-only values. With only getters and no setters or
 * constructor, this class's methods never set the fields, so they read as null or 0 unless
 * assigned by other means.
 */
package com.dalmenex.mvp.bean;

/**
 * 提现记录
 */
public class WithdrewBean {

    private String sn;
    private int user_id;
    private String account;
    private String created_at;
    private String updated_at;
    private int status;
    private String remark;


    public String getSn() {
        return sn;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
