/*
 * Running-orders reply: a list of orders, each with an id and an amount.
 */
package com.garvoza.client.base.pojo;

import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class RunOrders extends BaseRes {
    public List<Order> orders;

    public static class Order {
        public long id;
        public double amount;
    }
}
