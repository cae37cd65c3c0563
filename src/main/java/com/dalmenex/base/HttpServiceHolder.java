/*
 * Takes the shared ApiService from ApiManager when constructed, and release clears the field so
 * the holder no longer references it.
 */
package com.dalmenex.base;

import com.dalmenex.http.ApiManager;
import com.dalmenex.http.ApiService;

/**
 * http service 保持器
 */
public class HttpServiceHolder {
    protected ApiService httpService;

    public HttpServiceHolder() {
        httpService = ApiManager.getApiService();
    }

	public void release(){
    	if(httpService != null){
    		httpService = null;
		}
	}
}
