/*
 * Groups seven per-stage strings for one dealer with a single list of OrderListOfLogisticsInfo
 * entries, each reached through a plain getter and setter. The stage values are kept as unparsed
 * text and start as null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class OrderLogisticsInfo implements Serializable {
    private String data_dealer_id;
    private String data_first_stage;
    private String data_enter_warehouse;
    private String data_distribution;
    private String data_transport;
    private String data_arrival_port;
    private String data_complete;
    /**
     * Unlike the other fields, this one has no access modifier, so code in the same package can
     * read or replace it directly without the accessors. The getter returns this same list
     * instance.
     */
    List<OrderListOfLogisticsInfo> data_order_list;
    public List<OrderListOfLogisticsInfo> getData_order_list() {
        return data_order_list;
    }

    public void setData_order_list(
            List<OrderListOfLogisticsInfo> data_order_list) {
        this.data_order_list = data_order_list;
    }



    /**
     * The accessors below follow a different order from the field declarations. Each simply
     * returns or replaces its field, and each value is null until set.
     */
    public String getData_arrival_port() {
        return data_arrival_port;
    }

    public void setData_arrival_port(String data_arrival_port) {
        this.data_arrival_port = data_arrival_port;
    }

    public String getData_complete() {
        return data_complete;
    }

    public void setData_complete(String data_complete) {
        this.data_complete = data_complete;
    }

    public String getData_dealer_id() {
        return data_dealer_id;
    }

    public void setData_dealer_id(String data_dealer_id) {
        this.data_dealer_id = data_dealer_id;
    }

    public String getData_distribution() {
        return data_distribution;
    }

    public void setData_distribution(String data_distribution) {
        this.data_distribution = data_distribution;
    }

    public String getData_enter_warehouse() {
        return data_enter_warehouse;
    }

    public void setData_enter_warehouse(String data_enter_warehouse) {
        this.data_enter_warehouse = data_enter_warehouse;
    }

    public String getData_first_stage() {
        return data_first_stage;
    }

    public void setData_first_stage(String data_first_stage) {
        this.data_first_stage = data_first_stage;
    }

    public String getData_transport() {
        return data_transport;
    }

    public void setData_transport(String data_transport) {
        this.data_transport = data_transport;
    }
}
