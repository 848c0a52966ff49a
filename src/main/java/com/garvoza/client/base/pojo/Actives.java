/*
 * Reply of the actives query: a list of entries, each with a title.
 */
package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Actives extends BaseRes {
    public List<Active> actives;

    public static class Active {
        public String title;
    }
}
