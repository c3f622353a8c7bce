/*
 * Shows the list of common material densities, reading them off the UI thread. onCreate creates
 * the DAO and the list adapter before loadDensities starts a thread running DensityLoadRunnable,
 * while DensityLoadHandler holds the adapter.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.dao.MaterialDensityDao;

import java.util.List;

/**
 * 密度
 */
public class MaterialDensityActivity extends BaseActivity 
{
	MaterialDensityDao densityDao = null;
	List densities = null;
	private DensityListAdapter densityListAdapter;
	DensityLoadHandler densityLoadHandler;

	/**
	 * 在后台线程中加载密度数据
	 */
	private void loadDensities()
	{
		// The handler is created before the thread starts, so it already exists when the runnable
		// starts running.
		densityLoadHandler = new DensityLoadHandler(this,densityListAdapter);
		Thread thread = new Thread(new DensityLoadRunnable(this));
		thread.start();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	
		setContentView(R.layout.activity_material_density_list);	
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
		TextView tv = findViewById(R.id.title_text);
		tv.setText("常用材料密度");
		tv.getPaint().setFakeBoldText(true);

		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		densityDao = new MaterialDensityDao(db);

		ImageButton goBack=findViewById(R.id.gobackBtn);
		goBack.setOnClickListener(new DensityBackClickListener(this));
		ListView densityList = findViewById(R.id.materialDensityLv);

		// The adapter must be created before loadDensities, since the handler is built with it.
		densityListAdapter = new DensityListAdapter(this,this);
		densityList.setAdapter(densityListAdapter);
		loadDensities();
    }
}
