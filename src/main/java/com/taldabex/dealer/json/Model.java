/*
 * Holds a model id and description as strings; the fields are public, so callers can bypass the
 * getters and setters entirely.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class Model implements Serializable {
     public String model_id;
    public String model_desc;

    public String getModel_desc() {
        return model_desc;
    }

    public void setModel_desc(String model_desc) {
        this.model_desc = model_desc;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }
}
