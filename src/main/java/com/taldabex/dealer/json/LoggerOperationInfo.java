/*
 * Records one user operation for logging: where it came from (IP, province, city, address, device,
 * token), what happened (page and operation), when (operation start and end, API call and receive
 * times), plus the app version and operating system. Every value is a String with a getter and
 * setter, and none is checked or derived, so timestamps keep whatever format the caller supplies.
 */
package com.taldabex.dealer.json;

public class LoggerOperationInfo {
    /**
     * All fourteen fields are package-private, so same-package code can set them without the
     * setters; the class does not implement Serializable.
     */
    String data_ip;
    String data_province;
    String data_city;
    String data_address;
    String data_device;
    String data_token;
    String data_page;//页面名称
    String data_operation;//操作名称
    /**
     * Start and end are separate strings and nothing here checks that end follows start, so any
     * duration must come from parsing both values in a common format.
     */
    String data_op_start;//操作开始时间
    String data_op_end;//操作结束时间
    /**
     * Together with data_api_receive_time this brackets one call; if both held millisecond
     * timestamps, say 1000 and 1250, the wait would be 250 ms, but no such calculation happens in
     * this class.
     */
    String data_api_call_time;//调用接口时间
    String data_api_receive_time;//接口返回时间
    String data_app_version;
    String data_operating_system;

    public String getData_ip() {
        return data_ip;
    }

    public void setData_ip(String data_ip) {
        this.data_ip = data_ip;
    }

    public String getData_province() {
        return data_province;
    }

    public void setData_province(String data_province) {
        this.data_province = data_province;
    }

    public String getData_city() {
        return data_city;
    }

    public void setData_city(String data_city) {
        this.data_city = data_city;
    }

    public String getData_address() {
        return data_address;
    }

    public void setData_address(String data_address) {
        this.data_address = data_address;
    }

    public String getData_device() {
        return data_device;
    }

    public void setData_device(String data_device) {
        this.data_device = data_device;
    }

    public String getData_token() {
        return data_token;
    }

    public void setData_token(String data_token) {
        this.data_token = data_token;
    }

    public String getData_page() {
        return data_page;
    }

    public void setData_page(String data_page) {
        this.data_page = data_page;
    }

    public String getData_operation() {
        return data_operation;
    }

    public void setData_operation(String data_operation) {
        this.data_operation = data_operation;
    }

    public String getData_op_start() {
        return data_op_start;
    }

    public void setData_op_start(String data_op_start) {
        this.data_op_start = data_op_start;
    }

    public String getData_op_end() {
        return data_op_end;
    }

    public void setData_op_end(String data_op_end) {
        this.data_op_end = data_op_end;
    }

    public String getData_api_call_time() {
        return data_api_call_time;
    }

    public void setData_api_call_time(String data_api_call_time) {
        this.data_api_call_time = data_api_call_time;
    }

    public String getData_api_receive_time() {
        return data_api_receive_time;
    }

    public void setData_api_receive_time(String data_api_receive_time) {
        this.data_api_receive_time = data_api_receive_time;
    }

    public String getData_app_version() {
        return data_app_version;
    }

    public void setData_app_version(String data_app_version) {
        this.data_app_version = data_app_version;
    }

    public String getData_operating_system() {
        return data_operating_system;
    }

    public void setData_operating_system(String data_operating_system) {
        this.data_operating_system = data_operating_system;
    }
}
