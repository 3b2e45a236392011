/*
 * Serializable bean that holds three string fields of a push message (type, arguments and order),
 * each with a plain getter and setter and no checks, so any field stays null until it is set.
 */
package com.taldabex.dealer.BaiduyunPull;

import java.io.Serializable;

public class PushJsonInfo implements Serializable {
    private String push_type;
    private String push_args;
    private String push_order;

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getPush_args() {
        return push_args;
    }

    public void setPush_args(String push_args) {
        this.push_args = push_args;
    }

    public void setPush_order(String push_order){
        this.push_order =push_order;
    }
    public String getPush_order(){
        return push_order;
    }
}
