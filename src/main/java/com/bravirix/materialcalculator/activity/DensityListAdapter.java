/*
 * List adapter that reads the density screen's densities field directly, so it shows whatever list
 * the screen holds at the next redraw; each row is a single text view.
 */
package com.bravirix.materialcalculator.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.model.MaterialDensity;

/**
 * 材料密度列表
 */
class DensityListAdapter extends BaseAdapter {
    private final MaterialDensityActivity activity;
    private final LayoutInflater inflater;

    /**
     * The inflater comes from the first argument, while the second becomes the screen whose
     * densities field is read.
     */
    DensityListAdapter(MaterialDensityActivity activity, MaterialDensityActivity owner) {
        this.activity = owner;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list, as before loading finishes, counts as empty, so the list draws no rows.
        return activity.densities == null ? 0 : activity.densities.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.densities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the row layout's root must be a TextView for this
        // cast.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.list_text_item, parent, false));
        MaterialDensity item = (MaterialDensity) getItem(position);
        view.setText(item.getName() + "：" + item.getDensity() + " 克/立方厘米");
        return view;
    }
}
