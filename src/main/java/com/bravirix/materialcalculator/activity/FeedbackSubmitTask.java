/*
 * Saves one Feedback record to the app database on the calling thread, then posts the outcome to
 * the UI thread. On success it dismisses the progress dialog, marks the activity as submitted and
 * closes it. On failure it logs the exception, dismisses the dialog and shows a toast, leaving the
 * screen open for another try.
 */
package com.bravirix.materialcalculator.activity;

import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.Feedback;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 保存反馈，完成后关闭反馈界面
 */
class FeedbackSubmitTask implements Runnable {
    private final FeedbackActivity activity;
    private final Feedback feedback;

    FeedbackSubmitTask(FeedbackActivity activity, Feedback feedback) {
        this.activity = activity;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        boolean saved = true;
        try {
            DbUtils.create(activity.getApplicationContext(), ISSAppMain.dbName).saveOrUpdate(feedback);
        } catch (DbException e) {
            LogUtils.error("FeedbackSubmitTask", "保存反馈失败", e);
            saved = false;
        }
        // The result is copied into a final local because the anonymous Runnable below can only
        // capture effectively final variables, and saved is reassigned in the catch block.
        final boolean success = saved;
        // Dialog, toast and finishing work must happen on the UI thread, so the result is posted
        // there rather than handled on this thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                if (success) {
                    activity.submitted = true;
                    ToastUtils.show(activity, "反馈已提交，谢谢！");
                    activity.closeActivity();
                } else {
                    ToastUtils.show(activity, "提交失败，请稍后再试！");
                }
            }
        });
    }
}
