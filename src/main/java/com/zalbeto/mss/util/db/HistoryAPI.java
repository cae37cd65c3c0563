package com.zalbeto.mss.util.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One search-history entry: the searched text, when it was last searched and which search it
 * belongs to (0 for the goods search).
 */
@DatabaseTable(tableName = "history")
public class HistoryAPI {

    @DatabaseField(generatedId = true)
    private int recordId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "time")
    private long time;

    @DatabaseField(columnName = "type")
    private int type;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
