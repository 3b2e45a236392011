/*
 * Groups option filter entries into four category lists, APPEARANCE, CONTROLL, INTERIOR and
 * SECURITY, each with a getter and setter that keep the upper-case field name, for example
 * getCONTROLL. It sits under option_items in CarSelectorCondition, and each list is null until
 * set.
 */
package com.taldabex.dealer.model;

import java.util.List;

public class OptionItems {
    private List<OptionItemCondition> APPEARANCE;
    private List<OptionItemCondition> CONTROLL;
    private List<OptionItemCondition> INTERIOR;
    private List<OptionItemCondition> SECURITY;

    public List<OptionItemCondition> getAPPEARANCE() {
        return APPEARANCE;
    }

    public void setAPPEARANCE(List<OptionItemCondition> APPEARANCE) {
        this.APPEARANCE = APPEARANCE;
    }

    public List<OptionItemCondition> getCONTROLL() {
        return CONTROLL;
    }

    public void setCONTROLL(List<OptionItemCondition> CONTROLL) {
        this.CONTROLL = CONTROLL;
    }

    public List<OptionItemCondition> getINTERIOR() {
        return INTERIOR;
    }

    public void setINTERIOR(List<OptionItemCondition> INTERIOR) {
        this.INTERIOR = INTERIOR;
    }

    public List<OptionItemCondition> getSECURITY() {
        return SECURITY;
    }

    public void setSECURITY(List<OptionItemCondition> SECURITY) {
        this.SECURITY = SECURITY;
    }
}
