/*
 * Reply type that carries no fields beyond the common code and message.
 */
package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;

public class OnMsg extends BaseRes {
}
