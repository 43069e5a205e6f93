/*
 * Pairs a branch id with its name, both strings set and read through plain accessors.
 */
package com.syvitia.model;

public class Branch {
    String fld_branch_id;
    String fld_branch_name;

    public String getFld_branch_id() {
        return fld_branch_id;
    }

    public void setFld_branch_id(String fld_branch_id) {
        this.fld_branch_id = fld_branch_id;
    }

    public String getFld_branch_name() {
        return fld_branch_name;
    }

    public void setFld_branch_name(String fld_branch_name) {
        this.fld_branch_name = fld_branch_name;
    }

    /**
     * toString returns just the branch name, so the id stays hidden wherever the object is turned
     * into text.
     */
    @Override
    public String toString() {
        return fld_branch_name;
    }
}
