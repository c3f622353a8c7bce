/*
 * Linear layout that inflates its message layout into itself and shows one text line through
 * setMessage, filling its parent and centering its content.
 */
package com.bravirix.materialcalculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;

public class EmptyDataMsgView extends LinearLayout
{
    private TextView messageTv = null;

    public EmptyDataMsgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.empty_data_msg_view, this, true);

        // These params fill the parent in both directions with zero margins and apply until a
        // parent assigns its own.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        super.setLayoutParams(layoutParams);
        super.setGravity(Gravity.CENTER);

        // setMessage depends on this lookup, which runs in the constructor, so messageTv is set
        // before any caller can use it.
        messageTv = findViewById(R.id.messageTv);
    }

    public void setMessage(String message)
    {
        messageTv.setText(message);
    }
}
