/*
 * Pairs a year string with a list of Model entries named source_region, through plain getters and
 * setters; with no serialVersionUID declared, changing fields breaks reading copies serialized
 * earlier.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class AddModel implements Serializable{
    private String vehicle_year;
    private List<Model> source_region;

    public String getVehicle_year() {
        return vehicle_year;
    }

    public void setVehicle_year(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public List<Model> getSource_region() {
        return source_region;
    }

    public void setSource_region(List<Model> source_region) {
        this.source_region = source_region;
    }
}
