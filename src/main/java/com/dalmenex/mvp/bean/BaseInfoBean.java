/*
 * Holds one response's account and configuration values and exposes them read-only, except the
 * four tk_fee and dpk fields, which also have setters. Ids, keys and pids come back as stored,
 * while ztk_sid and the five rate and fee fields are turned into Strings on every read. Fields
 * without a setter can be filled only from outside the class, through reflection or serialization.
 * Any field never filled keeps its Java default of 0, 0.0 or null.
 */
package com.dalmenex.mvp.bean;

public class BaseInfoBean {

    private long goods_id;
    private String jtt_appid;
    private String jtt_appkey;
    private String jd_unionid;
    private String user_id;
    private String sign;
    private String secret;
    private long app_key;
    private long adzoneid;
    private String pid;
    private String subpid;
    private String hdk_apikey;
    private String ztk_apikey;
    private long ztk_sid;
    private double operator_commission_rate;
    private double operator_share_commission_rate;
    private double father_commission_rate;
    private double father_share_commission_rate;
    private double tbk_service_fee;
    private long tk_fee_adzoneId;
    private String tk_fee_pid;
    private String tk_sub_fee_pid;
    private String dpk_apikey;

    public long getGoods_id() {
        return goods_id;
    }

    public String getJtt_appid() {
        return jtt_appid;
    }

    public String getJtt_appkey() {
        return jtt_appkey;
    }

    public String getJd_unionid() {
        return jd_unionid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSign() {
        return sign;
    }

    public String getSecret() {
        return secret;
    }

    public long getApp_key() {
        return app_key;
    }

    public long getAdzoneid() {
        return adzoneid;
    }

    public String getPid() {
        return pid;
    }

    public String getSubpid() {
        return subpid;
    }

    public String getHdk_apikey() {
        return hdk_apikey;
    }

    public String getZtk_apikey() {
        return ztk_apikey;
    }

    /**
     * String concatenation yields the decimal form of the long, so 123 reads as "123" and an unset
     * id as "0".
     */
    public String getZtk_sid() {
        return ztk_sid + "";
    }

    /**
     * This getter and the four after it format the double with Double.toString: 0.5 gives "0.5", a
     * whole 10 gives "10.0", 0.0001 gives "1.0E-4" and an unset rate gives "0.0", so any code that
     * parses or shows the text must accept all of these forms.
     */
    public String getOperator_commission_rate() {
        return operator_commission_rate + "";
    }

    public String getOperator_share_commission_rate() {
        return operator_share_commission_rate + "";
    }

    public String getFather_commission_rate() {
        return father_commission_rate + "";
    }

    public String getFather_share_commission_rate() {
        return father_share_commission_rate + "";
    }

    public String getTbk_service_fee() {
        return tbk_service_fee + "";
    }


    /**
     * Returned as a long, not converted to text the way getZtk_sid is.
     */
    public long getTk_fee_adzoneId() {
        return tk_fee_adzoneId;
    }

    public void setTk_fee_adzoneId(long tk_fee_adzoneId) {
        this.tk_fee_adzoneId = tk_fee_adzoneId;
    }

    public String getTk_fee_pid() {
        return tk_fee_pid;
    }

    public void setTk_fee_pid(String tk_fee_pid) {
        this.tk_fee_pid = tk_fee_pid;
    }

    public String getTk_sub_fee_pid() {
        return tk_sub_fee_pid;
    }

    public void setTk_sub_fee_pid(String tk_sub_fee_pid) {
        this.tk_sub_fee_pid = tk_sub_fee_pid;
    }

    public String getDpk_apikey() {
        return dpk_apikey;
    }

    public void setDpk_apikey(String dpk_apikey) {
        this.dpk_apikey = dpk_apikey;
    }
}
