/*
 * Unchecked error that carries the API's numeric result code along with its message.
 */
package com.garvoza.client.lib.http;

public class DataException extends RuntimeException {
    public final int code;

    public DataException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
