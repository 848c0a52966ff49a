package com.garvoza.client.lib.http;

/**
 * Common reply of the passenger API: code 1 is success, msg tells why otherwise.
 */
public class BaseRes {
    public int code;
    /**
     * The presenters toast this text when the code isn't 1.
     */
    public String msg;
}
