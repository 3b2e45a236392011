/*
 * Holds the two strings pm_cn and pm_en that make up one purchase_method entry of
 * CarSelectorCondition; it is Serializable, so it can go into a Bundle.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

public class Purchase implements Serializable{

    private String pm_cn;
    private String pm_en;

    public String getPm_cn() {
        return pm_cn;
    }

    public void setPm_cn(String pm_cn) {
        this.pm_cn = pm_cn;
    }

    public String getPm_en() {
        return pm_en;
    }

    public void setPm_en(String pm_en) {
        this.pm_en = pm_en;
    }
}
