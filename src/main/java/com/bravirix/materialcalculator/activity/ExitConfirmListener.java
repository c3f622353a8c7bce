/*
 * Dialog button handler that closes the feedback screen whichever button it is attached to,
 * because the which argument is not read.
 */
package com.bravirix.materialcalculator.activity;

import android.content.DialogInterface;

/**
 * 确认放弃未提交的反馈
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final FeedbackActivity activity;

    ExitConfirmListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeActivity();
    }
}
