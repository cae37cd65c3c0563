/*
 * ORMLite maps each instance to one row of the user_info table, one column per annotated field.
 * recordId comes from the database, while the other four columns are filled through the setters.
 */
package com.zalbeto.mss.util.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached user: the server's user id, the chat user name it is looked up by, the display name
 * and the avatar address.
 */
@DatabaseTable(tableName = "user_info")
public class UserApiModel {

    /**
     * generatedId makes ORMLite fill this in when the row is created, so it is set only after an
     * insert.
     */
    @DatabaseField(generatedId = true)
    private int recordId;

    /**
     * The column name keeps the field's capital I, so queries must name the column "Id".
     */
    @DatabaseField(columnName = "Id")
    public long Id;

    @DatabaseField(columnName = "EaseMobUserName")
    private String EaseMobUserName;

    @DatabaseField(columnName = "Username")
    private String Username;

    @DatabaseField(columnName = "HeadImg")
    private String HeadImg;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setEaseMobUserName(String easeMobUserName) {
        EaseMobUserName = easeMobUserName;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    @Override
    public String toString() {
        // Prints every column value with the text fields in single quotes; a null field prints as
        // 'null', since string concatenation turns null into that word.
        return "UserApiModel{recordId=" + recordId + ", Id=" + Id + ", EaseMobUserName='" + EaseMobUserName
                + "', Username='" + Username + "', HeadImg='" + HeadImg + "'}";
    }
}
