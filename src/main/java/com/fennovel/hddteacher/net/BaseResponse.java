/*
 * Gson fills these fields by name from the response JSON.
 */
package com.fennovel.hddteacher.net;

/**
 * The server's answer: code 0 is success, any other code is an error that msg explains.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
