/*
 * Login or profile reply whose info holds the passenger's id, name, phone, company id and signing
 * flag.
 */
package com.garvoza.client.login.pojo;

import com.garvoza.client.lib.http.BaseRes;

public class Passenger extends BaseRes {
    public Info info;

    public static class Info {
        public long id;
        public String name;
        public String phone;
        public long companyId;
        public boolean canSign;
    }
}
