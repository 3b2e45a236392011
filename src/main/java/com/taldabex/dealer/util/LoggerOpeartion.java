/*
 * Collects one operation-log record and sends it through the app's UserService. The constructor
 * fills in device, location, IMEI and app-version fields from DeviceUtil, GLApplication and
 * SharePreferencesUtils. Callers then set the page, operation and timing fields and call
 * uploadData, which posts the record asynchronously.
 */
package com.taldabex.dealer.util;

import android.content.Context;

import com.taldabex.app.ui.util.DeviceUtil;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.json.LoggerOperationInfo;

import common.retrofit.RTHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 操作日志
 */

public class LoggerOpeartion {
    final UserService service = RTHttpClient.create(UserService.class);
    LoggerOperationInfo loi = new LoggerOperationInfo();
    public LoggerOpeartion(Context context){
        // An exception stops the filling at the step that threw, leaving the later fields unset,
        // but the logger is still constructed.
        try{
            loi.setData_ip(DeviceUtil.IP);
            loi.setData_province(DeviceUtil.provinceName);
            loi.setData_city(DeviceUtil.cityName);
            loi.setData_address(DeviceUtil.addressName);
            loi.setData_token(GLApplication.Imei);
            loi.setData_device(DeviceUtil.getDeviceModel());
            loi.setData_app_version(SharePreferencesUtils.getVersion(context));
            loi.setData_operating_system(DeviceUtil.getDeviceVersion());
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    public void uploadData(){
        // Both callbacks are empty, so the caller learns nothing of the request's success or
        // failure.
        service.uploadOperationLoggerInfo(loi, new Callback<String>() {
            @Override
            public void success(String s, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }





    /**
     * These setters forward to the shared record; a value must be set before uploadData for it to
     * be included in the upload.
     */
    public void setData_page(String data_page) {
        loi.setData_page(data_page);
    }

    public void setData_operation(String data_operation) {
        loi.setData_operation(data_operation);
    }

    public void setData_op_start(String data_op_start) {
        loi.setData_op_start(data_op_start);
    }

    public void setData_op_end(String data_op_end) {
        loi.setData_op_end(data_op_end);
    }

    public void setData_api_call_time(String data_api_call_time) {
        loi.setData_api_call_time(data_api_call_time);
    }

    public void setData_api_receive_time(String data_api_receive_time) {
        loi.setData_api_receive_time(data_api_receive_time);
    }
}
