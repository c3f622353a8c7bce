/*
 * Shows the region list as one text row per region, reading from the activity's regionList, which
 * the background load fills.
 */
package com.bravirix.materialcalculator.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.model.Region;

/**
 * 行政区域列表
 */
class RegionListAdapter extends BaseAdapter {
    private final RegionListActivity activity;
    private final LayoutInflater inflater;

    RegionListAdapter(RegionListActivity activity, RegionListActivity owner) {
        // Row data comes from owner, while the inflater is built from the first argument's
        // context.
        this.activity = owner;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Reports 0 rows until the load task has assigned the list, so the ListView never calls
        // getItem before the data exists.
        return activity.regionList == null ? 0 : activity.regionList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the root of list_text_item must be a TextView,
        // or this cast fails.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.list_text_item, parent, false));
        Region item = (Region) getItem(position);
        view.setText(item.getName());
        return view;
    }
}
