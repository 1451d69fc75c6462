/*
 * Holds the id, image path and name of one business in a pending network transfer; all three are
 * strings left null until their setters run.
 */
package com.BririVik.model;

public class NetworkTransferPendingModel {

    private String businessId;
    /**
     * The image path is stored as given; nothing here resolves it or checks its format.
     */
    private String businessImagePath;
    private String businessName;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessImagePath() {
        return businessImagePath;
    }

    public void setBusinessImagePath(String businessImagePath) {
        this.businessImagePath = businessImagePath;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
