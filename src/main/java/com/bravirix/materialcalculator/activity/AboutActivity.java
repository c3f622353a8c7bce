/*
 * Shows the about screen: a bold custom title, the app version from the application's cached
 * terminal record, and a back button.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; the title layout is then
        // attached with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
        TextView titleTv = this.findViewById(R.id.title_text);

        TextView versionTxt = findViewById(R.id.versionTxt);
        ISSAppMain appMain = (ISSAppMain) ISSAppMain.getInstance();
        // The version shown is the one initApp saved, read through getTerminalInfo.
        versionTxt.setText("版本号：" + appMain.getTerminalInfo().getAppVersion());

        titleTv.setText("关于");
        TextPaint textPaint = titleTv.getPaint();
        textPaint.setFakeBoldText(true);
        ImageButton backButton = this.findViewById(R.id.gobackBtn);
        backButton.setOnClickListener(new AboutBackClickListener(this));
    }
}
