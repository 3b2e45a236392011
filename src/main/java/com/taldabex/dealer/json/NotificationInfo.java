/*
 * Holds a notification's content, parameter and creation time as strings exposed only through
 * getters; no setter or constructor here assigns them.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    /**
     * content : text
     * parameter : id
     */

    private String content;
    private String parameter;
    private String created_time;

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getParameter() {
        return parameter;
    }

}
