/*
 * Carries one transfer record as mutable text fields: network identity, image path and name, from
 * and to user and business identifiers, and a transfer status. Each accessor stores or returns the
 * given reference without checks, and every field starts null.
 */
package com.BririVik.model;

/**
 * Does not implement Serializable, unlike NetworkModel, so sending it through Java object
 * serialization throws NotSerializableException.
 */
public class NetworkTransferModel {

    private String networkIbnId;
    private String imagePath;
    private String networkName;
    private String cId;
    private String fromUserId;
    private String toUserId;
    private String fromBusinessId;

    public String getFromBusinessId() {
        return fromBusinessId;
    }

    public void setFromBusinessId(String fromBusinessId) {
        this.fromBusinessId = fromBusinessId;
    }

    /**
     * These are declared after some accessors but are still ordinary instance fields; where they
     * are declared has no effect on their behaviour.
     */
    private String toBusinessId;
    private String transferStatus;

    /**
     * The status is free text; no values are checked or enumerated here.
     */
    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getNetworkIbnId() {
        return networkIbnId;
    }

    public void setNetworkIbnId(String networkIbnId) {
        this.networkIbnId = networkIbnId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToBusinessId() {
        return toBusinessId;
    }

    public void setToBusinessId(String toBusinessId) {
        this.toBusinessId = toBusinessId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
