/*
 * Describes one vital type: its name, unit and type id, all strings.
 */
package com.syvitia.model;

public class Vitals {
    String fld_type;
    String fld_unit;
    String fld_type_id;

    public String getFld_type_id() {
        return fld_type_id;
    }

    public void setFld_type_id(String fld_type_id) {
        this.fld_type_id = fld_type_id;
    }

    public String getFld_type() {
        return fld_type;
    }

    public void setFld_type(String fld_type) {
        this.fld_type = fld_type;
    }

    public String getFld_unit() {
        return fld_unit;
    }

    public void setFld_unit(String fld_unit) {
        this.fld_unit = fld_unit;
    }

    /**
     * toString gives only the type name, so text built from this object omits the unit and id.
     */
    @Override
    public String toString() {
        return fld_type;
    }
}
