/*
 * Holds an FAQ entry as three strings: its id, a module name and a description, set and read
 * without checks.
 */
package com.syvitia.model;

public class FAQ {
    String fld_faq_id;
    String fld_module_name;
    String fld_description;

    public String getFld_faq_id() {
        return fld_faq_id;
    }

    public void setFld_faq_id(String fld_faq_id) {
        this.fld_faq_id = fld_faq_id;
    }

    public String getFld_module_name() {
        return fld_module_name;
    }

    public void setFld_module_name(String fld_module_name) {
        this.fld_module_name = fld_module_name;
    }

    /**
     * The description is returned as stored; any formatting is left to the caller.
     */
    public String getFld_description() {
        return fld_description;
    }

    public void setFld_description(String fld_description) {
        this.fld_description = fld_description;
    }
}
