/*
 * Holds the profile and account figures for one user and is built with a two-argument constructor
 * that sets only desc and avatar. Every other field starts at 0, 0.0 or null until a setter runs.
 * Most fields have a getter and a setter. reg_time, is_assess_operator and operator_expire_time
 * have only getters, so within this class they keep their defaults. Commission data sits in a
 * separate nested CommissionBean object.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 用户信息Bean
 */
public class UserBean implements Serializable {
    //外部资源
    private String desc;
    private String avatar;

    /**
     * user_score_maxvalue is set apart from user_score, and nothing here keeps the score at or
     * below it.
     */
    private long user_score_maxvalue;
    private double all_balance_commission;
    private double account;

    private String reg_time;
    private int is_assess_operator;
    private long operator_expire_time;

    private String real_name;//	string	真实姓名
    private String ali_pay_no;//	string	支付宝账号

    private int id;//	用户id
    private String name;//	string	昵称
    private int tb_auth;//	int	是否绑定淘宝
    private String mobile;//	string	手机号码
    /**
     * Scores and fan counts are long, so they hold values past Integer.MAX_VALUE (2147483647)
     * without overflow.
     */
    private long user_score;//	int	用户积分
    private long user_fans_cnt;//	int	粉丝数量
    private String invitecode;//	string	邀请码

    /**
     * These int flags and codes are stored as given. No setter checks that status is 0 or 1 or
     * that user_rule lies in 1 to 4.
     */
    private int operator;//	int	是否为运营组
    private int status;//	活动状态1：活动中 ，0：已结束
    private int user_rule;//	活动得分区间1-4：依次为 60 ，80，90 ，100
    private long special_id;// 	int	领取优惠券默认0 1：专属礼包
    private long relation_id;//	int	拉新关系 1：是拉新 0：不是
    /**
     * Held by reference: getCommission returns the same CommissionBean instance, so changes made
     * through it show up in this UserBean.
     */
    private CommissionBean commission;//	佣金，

    /**
     * No no-argument constructor is declared, so new UserBean() does not compile. Callers must
     * supply desc and avatar, which are stored without checks and may be null.
     */
    public UserBean(String desc, String avatar) {
        this.desc = desc;
        this.avatar = avatar;
    }

    public long getUser_score_maxvalue() {
        return user_score_maxvalue;
    }

    public void setUser_score_maxvalue(long user_score_maxvalue) {
        this.user_score_maxvalue = user_score_maxvalue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReg_time() {
        return reg_time;
    }

    public int getIs_assess_operator() {
        return is_assess_operator;
    }

    public long getOperator_expire_time() {
        return operator_expire_time;
    }

    public double getAll_balance_commission() {
        return all_balance_commission;
    }

    public void setAll_balance_commission(double all_balance_commission) {
        this.all_balance_commission = all_balance_commission;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAli_pay_no() {
        return ali_pay_no;
    }

    public void setAli_pay_no(String ali_pay_no) {
        this.ali_pay_no = ali_pay_no;
    }


    public CommissionBean getCommission() {
        return commission;
    }

    public void setCommission(CommissionBean commission) {
        this.commission = commission;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTb_auth() {
        return tb_auth;
    }

    public void setTb_auth(int tb_auth) {
        this.tb_auth = tb_auth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getUser_score() {
        return user_score;
    }

    public void setUser_score(long user_score) {
        this.user_score = user_score;
    }

    public long getUser_fans_cnt() {
        return user_fans_cnt;
    }

    public void setUser_fans_cnt(long user_fans_cnt) {
        this.user_fans_cnt = user_fans_cnt;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_rule() {
        return user_rule;
    }

    public void setUser_rule(int user_rule) {
        this.user_rule = user_rule;
    }

    public void setSpecial_id(long special_id) {
        this.special_id = special_id;
    }

    public void setRelation_id(long relation_id) {
        this.relation_id = relation_id;
    }

    public long getSpecial_id() {
        return special_id;
    }

    public long getRelation_id() {
        return relation_id;
    }

    @Override
    public String toString() {
        // Lists only id through commission. desc, avatar, real_name, ali_pay_no, both balances,
        // user_score_maxvalue and the three getter-only fields are left out. commission is added
        // by string concatenation, which prints null for a missing bean and otherwise calls its
        // toString.
        return "UserBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", tb_auth=" + tb_auth +
                ", mobile='" + mobile + '\'' +
                ", user_score=" + user_score +
                ", user_fans_cnt=" + user_fans_cnt +
                ", invitecode='" + invitecode + '\'' +
                ", operator=" + operator +
                ", status=" + status +
                ", user_rule=" + user_rule +
                ", special_id=" + special_id +
                ", relation_id=" + relation_id +
                ", commission=" + commission +
                '}';
    }
}
