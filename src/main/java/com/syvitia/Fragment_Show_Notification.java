/*
 * Shows the "coming_from" string from the fragment arguments in a single text view.
 */
package com.syvitia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fragment_Show_Notification extends Fragment{
	TextView tv_notification;
	String coming_from;
	View rootview;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.xml_show_notification, container,
				false);

 		Bundle bundle = this.getArguments();
		if (bundle != null) {
			coming_from = bundle.getString("coming_from", "");
		}

 		tv_notification = rootview.findViewById(R.id.tv_notification);
		// Without arguments coming_from stays null, and TextView shows null text as empty.
		tv_notification.setText(coming_from);

 
		return rootview;
	}
}
