package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A goods category (tab): its id on the server, its category id on the goods APIs and its name.
 */
public class ChildBean implements Serializable {

    private String id;
    private String cid;
    private String name;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
