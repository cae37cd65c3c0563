/*
 * Holds one user's commission figures, with money amounts as doubles, two payment counts as ints
 * and the user id as a long, each behind a plain getter and setter with no checks. Implementing
 * Serializable lets whole instances be written through Java serialization, and toString lists
 * every field for logging.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or retyping a field makes instances serialized earlier fail to read back.
 */
public class CommissionBean implements Serializable {

    /**
     * Amounts are binary doubles, so a value computed as 0.1 + 0.2 is held as 0.30000000000000004,
     * and any display formatting has to round it.
     */
    private double bef1m_balance_commission;
    private double bef1d_estimate_commission;
    private double mon_estimate_commission;
    /**
     * Kept as a long here, whereas BaseInfoBean keeps its user_id as a String, so comparing the
     * two needs a conversion.
     */
    private long user_id;
    private double all_balance_commission;
    private double bef1d_other_commission;
    /**
     * The two counts are ints, capped at 2147483647, and an unset count reads as 0, the same as a
     * real zero.
     */
    private int today_pay_cnt;
    private double today_other_commission;
    /**
     * Like the commission fields, account is a double, and an unset value cannot be told apart
     * from a stored 0.0.
     */
    private double account;
    private double bef1m_estimate_commission;
    private int bef1d_pay_cnt;
    private double today_estimate_commission;

    public double getBef1m_balance_commission() {
        return bef1m_balance_commission;
    }

    public void setBef1m_balance_commission(double bef1m_balance_commission) {
        this.bef1m_balance_commission = bef1m_balance_commission;
    }

    public double getBef1d_estimate_commission() {
        return bef1d_estimate_commission;
    }

    public void setBef1d_estimate_commission(double bef1d_estimate_commission) {
        this.bef1d_estimate_commission = bef1d_estimate_commission;
    }

    public double getMon_estimate_commission() {
        return mon_estimate_commission;
    }

    public void setMon_estimate_commission(double mon_estimate_commission) {
        this.mon_estimate_commission = mon_estimate_commission;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public double getAll_balance_commission() {
        return all_balance_commission;
    }

    public void setAll_balance_commission(double all_balance_commission) {
        this.all_balance_commission = all_balance_commission;
    }

    public double getBef1d_other_commission() {
        return bef1d_other_commission;
    }

    public void setBef1d_other_commission(double bef1d_other_commission) {
        this.bef1d_other_commission = bef1d_other_commission;
    }

    public int getToday_pay_cnt() {
        return today_pay_cnt;
    }

    public void setToday_pay_cnt(int today_pay_cnt) {
        this.today_pay_cnt = today_pay_cnt;
    }

    public double getToday_other_commission() {
        return today_other_commission;
    }

    public void setToday_other_commission(double today_other_commission) {
        this.today_other_commission = today_other_commission;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getBef1m_estimate_commission() {
        return bef1m_estimate_commission;
    }

    public void setBef1m_estimate_commission(double bef1m_estimate_commission) {
        this.bef1m_estimate_commission = bef1m_estimate_commission;
    }

    public int getBef1d_pay_cnt() {
        return bef1d_pay_cnt;
    }

    public void setBef1d_pay_cnt(int bef1d_pay_cnt) {
        this.bef1d_pay_cnt = bef1d_pay_cnt;
    }

    public double getToday_estimate_commission() {
        return today_estimate_commission;
    }

    public void setToday_estimate_commission(double today_estimate_commission) {
        this.today_estimate_commission = today_estimate_commission;
    }

    /**
     * Doubles print through Double.toString, so an amount of 3 shows as 3.0 and 12000000 shows as
     * 1.2E7.
     */
    @Override
    public String toString() {
        return "CommissionBean{" +
                "bef1m_balance_commission=" + bef1m_balance_commission +
                ", bef1d_estimate_commission=" + bef1d_estimate_commission +
                ", mon_estimate_commission=" + mon_estimate_commission +
                ", user_id=" + user_id +
                ", all_balance_commission=" + all_balance_commission +
                ", bef1d_other_commission=" + bef1d_other_commission +
                ", today_pay_cnt=" + today_pay_cnt +
                ", today_other_commission=" + today_other_commission +
                ", account=" + account +
                ", bef1m_estimate_commission=" + bef1m_estimate_commission +
                ", bef1d_pay_cnt=" + bef1d_pay_cnt +
                ", today_estimate_commission=" + today_estimate_commission +
                '}';
    }
}
