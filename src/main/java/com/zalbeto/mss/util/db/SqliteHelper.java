/*
 * Opens the local SQLite database through OrmLite and hands out DAOs for the UserApiModel and
 * HistoryAPI tables. getInstance builds one helper from the application context, and the cache
 * services reach the database only through it. onCreate builds both tables. onUpgrade drops both
 * tables and calls onCreate again, so stored rows are lost on a version change. Each DAO is
 * created on first request and kept in a field for later calls.
 */
package com.zalbeto.mss.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalmenex.base.MainApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class SqliteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mcar.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which empties both tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static SqliteHelper mInstance = null;

    private Dao<HistoryAPI, Integer> mHistoryDao = null;
    private Dao<UserApiModel, Integer> mUserInfoDao = null;

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * 得到对象的单例
     */
    public static SqliteHelper getInstance() {
        // Created on first use; later calls return the same helper and its cached DAOs.
        if (mInstance == null) {
            mInstance = new SqliteHelper(MainApplication.getInstance());
        }

        return mInstance;
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Errors here are only logged, so the database can open with one or both tables
            // missing.
            TableUtils.createTable(connectionSource, UserApiModel.class);
            TableUtils.createTable(connectionSource, HistoryAPI.class);
            Log.e(SqliteHelper.class.getName(), "创建数据库成功");
        } catch (SQLException e) {
            Log.e(SqliteHelper.class.getName(), "创建数据库失败", e);
        } catch (java.sql.SQLException e) {

            e.printStackTrace();
        }
    }

    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            //每当当前版本dao类发生变化，或者升级时候，需要删除所有表，然后重新创建
            TableUtils.dropTable(connectionSource, UserApiModel.class, true);
            // The true argument ignores drop errors, such as a table that was never created. The
            // version numbers are used only in log messages.
            TableUtils.dropTable(connectionSource, HistoryAPI.class, true);
            onCreate(sqLiteDatabase, connectionSource);
            Log.e(SqliteHelper.class.getName(), "更新数据库成功");
        } catch (SQLException e) {
            Log.e(SqliteHelper.class.getName(), "更新数据库失败" + oldVersion + " to new " + newVersion, e);
        } catch (java.sql.SQLException e) {

            e.printStackTrace();
        }
    }


    public Dao<HistoryAPI, Integer> getHistoryDao() throws SQLException {
        if (mHistoryDao == null) {
            try {
                // If getDao fails, the field stays null, null is returned, and the next call tries
                // again.
                mHistoryDao = getDao(HistoryAPI.class);
            } catch (java.sql.SQLException e) {

                e.printStackTrace();
            }
        }
        return mHistoryDao;
    }

    public Dao<UserApiModel, Integer> getUserDao() throws SQLException {
        if (mUserInfoDao == null) {
            try {
                mUserInfoDao = getDao(UserApiModel.class);
            } catch (java.sql.SQLException e) {

                e.printStackTrace();
            }
        }
        return mUserInfoDao;
    }
}
