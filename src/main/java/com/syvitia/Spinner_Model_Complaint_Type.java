/*
 * Pairs a complaint type id with its label; toString returns the label, so a list adapter that
 * calls toString shows the name while the id stays available.
 */
package com.syvitia;

public class Spinner_Model_Complaint_Type
{
	private String complaint_type_id;
	private String complaint_type;
	public Spinner_Model_Complaint_Type(String complaint_type_id, String complaint_type) {
		super();
		this.complaint_type_id = complaint_type_id;
		this.complaint_type = complaint_type;
	}

	public String getComplaint_type() {
		return complaint_type;
	}
	public String getComplaint_type_id() {
		return complaint_type_id;
	}
	@Override
	public String toString()
	{
		return complaint_type;
	}
}
