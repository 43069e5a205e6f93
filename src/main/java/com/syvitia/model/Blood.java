/*
 * Holds a blood group name and its id as strings.
 */
package com.syvitia.model;

public class Blood {
    String fld_blood_group;
    String fld_id;


    public String getFld_id() {
        return fld_id;
    }

    public void setFld_id(String fld_id) {
        this.fld_id = fld_id;
    }

    public String getFld_blood_group() {
        return fld_blood_group;
    }

    public void setFld_blood_group(String fld_blood_group) {
        this.fld_blood_group = fld_blood_group;
    }

    /**
     * toString yields only the group name, unchanged and possibly null, so any text built from
     * this object shows that name and never the id.
     */
    @Override
    public String toString() {
        return fld_blood_group;
    }
}
