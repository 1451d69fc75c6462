/*
 * Pairs one country name with its list of states. The list is stored and returned by reference, so
 * edits made through getStates change this object.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class CountryStateModel {

    private String country;
    private ArrayList<String> states;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setStates(ArrayList<String> states) {
        this.states = states;
    }
}
