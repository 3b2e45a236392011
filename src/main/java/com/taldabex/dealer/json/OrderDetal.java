/*
 * Carries a name_cn string, a vin_number string and a list of LogInfo entries, each read and
 * replaced through its own getter and setter; all three are null until set.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class OrderDetal {
    private String name_cn;
    private String vin_number;
    private List<LogInfo> logistics;

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getVin_number() {
        return vin_number;
    }

    public void setVin_number(String vin_number) {
        this.vin_number = vin_number;
    }

    public List<LogInfo> getLogistics() {
        return logistics;
    }

    public void setLogistics(List<LogInfo> logistics) {
        this.logistics = logistics;
    }
}
