/*
 * Carries the fields of one update entry as plain properties with no logic. Unlike the other beans
 * shown, it does not implement Serializable, so writing it with Java serialization throws
 * NotSerializableException.
 */
package com.dalmenex.mvp.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {

    private int type;
    private int id;
    private String title;
    /**
     * version is an int, so comparisons use numeric order: 12 > 9 holds, although "12" sorts
     * before "9" as text.
     */
    private int version;

    private String md5v;
    private int dev_type;
    private String logo_url;

    private String package_url;
    private String excerpt;
    /**
     * create_time and create_dtime are set separately, and nothing keeps the long and the String
     * in step.
     */
    private long create_time;
    private String create_dtime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMd5v() {
        return md5v;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreate_dtime() {
        return create_dtime;
    }

    public void setCreate_dtime(String create_dtime) {
        this.create_dtime = create_dtime;
    }


}
