/*
 * Spinner adapter over a list of strings that draws the closed spinner and its drop-down rows the
 * same way, colouring the entries "Morning" and "Evening" red and all others black.
 */
package com.syvitia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    public CustomSpinnerAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Both callers get their view from super.getDropDownView, so the closed spinner also uses the
     * drop-down layout. Each item must be non-null, since equals is called on it. The text colour
     * is set on every call because convertView may still carry another item's colour.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        String item = getItem(position);

        if (item.equals("Morning")) {
            view.setTextColor(Color.RED);
        } else if (item.equals("Evening")) {
            view.setTextColor(Color.RED);
        } else {
            view.setTextColor(Color.BLACK);
        }

        view.setText(item);
        return view;
    }
}
