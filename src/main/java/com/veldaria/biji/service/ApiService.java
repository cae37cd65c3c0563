package com.veldaria.biji.service;

import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.UpdateBean;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * The app server's version check, made on the Retrofit of the app's own server
 * (com.dalmenex.http.HttpClient.getInstance()).
 */
public interface ApiService {

    static ApiService create(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    //检测新版本
    @GET("api/update")
    Call<BaseObject<UpdateBean>> checkVersion();
}
