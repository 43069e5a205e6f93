/*
 * Stores a contact number in fld_org_contact, read and written through the fld_mobile accessors.
 */
package com.syvitia.model;

public class Mobile {
    String fld_org_contact;

    public String getFld_mobile() {
        return fld_org_contact;
    }

    public void setFld_mobile(String fld_mobile) {
        this.fld_org_contact = fld_mobile;
    }
}
