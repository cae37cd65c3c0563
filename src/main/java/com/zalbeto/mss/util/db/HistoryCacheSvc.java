/*
 * Reads and writes HistoryAPI rows through the DAO held by the SqliteHelper singleton, fetching
 * that DAO again on each call. createOrUpdate calls getById, which matches on the name column, to
 * choose between inserting a new row and overwriting the stored one. SQL failures are printed and
 * reach callers as null or false rather than being thrown.
 */
package com.zalbeto.mss.util.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class HistoryCacheSvc {



    /**
     * 根据Type 查找所有历史数据
     */

    public static List<HistoryAPI> getAllListType(int type) {
        Dao<HistoryAPI, Integer> curDao = SqliteHelper.getInstance().getHistoryDao();
        List<HistoryAPI> list;
        try {
            // Matches the type column. If no rows match, the result is an empty list; a failed
            // query returns null instead.
            list = curDao.queryBuilder().where().eq("type", type).query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * 删除所有历史数据
     */

    public static void deleteAllList() {
        Dao<HistoryAPI, Integer> curDao = SqliteHelper.getInstance().getHistoryDao();
        try {
            List<HistoryAPI> list = curDao.queryForAll();
            // Deletes exactly the rows loaded above. A failure is printed and the caller gets
            // no signal.
            curDao.delete(list);
        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    /**
     * 根据name查找历史数据
     */
    public static HistoryAPI getById(String name) {
        Dao<HistoryAPI, Integer> curDao = SqliteHelper.getInstance().getHistoryDao();
        HistoryAPI oList = null;
        try {
            // queryForFirst yields null when no row has this name, so a null result means either
            // not found or a printed failure.
            oList = curDao.queryBuilder().where().eq("name", name).queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();

        }
        return oList;
    }

    /**
     * delete
     */
    public static void delete(HistoryAPI curType) {
        Dao<HistoryAPI, Integer> curDao = SqliteHelper.getInstance().getHistoryDao();
        try {
            // Removes the row whose id equals the object's id field.
            curDao.delete(curType);
        } catch (SQLException e) {

            e.printStackTrace();
        }

    }

    public static boolean createOrUpdate(HistoryAPI curType) {
        int ret = 0;
        if (curType == null) {
            return false;
        }

        try {

            Dao<HistoryAPI, Integer> curDao = SqliteHelper.getInstance().getHistoryDao();
            // Name serves as the match key; when several rows share a name, only the first one
            // found is updated.
            HistoryAPI oList = getById(curType.getName()) ;
            if (oList == null) {
                ret = curDao.create(curType);
            } else {
                // Copying the stored record id makes update overwrite that row instead of
                // targeting the caller's own id. ret counts affected rows, so 0 leads to false.
                curType.setRecordId(oList.getRecordId());
                ret = curDao.update(curType);
            }

            if (ret > 0) {
                return true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
