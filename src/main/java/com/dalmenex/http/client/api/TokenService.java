package com.dalmenex.http.client.api;

import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TokenDataBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Token refresh on the app's own server, the same endpoint as ApiService.refreshToken.
 */
public interface TokenService {

    @GET("api/refresh/{rtoken}")
    Call<BaseObject<TokenDataBean>> refreshToken(@Path("rtoken") String refresh_token);
}
