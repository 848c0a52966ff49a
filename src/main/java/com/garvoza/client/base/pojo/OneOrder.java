/*
 * Reply type that adds no fields to the shared code and message.
 */
package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;

public class OneOrder extends BaseRes {
}
