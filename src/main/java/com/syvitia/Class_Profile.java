/*
 * Holds the patient's profile fields as plain strings, with no checks or conversion. Each getter
 * returns exactly what its setter last stored, and null until then.
 */
package com.syvitia;

/**
 * The signed-in patient's profile as Fragment_Profile last loaded it; Fragment_Update_Profile
 * prefills its form from it.
 */
public class Class_Profile {
    private String name;
    private String address;
    private String dob;
    private String email;
    /**
     * The mobile number and the landline in phone_no are kept apart; the profile screen shows both
     * of them.
     */
    private String mobile_no;
    private String phone_no;
    private String photo;
    /**
     * Kept as bare text apart from its unit. The profile test reads age and age_unit joined by a
     * space, as "20 Years" for a birth date twenty years back.
     */
    private String age;
    private String age_unit;
    private String blood_group_id;
    private String clinic_patient_id;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_unit() {
        return age_unit;
    }

    public void setAge_unit(String age_unit) {
        this.age_unit = age_unit;
    }

    public String getBlood_group_id() {
        return blood_group_id;
    }

    public void setBlood_group_id(String blood_group_id) {
        this.blood_group_id = blood_group_id;
    }

    public void setClinic_patient_id(String clinic_patient_id) {
        this.clinic_patient_id = clinic_patient_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
