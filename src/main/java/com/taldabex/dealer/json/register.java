/*
 * Holds two strings, data_error_code and data_error_status, read and set through plain accessors.
 * Both stay null until set, and neither is parsed or checked here.
 */
package com.taldabex.dealer.json;

public class register {
    private String data_error_code;
    private String data_error_status;

    public String getData_error_code() {
        return data_error_code;
    }

    public void setData_error_code(String data_error_code) {
        this.data_error_code = data_error_code;
    }

    public String getData_error_status() {
        return data_error_status;
    }

    public void setData_error_status(String data_error_status) {
        this.data_error_status = data_error_status;
    }
}
