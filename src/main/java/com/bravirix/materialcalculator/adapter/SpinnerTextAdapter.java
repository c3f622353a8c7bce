/*
 * Base class for the spinner adapters. Subclasses only turn an item into its label through
 * getText, and this class inflates the platform's one-line text layouts for both the closed
 * spinner and its drop-down.
 */
package com.bravirix.materialcalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉框适配器：每项显示一行文字
 */
abstract class SpinnerTextAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List list;

    SpinnerTextAdapter(Context context, List list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    abstract String getText(Object item);

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no null check, so it relies on being called
        // only when the count is positive.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Both platform layouts have a TextView as their root, which the cast requires. A recycled
     * view is only relabeled, never inflated again.
     */
    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(getText(getItem(position)));
        return view;
    }
}
