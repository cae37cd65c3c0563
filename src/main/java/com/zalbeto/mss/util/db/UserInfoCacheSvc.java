/*
 * Caches user records in the UserApiModel table through the DAO from the SqliteHelper singleton.
 * Lookups match either the EaseMobUserName column or the Id column and return the first row found.
 * The createOrUpdate overloads call one of these lookups, then insert a new row or update the
 * found one. They return true only when the DAO reports at least one changed row. A failed lookup
 * returns null just like a missing row, so it leads to an insert.
 */
package com.zalbeto.mss.util.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户表缓存处理
 */
public class UserInfoCacheSvc {
    /**
     * 找到所有的用户数据
     */
    public static List<UserApiModel> getAllList() {
        Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
        List<UserApiModel> list;
        try {
            list = curDao.queryBuilder().query();
        } catch (java.sql.SQLException e) {
            // Returns null on failure without printing the stack trace. An empty table yields an empty list.
            return null;
        }
        return list;
    }

    /**
     * 根据chatUserName命名id查找用户对象
     */
    public static UserApiModel getByChatUserName(String id) {
        Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
        UserApiModel oList = null;
        try {
            // queryForFirst gives null when no row matches, so callers cannot tell a miss from a
            // failed query.
            oList = curDao.queryBuilder().where().eq("EaseMobUserName", id).queryForFirst();
        } catch (java.sql.SQLException e) {
            return null;
        }
        return oList;
    }

    /**
     * 根据ID查找用户对象
     */
    public static UserApiModel getById(long id) {
        Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
        UserApiModel oList = null;
        try {

            // Matches the Id column, which is separate from the record id that createOrUpdate
            // copies between objects.
            oList = curDao.queryBuilder().where().eq("Id", id).queryForFirst();
        } catch (java.sql.SQLException e) {
            return null;
        }
        return oList;
    }

    /**
     * This overload is keyed by chat user name. It writes name and head image every time a row is
     * found, even when nothing changed.
     */
    public static boolean createOrUpdate(String chatUserName, String name, String headimg) {
        int ret = 0;
        try {
            Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
            UserApiModel oList = getByChatUserName(chatUserName);
            if (oList == null) {
                UserApiModel tempObj = new UserApiModel();
                tempObj.setUsername(name);
                tempObj.setHeadImg(headimg);
                tempObj.setEaseMobUserName(chatUserName);
                ret = curDao.create(tempObj);
            } else {
                oList.setUsername(name);
                oList.setHeadImg(headimg);
                oList.setEaseMobUserName(chatUserName);
                ret = curDao.update(oList);
            }
            if (ret > 0) {
                Log.i("UserInfoCacheSvc", "操作成功~");
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("UserInfoCacheSvc", "操作异常~");
        }
        return false;
    }

    public static boolean createOrUpdate(UserApiModel curType) {
        int ret = 0;
        if (curType == null) {
            return false;
        }
        try {
            Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
            // Reads the public Id field directly as the match key.
            UserApiModel oList = getById(curType.Id);
            if (oList == null) {
                ret = curDao.create(curType);
            } else {
                // Carrying over the stored record id makes update replace that row; without it,
                // the update would target whatever record id curType holds.
                curType.setRecordId(oList.getRecordId());
                ret = curDao.update(curType);
            }

            if (ret > 0) {
                Log.i("UserInfoCacheSvc", "操作成功~");
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("UserInfoCacheSvc", "操作异常~");
        }
        return false;
    }

    /**
     * Works like the three-argument overload but also stores id, and it skips the write when id,
     * name and head image already match. Example: the stored row has Id 5, name a and head image
     * x. A call with 5, a and y differs in head image, so update runs and returns 1, and the
     * method returns true.
     */
    public static boolean createOrUpdate(long id, String chatUserName, String name, String headimg) {
        int ret = 0;
        try {
            Dao<UserApiModel, Integer> curDao = SqliteHelper.getInstance().getUserDao();
            UserApiModel oList = getByChatUserName(chatUserName);
            if (oList == null) {
                UserApiModel tempObj = new UserApiModel();
                tempObj.setId(id);
                tempObj.setUsername(name);
                tempObj.setHeadImg(headimg);
                tempObj.setEaseMobUserName(chatUserName);
                ret = curDao.create(tempObj);
                // Pointing oList at the new object lets the success log below print the created
                // record.
                oList = tempObj;
            } else {
                // name and headimg must be non-null. When id, name and headimg all match the stored
                // row nothing is written, ret stays 0, and false is returned.
                if (oList.Id == id && name.equals(oList.getUsername()) && headimg.equals(oList.getHeadImg())) {
                    //数据没有跟新过、不用再更新
                } else {
                    // The chat user name is written back unchanged because it was the lookup key.
                    oList.setId(id);
                    oList.setUsername(name);
                    oList.setHeadImg(headimg);
                    oList.setEaseMobUserName(chatUserName);
                    ret = curDao.update(oList);
                }
            }
            if (ret > 0) {
                Log.i("UserInfoCacheSvc", "操作成功~" + oList.toString());
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("UserInfoCacheSvc", "操作异常~");
        }
        return false;
    }
}
