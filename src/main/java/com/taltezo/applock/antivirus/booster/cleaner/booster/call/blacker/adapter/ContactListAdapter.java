/*
 * Turns the parallel name, number and background lists into row views, inflating rowview only when
 * no recycled view is offered. The row count follows names alone, so the other lists must be at
 * least as long. A numbers list shorter than names throws, because that read sits outside the
 * guarded block. The adapter keeps the caller's list objects, so rows change when the caller
 * refills those lists and notifies.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

import java.util.ArrayList;

/**
 * Adapter over the parallel lists of blocked contacts. Index i in every list describes the same
 * row; the caller refills the lists and calls notifyDataSetChanged.
 */
public class ContactListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> names;
    private ArrayList<String> numbers;
    private final ArrayList<Integer> imageBackgrounds;
    private final ArrayList<String> colorHexes;

    public ContactListAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers,
                              ArrayList<Integer> imageBackgrounds, ArrayList<String> colorHexes) {
        this.context = context;
        this.names = names;
        this.numbers = numbers;
        this.imageBackgrounds = imageBackgrounds;
        this.colorHexes = colorHexes;
    }

    @Override
    public int getCount() {
        // names alone decides the count, and an empty names list shows no rows.
        return names.size();
    }

    @Override
    public Object getItem(int index) {
        // The item is the name string, and its id is simply the position.
        return names.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rowview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.txtNumber)).setText(numbers.get(position));
        // Every field is set again on each call, because a recycled view still holds the previous
        // row's text.
        TextView imageText = (TextView) convertView.findViewById(R.id.txtImage);
        // Same letter bubble as the log rows: an empty name or a short background list keeps
        // what the recycled view showed.
        try {
            imageText.setBackgroundResource(imageBackgrounds.get(position));
            // Takes the first character in upper case; for example, "xyz" shows "X".
            imageText.setText(names.get(position).substring(0, 1).toUpperCase());
        } catch (Exception ex) {

        }
        return convertView;
    }
}
