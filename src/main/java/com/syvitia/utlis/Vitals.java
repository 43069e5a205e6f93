/*
 * Holds one vital-sign type as three strings, filled by the response converter for getVitals or
 * through the setters.
 */
package com.syvitia.utlis;

public class Vitals {

    String fld_type_id;
    String fld_type;
    String fld_unit;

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
     * Returns only fld_type, so anything that shows this object as text shows the type label, or
     * null if it is unset.
     */
    @Override
    public String toString() {
        return fld_type;
    }
}
