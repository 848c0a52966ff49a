/*
 * Lazily builds one Retrofit client for BaseService that reads JSON with Gson and returns RxJava 2
 * types, and shares it under a synchronized accessor. The base URL comes from APPCfg.API_URL once,
 * when the first getInstance call builds the client, so later changes to that field don't reach
 * it.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.lib.APPCfg;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi {
    private static BaseApi instance;
    public final BaseService service;

    private BaseApi() {
        service = new Retrofit.Builder()
                .baseUrl(APPCfg.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseService.class);
    }

    public static synchronized BaseApi getInstance() {
        if (instance == null) {
            instance = new BaseApi();
        }
        return instance;
    }
}
