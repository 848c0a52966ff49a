package com.garvoza.client.pay.core;

/**
 * Result of an asynchronous payment; "success" when paid.
 */
public class XPayEvent {
    /**
     * Compared with "success" to tell a paid result from any other.
     */
    public final String resultStr;

    public XPayEvent(String resultStr) {
        this.resultStr = resultStr;
    }
}
