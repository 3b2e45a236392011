/*
 * Gathers a series id, exterior and interior color choices and an extra requirement as four string
 * properties with matching getters and setters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class FeedPostInfo implements Serializable {
    /**
     * series_id : 0
     * external_color :
     * interior_color :
     * extra_requirement :
     */

    private String series_id;
    /**
     * series_id is a String here while ChildInfo and ModelInfo hold it as Integer, so moving
     * values between them needs explicit conversion, and a non-numeric string would fail
     * Integer.parseInt.
     */
    private String external_color;
    private String interior_color;
    private String extra_requirement;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getExternal_color() {
        return external_color;
    }

    public void setExternal_color(String external_color) {
        this.external_color = external_color;
    }

    public String getInterior_color() {
        return interior_color;
    }

    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }

    public String getExtra_requirement() {
        return extra_requirement;
    }

    public void setExtra_requirement(String extra_requirement) {
        this.extra_requirement = extra_requirement;
    }
}
