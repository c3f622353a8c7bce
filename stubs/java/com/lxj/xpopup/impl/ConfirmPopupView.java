/* Stand-in for XPopup (com.lxj.xpopup), which Maven Central does not serve: the confirm popup is a plain Android
 * Dialog holding the bound layout; its tv_title, tv_content, tv_cancel and tv_confirm views get the texts and the
 * two buttons call the listeners, as in XPopup. */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends FrameLayout {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    private Dialog dialog;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        LayoutInflater.from(context).inflate(bindLayoutId, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        setText(tvTitle, title);
        setText(tvContent, content);
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        setText(tvCancel, cancelText);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        setText(tvConfirm, confirmText);
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setHideCancel(boolean hideCancel) {
        if (tvCancel != null) {
            tvCancel.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ConfirmPopupView setDismissRules(boolean dismissOnTouchOutside, boolean dismissOnBackPressed) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.dismissOnBackPressed = dismissOnBackPressed;
        return this;
    }

    public ConfirmPopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void setText(TextView textView, CharSequence text) {
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }
}
