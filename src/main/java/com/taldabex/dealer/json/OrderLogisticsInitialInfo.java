/*
 * Holds the same seven stage strings as OrderLogisticsInfo, but instead of one order list it keeps
 * a separate list of OrderListOfLogisticsInfo entries for five of the stages. Each field has only
 * a plain getter and setter, and everything starts as null. Nothing ties a stage string to the
 * length of its list, so a caller that needs the two to agree must check them itself.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class OrderLogisticsInitialInfo implements Serializable {
    private String data_dealer_id;
    /**
     * data_dealer_id and data_first_stage are the only string fields with no matching _list field;
     * each of the other five pairs with one list below.
     */
    private String data_first_stage;
    private String data_enter_warehouse;
    private String data_distribution;
    private String data_transport;
    private String data_arrival_port;
    private String data_complete;
    /**
     * The five lists are independent: nothing stops the same entry, or the same data_order_id,
     * from appearing in more than one of them, and an unset list reads back as null rather than
     * empty.
     */
    private List<OrderListOfLogisticsInfo> data_distribution_list;
    private List<OrderListOfLogisticsInfo> data_enter_warehouse_list;
    private List<OrderListOfLogisticsInfo> data_transport_list;
    private List<OrderListOfLogisticsInfo> data_arrival_port_list;
    private List<OrderListOfLogisticsInfo> data_complete_list;

    public String getData_dealer_id() {
        return data_dealer_id;
    }

    public void setData_dealer_id(String data_dealer_id) {
        this.data_dealer_id = data_dealer_id;
    }

    public String getData_first_stage() {
        return data_first_stage;
    }

    public void setData_first_stage(String data_first_stage) {
        this.data_first_stage = data_first_stage;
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

    public String getData_transport() {
        return data_transport;
    }

    public void setData_transport(String data_transport) {
        this.data_transport = data_transport;
    }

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

    /**
     * Returns the stored list itself, so sorting or filtering it in place changes what later
     * callers see; the same holds for the other four list getters.
     */
    public List<OrderListOfLogisticsInfo> getData_distribution_list() {
        return data_distribution_list;
    }

    public void setData_distribution_list(
            List<OrderListOfLogisticsInfo> data_distribution_list) {
        this.data_distribution_list = data_distribution_list;
    }

    public List<OrderListOfLogisticsInfo> getData_enter_warehouse_list() {
        return data_enter_warehouse_list;
    }

    public void setData_enter_warehouse_list(
            List<OrderListOfLogisticsInfo> data_enter_warehouse_list) {
        this.data_enter_warehouse_list = data_enter_warehouse_list;
    }

    public List<OrderListOfLogisticsInfo> getData_transport_list() {
        return data_transport_list;
    }

    public void setData_transport_list(
            List<OrderListOfLogisticsInfo> data_transport_list) {
        this.data_transport_list = data_transport_list;
    }

    public List<OrderListOfLogisticsInfo> getData_arrival_port_list() {
        return data_arrival_port_list;
    }

    public void setData_arrival_port_list(
            List<OrderListOfLogisticsInfo> data_arrival_port_list) {
        this.data_arrival_port_list = data_arrival_port_list;
    }

    public List<OrderListOfLogisticsInfo> getData_complete_list() {
        return data_complete_list;
    }

    public void setData_complete_list(
            List<OrderListOfLogisticsInfo> data_complete_list) {
        this.data_complete_list = data_complete_list;
    }
}
