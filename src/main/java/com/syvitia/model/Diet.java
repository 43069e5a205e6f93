/*
 * Holds a diet's id, name and a file value, all strings copied in and out through accessors
 * without checks.
 */
package com.syvitia.model;

public class Diet {
    String fld_diet_id;
    String fld_diet_name;
    String fld_file;

    public String getFld_diet_id() {
        return fld_diet_id;
    }

    public void setFld_diet_id(String fld_diet_id) {
        this.fld_diet_id = fld_diet_id;
    }

    public String getFld_diet_name() {
        return fld_diet_name;
    }

    public void setFld_diet_name(String fld_diet_name) {
        this.fld_diet_name = fld_diet_name;
    }

    /**
     * fld_file is returned as stored; nothing here turns it into a path or URL.
     */
    public String getFld_file() {
        return fld_file;
    }

    public void setFld_file(String fld_file) {
        this.fld_file = fld_file;
    }
}
