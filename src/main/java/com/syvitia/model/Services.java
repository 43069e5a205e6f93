/*
 * Stores one string in field link behind the fld_services accessors.
 */
package com.syvitia.model;

public class Services {
    String link;

    public String getFld_services() {
        return link;
    }

    public void setFld_services(String fld_services) {
        this.link = fld_services;
    }
}
