/*
 * Builds the common tools screen: a custom title bar with a back button, a grid of tool entries,
 * and an icon ad loaded last. The grid list gets blank entries appended so that its length is
 * always a whole number of rows of four. Item clicks go to ToolsMenuItemClickListener, which
 * receives this activity.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobads.IconsAd;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.adapter.MenuAdapter;
import com.bravirix.materialcalculator.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class CommonToolsMainActivity extends BaseActivity {


    private GridView menuGrid;
    private MenuAdapter menuAdapter;

    private void initMenuGrid() {
        menuGrid = findViewById(R.id.menuGrid);
        List items = new ArrayList();
        items.add(new MenuItem("材料密度表", R.drawable.menu_midu, R.drawable.menu_item_selector));
        items.add(new MenuItem("单位换算", R.drawable.menu_huasuan, R.drawable.menu_item_selector));
        // 用空菜单项补齐最后一行（每行4个）
        int size = items.size();
        // With the two entries added here, rowCount starts at 2 / 4 = 0 and emptyCells is 4 - 2 =
        // 2, so one row is added below.
        int rowCount = size / 4;
        // emptyCells is 4 only when size is a multiple of 4. In that case no extra row is counted
        // for a partial row.
        int emptyCells = 4 - (size % 4);
        if (emptyCells < 4) {
            rowCount++;
        }
        // remain is the number of blank cells in the last row: 1 × 4 - 2 = 2 here, and 0 when size
        // is already a multiple of four.
        int remain = rowCount * 4 - size;
        for (int i = 0; i < remain; i++) {
            items.add(new MenuItem("", 0, R.drawable.menu_item_selector, false));
        }
        menuAdapter = new MenuAdapter(this, items);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new ToolsMenuItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set; setFeatureInt then fills the custom title with common_title.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_common_tools_submain);

        // 设置窗口标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
        TextView titleTextView = this.findViewById(R.id.title_text);
        titleTextView.setText("常用工具");
        TextPaint tp = titleTextView.getPaint();
        tp.setFakeBoldText(true);
        // 返回键
        ImageButton gobackBtn = this.findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new CommonToolsBackListener(this));

        initMenuGrid();

        IconsAd iconsAd = new IconsAd(this, new int[]{R.drawable.icoad,
        		R.drawable.icoad_close});
        iconsAd.loadAd(this);
    }
}
