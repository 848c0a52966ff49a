/*
 * Plain data holder for one located place: its coordinates, name and address text.
 */
package com.garvoza.client.address.pojo;

public class Site {
    public double lat;
    public double lng;
    public String name;
    public String address;
}
