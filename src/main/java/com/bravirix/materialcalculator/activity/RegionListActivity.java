/*
 * Shows a list of regions, optionally under a parent id taken from the launching intent's extras.
 * onCreate builds the list adapter before calling loadRegions, because the RegionLoadHandler
 * created there receives that adapter while a RegionLoadTask runs on a new thread. Pressing back
 * returns result code 1000 with empty regionCode and regionName extras.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;
import com.bravirix.materialcalculator.dao.RegionDao;

import java.util.List;

/**
 * 行政区域
 */
public class RegionListActivity extends BaseActivity {

	private RegionListAdapter regionAdapter;

	private AppPreferences prefStore = null;

	RegionDao regionDao = null;

	List regionList = null;

	String parentRegionId = null;

	/**
	 * Replaces the default back handling, so the caller gets code 1000 and empty strings instead
	 * of a cancelled result.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("regionCode", "");
		intent.putExtra("regionName", "");
		
		setResult(1000, intent);
		RegionListActivity.this.finish();
	}

	RegionLoadHandler regionLoadHandler;

	/**
	 * The handler is assigned before Thread.start, so the new thread sees it set. regionAdapter
	 * must already exist, as onCreate ensures.
	 */
	final void loadRegions() {
		regionLoadHandler = new RegionLoadHandler(this, regionAdapter);
		new Thread(new RegionLoadTask(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_region_list);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, // Custom title
						// bar id
						R.layout.common_title);

		TextView tv = findViewById(R.id.title_text);
		tv.setText("行政区域");
		tv.getPaint().setFakeBoldText(true); // 加粗标题

		prefStore = PreferencesHelper
				.getInstance(RegionListActivity.this.getApplication());
		prefStore.load();

		DbUtils db = DbUtils.create(getApplicationContext(),
				ISSAppMain.dbName);
		regionDao = new RegionDao(db);

		final ImageButton backBtn = findViewById(R.id.gobackBtn);
		backBtn.setOnClickListener(new RegionBackListener(this));

		// parentRegionId stays null when the intent has no extras. The extra must be a String, or
		// the cast throws.
		if (getIntent() != null && getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
			parentRegionId = (String)getIntent().getExtras().getSerializable("parentId");
		}
		
		// 初始化list view
		ListView regionLv = findViewById(R.id.regionLv);
		regionLv.setOnItemClickListener(new RegionItemClickListener(this));

		regionAdapter = new RegionListAdapter(this, this);
		regionLv.setAdapter(regionAdapter);

		loadRegions();
	}

}
