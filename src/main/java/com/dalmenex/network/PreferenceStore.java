/*
 * Wraps one private SharedPreferences file in a process-wide singleton. init must run before
 * getInstance, or getInstance throws. put and get choose the typed SharedPreferences call from the
 * runtime class name of the value or default, and the typed getters pass fixed defaults through
 * get. Writes use apply, so they are queued rather than written at once.
 */
package com.dalmenex.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final static String PREFS_NAME = "login_info_mss";
    /**
     * The field is static and set only by the first init, so that Context picks the file for the
     * whole process.
     */
    private static SharedPreferences prefs;


    private static PreferenceStore instance = null;
    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Synchronized so that two first calls at once build only one instance; later calls ignore
     * their Context.
     */
    public synchronized static void init(Context context) {
        if (null == instance){
            instance = new PreferenceStore(context);
        }
    }

    public static PreferenceStore getInstance(){
        if (null == instance){
            throw new RuntimeException("class should init!");
        }
        return instance;
    }


    /**
     * Removes every key in this file, including the "token" that UserSession stores here.
     */
    public void clear2() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
    }

    public void put(String key, Object object) {
        // 根据类型分别存储
        String type = "";
        // A null value, or any type outside the five handled ones, writes nothing, though apply
        // still runs.
        if (object == null){
            type = "";
        }else{
            type = object.getClass().getSimpleName();
        }
        // 获取编辑器
        SharedPreferences.Editor editor = prefs.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    /**
     * The type of the default chooses the reader, and a null or unsupported default returns null.
     * Reading a key that was stored under another type throws ClassCastException from
     * SharedPreferences.
     */
    public Object get(String key, Object o) {
        // 根据偏好类型分别获取
        String type = "";
        if (o ==null){
            type = "";
        }else{
            type = o.getClass().getSimpleName();
        }
        if ("Integer".equals(type)) {
            return prefs.getInt(key, (Integer) o);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) o);
        } else if ("String".equals(type)) {
            return prefs.getString(key, (String) o);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) o);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) o);
        }
        return null;
    }


    public String getString(String key, String o){
        return (String) get(key, o);
    }

    public Boolean getBoolean(String key) {
        return (Boolean) get(key, false);
    }

    public Integer getInteger(String key) {
        return (Integer) get(key, 0);
    }

    public Long getLong(String key) {
        // The lowercase 0l is a Long zero, so the Long branch is taken.
        return (Long) get(key, 0l);
    }

    public Float getFloat(String key) {
        return (Float) get(key, 0f);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }
}
