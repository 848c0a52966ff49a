/*
 * Company reply holding the business names that the map screen lists.
 */
package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Company extends BaseRes {
    public List<String> businessList;
}
