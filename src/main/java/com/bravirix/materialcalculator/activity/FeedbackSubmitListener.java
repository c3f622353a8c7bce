/*
 * Builds a Feedback from the form fields plus device details from the app's terminal record, shows
 * a progress dialog, and starts a FeedbackSubmitTask on a new thread, keeping the dialog and the
 * task on the screen.
 */
package com.bravirix.materialcalculator.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.model.Feedback;
import com.bravirix.materialcalculator.model.TerminalInfo;

/**
 * 提交反馈：校验内容后在后台保存
 */
class FeedbackSubmitListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateContent()) {
            return;
        }
        Feedback feedback = new Feedback();
        feedback.setContent(activity.contentEt.getText().toString());
        feedback.setContact(activity.contactEt.getText().toString());
        TerminalInfo info = ((ISSAppMain) ISSAppMain.getInstance()).getTerminalInfo();
        // Without a terminal record the device fields stay unset, and the feedback is still
        // submitted.
        if (info != null) {
            feedback.setClientOs(info.getClientOs());
            feedback.setOsVersion(info.getVersion());
            feedback.setMobilephoneModel(info.getModel());
            // Resolution is written as width*height, for example 1080*1920.
            feedback.setResolution(info.getScreenWidth() + "*" + info.getScreenHeight());
            feedback.setClientVersion(info.getAppVersion());
        }
        activity.progressDialog = ProgressDialog.show(activity, null, "正在提交...");
        activity.submitTask = new FeedbackSubmitTask(activity, feedback);
        // Runs on a plain new thread, so saving happens off the main thread and the click handler
        // returns at once.
        new Thread(activity.submitTask).start();
    }
}
