/*
 * Builds a three-part title bar entirely in code: a left group, a centred group and a right group,
 * each a LinearLayout holding views made by newText and newButton. The type fields decide
 * visibility through the init*Views methods, which the constructor runs once and each setXType
 * reruns, while the text and image setters only change content. Every text view and image button
 * reports taps to onClick, which maps the tapped view to an action code for the listener. Status
 * bar colour and icon mode act on the hosting Activity's window.
 */
package com.velrarix.ui.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the Weex pages: a left text or image button, a centre title with an optional
 * subtitle, and a right text or image button. A type of 1 shows the text view, 2 the image button
 * (centre: 2 adds the subtitle), anything else neither. A tap reaches the listener with its action.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Codes passed to the listener; taps on the centre title use 9, and there is no code for the
     * subtitle.
     */
    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    /**
     * Hears the taps on the bar: onAction(view, action, extra).
     */
    public interface OnActionListener {
        void onAction(View v, int action, String extra);
    }

    private final TextView leftTextView;
    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView centerSubTextView;
    private final TextView rightTextView;
    private final ImageButton rightImageButton;

    /**
     * Defaults: left image button shown, centre title only, right side hidden.
     */
    private int leftType = 2;
    private int centerType = 1;
    private int rightType = 0;
    /**
     * Read only by applyStatusBarMode, so changing it has no effect until that method is called.
     */
    private int statusBarMode = 0;
    private OnActionListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 144 on a density of 3.0; it serves as the bar's minimum height and
        // as the height of each group.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        // Fixed blue default; calling setBackgroundColor on the bar replaces it.
        setBackgroundColor(Color.parseColor("#1E88E5"));

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftImageButton = newButton(context);
        leftTextView = newText(context, 16);
        left.addView(leftImageButton);
        left.addView(leftTextView);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        centerTextView = newText(context, 18);
        centerSubTextView = newText(context, 12);
        center.addView(centerTextView);
        center.addView(centerSubTextView);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = newText(context, 16);
        rightImageButton = newButton(context);
        right.addView(rightTextView);
        right.addView(rightImageButton);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        // Runs after all views exist, because these methods read the type fields and set each
        // view's visibility.
        initMainViews(context);
        initLeftViews(context);
        initRightViews(context);
    }

    private TextView newText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels while text size is in sp, so the padding looks smaller beside
        // the text on denser screens.
        textView.setPadding(16, 0, 16, 0);
        // Every text view gets this bar as its listener, the subtitle included, whose taps onClick
        // ignores.
        textView.setOnClickListener(this);
        return textView;
    }

    private ImageButton newButton(Context context) {
        ImageButton button = new ImageButton(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener are dropped; extra is always null from here.
        if (listener == null) {
            return;
        }
        if (v == leftTextView) {
            listener.onAction(v, ACTION_LEFT_TEXT, null);
        } else if (v == leftImageButton) {
            listener.onAction(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightTextView) {
            listener.onAction(v, ACTION_RIGHT_TEXT, null);
        } else if (v == rightImageButton) {
            listener.onAction(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == centerTextView) {
            listener.onAction(v, ACTION_CENTER_TEXT, null);
        }
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the texts and images, so a new title can be set up from nothing.
     */
    public void reset() {
        // Only content is cleared, along with the button tags: the types and the visibility they
        // set stay as they were.
        leftTextView.setText("");
        centerTextView.setText("");
        centerSubTextView.setText("");
        rightTextView.setText("");
        leftImageButton.setImageDrawable(null);
        rightImageButton.setImageDrawable(null);
        leftImageButton.setTag(null);
        rightImageButton.setTag(null);
    }

    public void initMainViews(Context context) {
        // Centre type 0, or any value other than 1 and 2, hides both title and subtitle.
        centerTextView.setVisibility(centerType == 1 || centerType == 2 ? VISIBLE : GONE);
        // The subtitle shows for type 2 always, or for type 1 only when it already has text;
        // setCenterSubText does not rerun this, so call setCenterType after setting a type-1
        // subtitle for it to appear.
        centerSubTextView.setVisibility(centerType == 2 || (centerType == 1 && centerSubTextView.length() > 0) ? VISIBLE : GONE);
    }

    public void initLeftViews(Context context) {
        leftTextView.setVisibility(leftType == 1 ? VISIBLE : GONE);
        // Types other than 1 and 2 hide both views on that side.
        leftImageButton.setVisibility(leftType == 2 ? VISIBLE : GONE);
    }

    public void initRightViews(Context context) {
        rightTextView.setVisibility(rightType == 1 ? VISIBLE : GONE);
        rightImageButton.setVisibility(rightType == 2 ? VISIBLE : GONE);
    }

    /**
     * Makes any view visible regardless of its type; the next setXType call for that side
     * recomputes visibility and may hide it again.
     */
    public void showView(View view) {
        view.setVisibility(VISIBLE);
    }

    public void setLeftType(int leftType) {
        // Setting a type applies its visibility at once.
        this.leftType = leftType;
        initLeftViews(getContext());
    }

    public void setCenterType(int centerType) {
        this.centerType = centerType;
        initMainViews(getContext());
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
        initRightViews(getContext());
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setCenterText(String text) {
        centerTextView.setText(text);
    }

    public void setCenterSubText(String text) {
        centerSubTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setLeftImageDrawable(Drawable drawable) {
        leftImageButton.setImageDrawable(drawable);
    }

    public void setRightImageDrawable(Drawable drawable) {
        rightImageButton.setImageDrawable(drawable);
    }

    public void setStatusBarColor(int color) {
        // Only an Activity context has a window to colour; with any other context the call does
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 0 for dark status bar icons, 1 for light ones; applyStatusBarMode puts it into effect.
     */
    public void setStatusBarMode(int statusBarMode) {
        this.statusBarMode = statusBarMode;
    }

    public void applyStatusBarMode() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Android M on, so older versions and
        // non-Activity contexts are skipped.
        if (!(getContext() instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = ((Activity) getContext()).getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The light-status-bar flag asks for dark icons over a light bar, so mode 0 sets it and
        // any other mode clears it, keeping the other UI flags.
        if (statusBarMode == 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The getters expose the inner views so callers can style them beyond what the setters offer.
     */
    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }
}
