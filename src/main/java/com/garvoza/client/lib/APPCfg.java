package com.garvoza.client.lib;

public class APPCfg {
    /**
     * Sent with every request to name this client.
     */
    public static final String APP_KEY = "garvoza_passenger";
    /**
     * The passenger API's base URL; the start and the tests point it at the stand-in on this machine.
     */
    public static String API_URL = "http://localhost:8080/";
}
