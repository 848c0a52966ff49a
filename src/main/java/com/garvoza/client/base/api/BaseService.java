/*
 * Declares, as a Retrofit interface, the passenger-side HTTP endpoints that presenters and
 * services call to read articles, notices, order tracks, nearby drivers, company data, tags,
 * coupons, running orders and activities, and to register devices, pay and recharge. Each method
 * returns an RxJava Observable that Retrofit turns into a request when subscribed, and each
 * response body is converted into the named pojo. GET methods put their arguments into the query
 * string, while the @FormUrlEncoded methods send theirs as form fields in the body. Every method
 * except uploadPic carries the app key as a parameter, so callers must pass it on each call.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.Employees;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.base.pojo.Pic;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.base.pojo.Tags;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.login.pojo.Passenger;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations; a method call only builds a cold
 * Observable, and each subscription to it sends a new request, so subscribing twice hits the
 * server twice. Relative paths are resolved against the base URL of the Retrofit instance that
 * created the service.
 */
public interface BaseService {

    /**
     * 根据别名获取文章
     */
    @GET("passenger/api/v1/articlebyalias")
    Observable<Article> getHtml(@Query("app_key") String app_key,
                                @Query("alias") String alias,
                                @Query("companyId") Long companyId);

    /**
     * Unlike companyId in getHtml, which is a boxed Long that Retrofit leaves out of the query
     * string when it is null, the primitive id here is always sent, with 0 sent as the value 0.
     */
    @GET("passenger/api/v1/readNotice")
    Observable<OnMsg> getNoticeById(@Query("id") long id,
                                    @Query("app_key") String app_key);

    /**
     * The key sent is the annotation string order_id, not the Java name orderId, so renaming the
     * parameter changes nothing on the wire while editing the annotation does.
     */
    @GET("passenger/api/v1/gpsPoint")
    Observable<Pathway> queryPathway(@Query("order_id") long orderId,
                                     @Query("app_key") String appKey);


    /**
     * 获取附近司机
     */
    @GET("passenger/api/v1/getNearDrivers")
    Observable<Employees> getNearDrivers(@Query("lat") double lat,
                                         @Query("lng") double lng,
                                         @Query("distance") double distance,
                                         @Query("business") String business,
                                         @Query("app_key") String app_key);

    /**
     * 获取公司信息
     */
    @GET("passenger/api/v1/company")
    Observable<Company> getCompany(@Query("city_code") String cityCode,
                                   @Query("ad_code") String adCode,
                                   @Query("app_key") String app_key);


    /**
     * 获取标签
     */
    @GET("passenger/api/v1/tags")
    Observable<Tags> queryTags(@Query("company_id") long companyId,
                               @Query("app_key") String app_key,
                               @Query("page") int page,
                               @Query("limit") int limit,
                               @Query("type") String type);

    /**
     * orderChannel goes out under the key channel and serviceType as an int; page and limit come
     * in that order here, the same order as queryTags, which callers rely on when they pass the
     * arguments by position.
     */
    @GET("passenger/api/v1/coupons")
    Observable<OrderCoupons> queryCoupons(@Query("passenger_id") long passengerID,
                                          @Query("app_key") String appKey,
                                          @Query("page") int page,
                                          @Query("limit") int limit,
                                          @Query("channel") String orderChannel,
                                          @Query("service_type") int serviceType);


    /**
     * Argument order here is limit before page, the reverse of queryTags and queryCoupons; both
     * are ints, so swapped arguments still compile and silently ask for a different page size and
     * page.
     */
    @GET("passenger/api/v1/runingOrders")
    Observable<RunOrders> queryRunOrders(@Query("passenger_id") long passengerID,
                                         @Query("limit") int limit,
                                         @Query("page") int page,
                                         @Query("app_key") String appKey);


    /**
     * 查询运营活动列表
     *
     * @param page          分页页数
     * @param limit         每页条数
     * @param app_key
     * @param company_id
     * @param show_location 展示位置
     */
    @GET("passenger/api/v1/activesInfo")
    Observable<Actives> queryActivesInfo(@Query("page") int page,
                                         @Query("limit") int limit,
                                         @Query("app_key") String app_key,
                                         @Query("company_id") long company_id,
                                         @Query("show_location") int show_location);


    /**
     * 更新推送Id
     *
     * @param device_type 设备信息
     * @param app_version 版本信息
     * @param id          乘客id
     * @param information 推送设备Id
     */
    @FormUrlEncoded
    @PUT("passenger/api/v1/device")
    Observable<BaseRes> putDevice(@Field("device_type") String device_type,
                                  @Field("app_version") String app_version,
                                  @Field("id") long id,
                                  @Field("information") String information,
                                  @Field("app_key") String app_key);


    /**
     * 查询乘客信息
     */
    @GET("passenger/api/v1/passenger")
    Observable<Passenger> updateUserInfo(@Query("id") long id,
                                         @Query("app_key") String app_key);



    /**
     * 查询订单接口
     * @param orderId
     * @param appKey
     */
    @GET("passenger/api/v1/orderFindOne")
    Observable<OneOrder> findOrder(@Query("order_id") long orderId, @Query("app_key") String appKey);



    /**
     * 上传图片接口
     */
    @Multipart
    @POST
    Observable<Pic> uploadPic(@Url String url,
                              @Part("token") RequestBody token,
                              @Part MultipartBody.Part file);

    /**
     * 获取html 页面
     * @param app_key
     * @param id
     */
    @GET("passenger/api/v1/article")
    Observable<Article> html(@Query("app_key") String app_key, @Query("id") long id);

    /**
     * 订单支付
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/pay")
    Observable<BaseRes> pay(@Field("order_id") long orderId,
                            @Field("pay_type") String payType,
                            @Field("passenger_id") long passengerId,
                            @Field("app_key") String appKey);

    /**
     * 余额充值
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/recharge")
    Observable<BaseRes> recharge(@Field("passenger_id") long passengerId,
                                 @Field("money") double money,
                                 @Field("pay_type") String payType,
                                 @Field("app_key") String appKey);
}
