package com.valsavia.mta.util;

/**
 * Answer of the server: a code (200 = success) and its data as a string (JSON text when it holds
 * a list).
 */
public class ResultBean {
    /**
     * Gson fills fields by name, so these names must match the server's JSON keys.
     */
    private int result_code;
    private String result_data;

    public int getResult_code() {
        return result_code;
    }

    public String getResult_data() {
        return result_data;
    }

    @Override
    public String toString() {
        return "ResultBean{result_code=" + result_code + ", result_data='" + result_data + "'}";
    }
}
