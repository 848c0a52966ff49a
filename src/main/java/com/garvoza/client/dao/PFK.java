/*
 * String keys for the app's shared preferences, covering login, member and company fields,
 * location data and language; PayActivity reads CAN_SIGN as a boolean that defaults to false.
 */
package com.garvoza.client.dao;

/**
 * SharedPreferences 数据结构
 * <p>
 *
 */
public interface PFK {
    String USER_TOKEN = "user_token";
    String MEMBER_ID = "member_id";
    String PHONE = "phone";
    String COMPANY_ID = "company_id";
    String MEMBER_COMPANY_ID = "member_company_id";
    String NAME = "name";
    String AVATAR = "avatar";
    String COMPANY_PHONE = "company_phone";
    String COMPANY_NAME = "company_name";
    String CAN_SIGN = "can_sign";
    String GUIDE = "guide";
    String USER_ORDER_NUM = "user_order_num";
    String VERSION = "member_version";

    /**
     * Location keys carry an lbs_ prefix in their stored strings, while the two company code keys
     * in this block do not.
     */
    String ADCODE = "lbs_adcode";
    String CITYCODE = "lbs_citycode";
    String COUNTRY = "lbs_country";
    String COMPANY_AD_CODE = "company_ad_code";
    String COMPANY_CITY_CODE = "company_city_code";
    String LAT = "lbs_lat";
    String LNG = "lbs_lng";
    String CITYNAME = "lbs_cityname";

    String LANGUAGE = "language";
    String IS_LOGIN = "is_login";
}
