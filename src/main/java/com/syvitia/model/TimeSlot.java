/*
 * Holds one time slot: its id, a slot value, a shift, a slot time and a shift time, all strings
 * with plain accessors.
 */
package com.syvitia.model;

public class TimeSlot {
    String fld_timeslot_id;
    /**
     * All five values are stored independently; nothing keeps slot, shift and times consistent
     * with each other.
     */
    String fld_slot;
    String fld_slot_shift;
    String fld_slot_time;
    String fld_slot_shift_time;

    public String getFld_timeslot_id() {
        return fld_timeslot_id;
    }

    public void setFld_timeslot_id(String fld_timeslot_id) {
        this.fld_timeslot_id = fld_timeslot_id;
    }

    public String getFld_slot() {
        return fld_slot;
    }

    public void setFld_slot(String fld_slot) {
        this.fld_slot = fld_slot;
    }

    public String getFld_slot_shift() {
        return fld_slot_shift;
    }

    public void setFld_slot_shift(String fld_slot_shift) {
        this.fld_slot_shift = fld_slot_shift;
    }

    public String getFld_slot_time() {
        return fld_slot_time;
    }

    public void setFld_slot_time(String fld_slot_time) {
        this.fld_slot_time = fld_slot_time;
    }

    public String getFld_slot_shift_time() {
        return fld_slot_shift_time;
    }

    public void setFld_slot_shift_time(String fld_slot_shift_time) {
        this.fld_slot_shift_time = fld_slot_shift_time;
    }

    /**
     * toString returns only the shift, so text built from this object shows fld_slot_shift, not
     * the slot time or id; a null shift yields null.
     */
    @Override
    public String toString() {
        return fld_slot_shift;
    }
}
