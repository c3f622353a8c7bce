/*
 * Collects feedback text and an optional contact, pre-filling the contact with the account email
 * unless the login id is the anonymous one. Submission goes through FeedbackSubmitListener. The
 * submitTask, progressDialog and submitted fields are package-visible, so listener classes given
 * this activity can use them. Backing out asks for confirmation while non-blank content exists and
 * submitted is false.
 */
package com.bravirix.materialcalculator.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.config.ConfigManager;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.Account;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    private Button submitBtn = null;

    EditText contentEt = null;
    EditText contactEt = null;

    /**
     * Fetched once from the singleton when the activity object is constructed.
     */
    ConfigManager manager = ConfigManager.getInstance();

    boolean submitted = false;

    /**
     * 校验反馈内容
     */
    final boolean validateContent() {

        String contentString = contentEt.getText().toString();
        // Checks the raw text without trimming, unlike onBackPressed, which trims before deciding
        // whether to warn.
        if (StringUtils.isEmpty(contentString)) {
            ToastUtils.show(getBaseContext(), "请输入反馈内容！");
            contentEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 关闭当前界面，回到上一个界面
     */
    final void closeActivity() {
        finish();
        // Calls Activity's back handling directly, so this class's onBackPressed override and its
        // confirmation dialog are bypassed.
        super.onBackPressed();
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        // Whitespace-only content counts as empty here, so the screen closes without a prompt; the
        // null negative listener lets 取消 simply dismiss the dialog.
        if (StringUtils.isNotEmpty(contentEt.getText().toString().trim()) && !submitted) {
            new AlertDialog.Builder(this, R.style.Dialog)
                    .setMessage("反馈信息还未提交，您确定要返回吗?")
                    .setPositiveButton("确定", new ExitConfirmListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_feedback);

        // 设置窗口标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
        TextView titleTextView = this.findViewById(R.id.title_text);
        titleTextView.setText("意见反馈");
        TextPaint tp = titleTextView.getPaint();
        tp.setFakeBoldText(true);

        contentEt = this.findViewById(R.id.feedbackContentEt);
        contactEt = this.findViewById(R.id.contactEt);

        // The application instance is cast to ISSAppMain to reach the current account.
        Account account = ((ISSAppMain) ISSAppMain.getInstance()).getAccount();
        if (!Account.ANONYM_ID.equals(account.getLoginId())) {
            contactEt.setText(account.email);
        }

        // 返回键
        ImageButton gobackBtn = this.findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new FeedbackBackListener(this));

        // 提交按钮
        submitBtn = this.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new FeedbackSubmitListener(this));

    }

    FeedbackSubmitTask submitTask = null;
    ProgressDialog progressDialog = null;
}
