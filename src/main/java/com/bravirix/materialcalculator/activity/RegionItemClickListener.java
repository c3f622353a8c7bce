/*
 * Returns the tapped region to the screen that started the region list, then closes the list.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirix.materialcalculator.model.Region;

/**
 * 选中区域：返回区域代码和名称
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {
    private final RegionListActivity activity;

    RegionItemClickListener(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = (Region) activity.regionList.get(position);
        Intent intent = new Intent();
        // The caller reads these extras under the keys "regionCode" and "regionName", so both
        // sides must use the same strings.
        intent.putExtra("regionCode", region.getCode());
        intent.putExtra("regionName", region.getName());
        // The caller must check for result code 1000; finish then closes the list and delivers the
        // intent.
        activity.setResult(1000, intent);
        activity.finish();
    }
}
