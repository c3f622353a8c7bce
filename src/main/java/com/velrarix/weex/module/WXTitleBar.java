/*
 * Lets JS configure the native title bar of the page that hosts the Weex instance. setTitle
 * rebuilds the whole bar from one parameter object, setStyle recolours it, and setLeftText and
 * setRightItem replace a single side. Every method finds the bar through getTitleBar, which
 * returns one only when the instance's context is a WXPageActivity, so calls from any other host
 * do nothing. The configuring methods follow one sequence: pick a side's type, set its text or
 * drawable, then call the matching init method on CommonTitleBar. An empty or missing string
 * parameter leaves that part of the bar unset.
 */
package com.velrarix.weex.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.velrarix.ui.titlebar.widget.CommonTitleBar;
import com.velrarix.weex.R;
import com.velrarix.weex.activity.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.ImgURIUtil;
import com.taobao.weex.utils.WXResourceUtils;

import app.util.StringUtils;

@Deprecated
public class WXTitleBar extends WXModule {

    // titlebar
    @JSMethod
    public void setTitle(JSONObject param) {
        String titleBarColor = param.getString("titleBarColor");
        String statusBarColor = param.getString("statusBarColor");
        String leftText = param.getString("leftText");
        String leftIcon = param.getString("leftIcon");
        // hasBack and hasSearch stay false unless their key is present, so an absent key is never
        // unboxed from a missing Boolean.
        boolean hasBack = false;
        if (param.containsKey("hasBack")) {
            hasBack = param.getBoolean("hasBack");
        }

        String title = param.getString("title");
        String subtitle = param.getString("subtitle");

        boolean hasSearch = false;
        if (param.containsKey("hasSearch")) {
            hasSearch = param.getBoolean("hasSearch");
        }
        String rightText = param.getString("rightText");
        String rightIcon = param.getString("rightIcon");

        CommonTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // 获取activity 和 resource
            Context context = mWXSDKInstance.getContext();
            Resources resource = context.getResources();
            // reset is called before any new value is applied, and the bar is then forced visible,
            // so a full setTitle shows the bar even if JS hid it earlier.
            titleBar.reset();
            // 设置显示
            showTitleBar("true");
            // 设置颜色
            if (titleBarColor != null)
                titleBar.setBackgroundColor(WXResourceUtils.getColor(titleBarColor));
            if (statusBarColor != null)
                titleBar.setStatusBarColor(WXResourceUtils.getColor(statusBarColor));


            //设置显示类型
            if (!StringUtils.isEmpty(leftText)) {
                // Text wins over an icon on the left (type 1); type 2 is used for an icon or for
                // hasBack alone, so {hasBack:true} with no leftText gives type 2, and with neither
                // no left type is set.
                titleBar.setLeftType(1);
            } else if (hasBack || !StringUtils.isEmpty(leftIcon)) {
                titleBar.setLeftType(2);
            }

            if (!StringUtils.isEmpty(title)) {
                // The search flag is checked after the title, so {title:"A", hasSearch:true} ends
                // with center type 2 even though the title text is still set below.
                titleBar.setCenterType(1);
            }

            if (hasSearch) {
                titleBar.setCenterType(2);
            }

            if (!StringUtils.isEmpty(rightText)) {
                // The right side uses the same rule as the left: text (type 1) before icon (type
                // 2).
                titleBar.setRightType(1);
            } else if (!StringUtils.isEmpty(rightIcon)) {
                titleBar.setRightType(2);
            }

            //设置最终结果值
            if (!StringUtils.isEmpty(leftText)) {
                titleBar.setLeftText(leftText);
            } else if (!StringUtils.isEmpty(leftIcon)) {
                // In setTitle, icons are loaded from a local-source URI through ImgURIUtil,
                // whereas setLeftText and setRightItem map icon names to bundled drawables through
                // getDrawable.
                Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(context, Uri.parse(leftIcon));
                titleBar.getLeftImageButton().setImageDrawable(drawable);
            }

            if (!StringUtils.isEmpty(title)) {
                titleBar.setCenterText(title);
                // A subtitle is applied only together with a title; {subtitle:"x"} without a title
                // is ignored.
                if (!StringUtils.isEmpty(subtitle)) {
                    titleBar.setCenterSubText(subtitle);
                }
            }

            if (!StringUtils.isEmpty(rightText)) {
                titleBar.setRightText(rightText);
            } else if (!StringUtils.isEmpty(rightIcon)) {
                Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(context, Uri.parse(rightIcon));
                titleBar.getRightImageButton().setImageDrawable(drawable);
            }

            // initMainViews runs after every type and value has been set, and the back drawable
            // and the hiding of the left button are applied only after it.
            titleBar.initMainViews(context);

            // With hasBack, the bundled back selector replaces any leftIcon set above; with
            // neither hasBack nor leftIcon, the left image button is hidden, even when leftText is
            // shown.
            if (hasBack) {
                titleBar.setLeftImageDrawable(resource.getDrawable(R.drawable.comm_titlebar_reback_selector));
            } else if (!hasBack && StringUtils.isEmpty(leftIcon)) {
                titleBar.getLeftImageButton().setVisibility(View.GONE);
            }
        }
    }

    @JSMethod
    public void setStyle(JSONObject param) {
        // Only keys that are present change anything, and there is no reset here, so settings from
        // an earlier setTitle remain.
        String titleBarColor = param.getString("titleBarColor");
        String titleBarTextColor = param.getString("titleBarTextColor");
        String statusBarColor = param.getString("statusBarColor");
        String statusBarMode = param.getString("statusBarMode");


        CommonTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            Resources resource = mWXSDKInstance.getContext().getResources();
            showTitleBar("true");
            if (titleBarColor != null)
                titleBar.setBackgroundColor(WXResourceUtils.getColor(titleBarColor));
            if (titleBarTextColor != null) {
                // One colour is applied to all three text views; a side whose text view does not
                // exist is skipped.
                int textColor = WXResourceUtils.getColor(titleBarTextColor);
                if (titleBar.getLeftTextView() != null)
                    titleBar.getLeftTextView().setTextColor(textColor);
                if (titleBar.getCenterTextView() != null)
                    titleBar.getCenterTextView().setTextColor(textColor);
                if (titleBar.getRightTextView() != null)
                    titleBar.getRightTextView().setTextColor(textColor);
            }
            if (statusBarColor != null)
                titleBar.setStatusBarColor(WXResourceUtils.getColor(statusBarColor));

            if (!StringUtils.isEmpty(statusBarMode)) {
                // "dark" in any case gives mode 0, and any other non-empty value, e.g. "light",
                // gives 1; applyStatusBarMode is called only when a mode was supplied.
                if ("dark".equalsIgnoreCase(statusBarMode))
                    titleBar.setStatusBarMode(0);
                else
                    titleBar.setStatusBarMode(1);
                titleBar.applyStatusBarMode();
            }
        }
    }

    @JSMethod
    public void setLeftText(JSONObject param) {
        String leftText = param.getString("leftText");
        String leftTextColor = param.getString("leftTextColor");
        String leftIcon = param.getString("leftIcon");

        // Returning early here guarantees that the icon branch below always receives a non-empty
        // leftIcon for getDrawable.
        if (StringUtils.isEmpty(leftText) && StringUtils.isEmpty(leftIcon))
            return;

        CommonTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // 获取activity 和 resource
            Context context = mWXSDKInstance.getContext();
            Resources resource = context.getResources();

            //设置显示类型
            if (!StringUtils.isEmpty(leftText)) {
                // The text branch hides the image button, so a side shows either text or icon,
                // never both.
                titleBar.setLeftType(1);
                if (!StringUtils.isEmpty(leftTextColor)) {
                    titleBar.setLeftTextColor(WXResourceUtils.getColor(leftTextColor));
                }
                if (titleBar.getLeftImageButton() != null)
                    titleBar.getLeftImageButton().setVisibility(View.GONE);

                titleBar.setLeftText(leftText);
            } else {
                // The icon branch mirrors the text branch: it hides the text view and explicitly
                // shows the image button in case an earlier call hid it.
                titleBar.setLeftType(2);
                Drawable drawable = getDrawable(resource, leftIcon);
                titleBar.setLeftImageDrawable(drawable);
                if (titleBar.getLeftTextView() != null)
                    titleBar.getLeftTextView().setVisibility(View.GONE);
                if (titleBar.getLeftImageButton() != null)
                    titleBar.showView(titleBar.getLeftImageButton());
            }
            // Only the left side is rebuilt, and visibility of the whole bar is not touched, so a
            // hidden bar stays hidden.
            titleBar.initLeftViews(context);

        }
    }

    @JSMethod
    public void setRightItem(JSONObject param) {
        String rightText = param.getString("rightText");
        String rightTextColor = param.getString("rightTextColor");
        String rightIcon = param.getString("rightIcon");

        if (StringUtils.isEmpty(rightText) && StringUtils.isEmpty(rightIcon))
            return;

        CommonTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // 获取activity 和 resource
            Context context = mWXSDKInstance.getContext();
            Resources resource = context.getResources();

            //设置显示类型
            if (!StringUtils.isEmpty(rightText)) {
                // Same precedence and hiding rules as setLeftText, applied to the right side.
                titleBar.setRightType(1);
                if (!StringUtils.isEmpty(rightTextColor)) {
                    titleBar.setRightTextColor(WXResourceUtils.getColor(rightTextColor));
                }
                if (titleBar.getRightImageButton() != null)
                    titleBar.getRightImageButton().setVisibility(View.GONE);

                titleBar.setRightText(rightText);
            } else {
                titleBar.setRightType(2);
                Drawable drawable = getDrawable(resource, rightIcon);
                titleBar.setRightImageDrawable(drawable);
                if (titleBar.getRightTextView() != null)
                    titleBar.getRightTextView().setVisibility(View.GONE);
                if (titleBar.getRightImageButton() != null)
                    titleBar.showView(titleBar.getRightImageButton());
            }

            titleBar.initRightViews(context);
        }
    }

    private Drawable getDrawable(Resources resource, String icon) {
        // Maps four known names to bundled drawables; any other name, e.g. "ic_share", falls back
        // to the search icon. Callers pass a non-empty name, which their early returns ensure.
        if (icon.equals("ic_search"))
            return resource.getDrawable(R.drawable.ic_search);
        else if (icon.equals("ic_scan"))
            return resource.getDrawable(R.drawable.ic_scan);
        else if (icon.equals("ic_write"))
            return resource.getDrawable(R.drawable.ic_write);
        else if (icon.equals("ic_back"))
            return resource.getDrawable(R.drawable.comm_titlebar_back_normal);
        else
            return resource.getDrawable(R.drawable.ic_search);
    }

    @JSMethod
    public void showTitleBar(String show) {
        View titleBar = getTitleBar();
        if (titleBar != null) {
            // Only the exact strings "true" and "false" act; any other value, including null,
            // leaves visibility unchanged.
            if ("true".equals(show))
                titleBar.setVisibility(View.VISIBLE);
            if ("false".equals(show))
                titleBar.setVisibility(View.GONE);
        }
    }

    private CommonTitleBar getTitleBar() {
        // Returns null when the host is not a WXPageActivity; every caller checks for this before
        // use.
        if (this.mWXSDKInstance.getContext() instanceof WXPageActivity)
            return ((WXPageActivity) this.mWXSDKInstance.getContext()).getTitleBar();
        else
            return null;
    }
}
