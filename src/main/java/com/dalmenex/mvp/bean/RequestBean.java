/*
 * Collects the parameters of an outgoing request in one object. Callers fill only the fields a
 * given call needs through the setters, and the rest stay null. The class has no getters, so its
 * values are reached through its package-private fields. Every field is typed Object, so nothing
 * here checks a value's type or range, and each value is stored exactly as passed. Java
 * serialization of an instance throws NotSerializableException if any non-null field holds an
 * object that isn't Serializable.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * request请求参数
 */
public class RequestBean implements Serializable {

    /**
     * Any value type fits each field. A caller may pass the Integer 6 or the String "6" for the
     * same parameter, and a reader of the field sees a different type in each case.
     */
    Object code;//	string	验证码

    Object id;
    Object userid;
    Object type;

    /**
     * The two token fields are independent, so setting one leaves the other untouched.
     */
    Object sso_token;

    Object is_coupon;

    Object nick;
    Object real_name;//	string	真实姓名
    Object ali_pay_no;//	string	支付宝账号

    Object alias;

    Object havana_sso_token;//	string	token名称
    Object account;


    /**
     * page and pageSize are set separately, with no default and no check that either is positive.
     * An unset one stays null.
     */
    Object page;
    Object pageSize;

    Object sign;

    Object new_mobile;

    Object mobile;

    Object goods_id;

    Object pict_url;

    Object zk_price;

    Object link_url;
    Object title;
    Object jh_price;

    Object open_id;//	string	微信专属

    Object open_sid;//	string	淘宝专属

    Object access_token;//	string	访问令牌
    Object avatar_url;//	string	头像地址

    Object auth_code;//	string	校验码

    Object expire_time;//	int	过期时间

    Object secret;

    Object app_key;

    /**
     * Each setter overwrites its field without any check, null included, so calling it again
     * replaces the earlier value.
     */
    public void setPage(Object page) {
        this.page = page;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public void setApp_key(Object app_key) {
        this.app_key = app_key;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setNew_mobile(Object new_mobile) {
        this.new_mobile = new_mobile;
    }

    public void setSign(Object sign) {
        this.sign = sign;
    }

    public void setReal_name(Object real_name) {
        this.real_name = real_name;
    }

    public void setAli_pay_no(Object ali_pay_no) {
        this.ali_pay_no = ali_pay_no;
    }

    public void setAccount(Object account) {
        this.account = account;
    }

    public void setAlias(Object alias) {
        this.alias = alias;
    }

    public void setUserid(Object userid) {
        this.userid = userid;
    }

    public void setNick(Object nick) {
        this.nick = nick;
    }

    public void setAvatar_url(Object avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setOpen_id(Object open_id) {
        this.open_id = open_id;
    }

    public void setOpen_sid(Object open_sid) {
        this.open_sid = open_sid;
    }

    public void setAccess_token(Object access_token) {
        this.access_token = access_token;
    }

    public void setAuth_code(Object auth_code) {
        this.auth_code = auth_code;
    }

    public void setExpire_time(Object expire_time) {
        this.expire_time = expire_time;
    }

    public void setSso_token(Object sso_token) {
        this.sso_token = sso_token;
    }

    public void setHavana_sso_token(Object havana_sso_token) {
        this.havana_sso_token = havana_sso_token;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setSecret(Object secret) {
        this.secret = secret;
    }

    public void setPict_url(Object pict_url) {
        this.pict_url = pict_url;
    }

    public void setGoods_id(Object goods_id) {
        this.goods_id = goods_id;
    }

    public void setLink_url(Object link_url) {
        this.link_url = link_url;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setZk_price(Object zk_price) {
        this.zk_price = zk_price;
    }

    public void setIs_coupon(Object is_coupon) {
        this.is_coupon = is_coupon;
    }

    public void setJh_price(Object jh_price) {
        this.jh_price = jh_price;
    }
}
