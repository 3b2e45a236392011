/*
 * Wraps a single boolean, cheakbox, which reads false until setCheakbox stores another value.
 */
package com.taldabex.dealer.json;

public class Refresh {

    private boolean cheakbox;
    public boolean isCheakbox() {
        return cheakbox;
    }

    public void setCheakbox(boolean cheakbox) {
        this.cheakbox = cheakbox;
    }
}
