/*
 * Shows the payment layout and, when its submit text is tapped, opens a confirmation dialog whose
 * OK button leads to the prescription list. init must run after rootview is inflated, because it
 * looks up the submit view inside it.
 */
package com.syvitia;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fragment_Payment extends Fragment{
	
	View rootview;
	
	TextView tv_payment_submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.xml_payment, container, false);

		init();

		return rootview;
	}
	public void init(){
		tv_payment_submit = rootview
				.findViewById(R.id.tv_payment_submit);
		
		
		tv_payment_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The dialog's only button is OK, and setCancelable(false) blocks back presses and
				// outside taps, so closing it always opens the prescription screen.
				new AlertDialog.Builder(getActivity()).setMessage("Make confirmation call of your appoinment.!")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
						
						Fragment_Prescription pres =  new Fragment_Prescription();
						FragmentManager fragmentManager = getFragmentManager();
						// Clearing every back-stack entry first means back from the prescription
						// list undoes only this replace.
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.content_frame, pres);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

							}
						}).show();
			}
		});
		
	}
}
