/*
 * Pairs a country name with its phone code and a check flag, all stored and returned as given.
 */
package com.BririVik.model;

public class CountryModel {

    /**
     * Starts false; it is read with getCheck rather than isCheck.
     */
    private boolean check;
    private String countryName;
    private String phoneCode;

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean getCheck() {
        return check;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
