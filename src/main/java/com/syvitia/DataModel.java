/*
 * Plain holder for one list entry: two int values and two strings, all set by the constructor and
 * each readable by a getter, with setters only for the first int and the service string.
 */
package com.syvitia;

public class DataModel {

    int ivImageService, ivDetails;
    String strService;
    String strServiceDetails;

    /**
     * The parameters come in int, string, int, string order, which differs from the field
     * declaration order.
     */
    public DataModel(int ivImageService, String strService, int ivDetails, String strServiceDetails) {
        this.ivImageService = ivImageService;
        this.strService = strService;
        this.ivDetails = ivDetails;
        this.strServiceDetails = strServiceDetails;
    }

    public int getIvDetails() {
        return ivDetails;
    }

    public String getStrServiceDetails() {
        return strServiceDetails;
    }

    public int getIvImageService() {
        return ivImageService;
    }

    public void setIvImageService(int ivImageService) {
        this.ivImageService = ivImageService;
    }

    public String getStrService() {
        return strService;
    }

    public void setStrService(String strService) {
        this.strService = strService;
    }
}
