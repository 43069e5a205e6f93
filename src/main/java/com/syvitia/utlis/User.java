/*
 * Plain bean for one stored sign-in. Each setter overwrites its field, and each getter returns it
 * unchanged, null until set. The patient id and branch id are kept as text, so they compare as
 * strings, not as numbers.
 */
package com.syvitia.utlis;

/** One saved sign-in, as Fragment_SwitchUser lists it. */
public class User {
    private String userName;
    private String gender;
    private String patient_id;
    private String branchId;
    private String firstName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
