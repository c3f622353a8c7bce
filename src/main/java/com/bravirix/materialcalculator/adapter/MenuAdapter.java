/*
 * Grid adapter for menu tiles. Each MenuItem supplies a background selector, an optional icon, a
 * title and its own enabled flag, which decides whether the tile can be tapped.
 */
package com.bravirix.materialcalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.model.MenuItem;

import java.util.List;

/**
 * 菜单宫格适配器；空白补位项不可点击
 */
public class MenuAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the grid ask isEnabled for each position, so items reporting false
        // get no click or selection.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view has its background, icon and title all set again, so it never keeps a
        // previous item's look.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.menu_grid_item, parent, false);
        MenuItem item = items.get(position);
        view.setBackgroundResource(item.getBgSelectorRes());
        ImageView icon = view.findViewById(R.id.menuIcon);
        // An icon id of 0 means no icon. The drawable is then cleared so a recycled tile does not
        // show the old item's icon.
        if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.menuTitle)).setText(item.getTitle());
        return view;
    }
}
