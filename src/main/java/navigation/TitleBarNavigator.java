/*
 * Drives a native title bar from JSON strings sent by a Weex page through the navigator interface.
 * setNavBarTitle rebuilds the whole bar: it resets it, applies bar colours, picks a text, icon or
 * search type for each slot, fills in the content, initialises the views, then adjusts the back
 * button and hides empty right-hand views. setNavBarLeftItem and setNavBarRightItem change one
 * side only, through setLeftItem and setRightItem, which resolve icons by resource name through
 * loadIcon. All of these reach the activity and resources through the shared instance field, so
 * setInstance must run before any of them.
 */
package navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.orhanobut.logger.Logger;
import com.velrarix.ui.titlebar.widget.CommonTitleBar;
import com.velrarix.weex.R;
import com.velrarix.weex.activity.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.utils.ImgURIUtil;
import com.taobao.weex.utils.WXResourceUtils;

import app.util.StringUtils;

public class TitleBarNavigator implements IActivityNavBarSetter {

    /**
     * Shared by every method that calls instance.getContext(); it is never checked for null before
     * use, so it must be assigned through setInstance first.
     */
    public WXSDKInstance instance;

    // 图标映射表
    public static final String[][] iconMappings = {
            {"ic_search", String.valueOf(R.drawable.ic_search)},
            {"ic_scan", String.valueOf(R.drawable.ic_scan)},
            {"ic_write", String.valueOf(R.drawable.ic_write)},
            {"ic_back", String.valueOf(R.drawable.comm_titlebar_back_normal)}
    };

    //资源查找
    public final int findResourceId(Resources res, String resourceName, String type) {
        // Looks up a resource by name in the app's own package through getIdentifier. Both a
        // missing resource and any exception, including an unset instance, yield 0, so callers
        // treat only a positive result as found.
        try {
            String packageName = instance.getContext().getPackageName();
            int id = res.getIdentifier(resourceName, type, packageName);
            if (id == 0) {
                Logger.w("Navigator", "未找到资源: name=%s, type=%s, package=%s",
                        resourceName, type, packageName);
            }
            return id;
        } catch (Exception e) {
            Logger.e("Navigator", "查找资源ID异常: name=" + resourceName + ", type=" + type, e);
            return 0;
        }
    }

    //获取 Drawable
    public final Drawable getDrawable(Resources res, int resId) {
        // Turns Resources.NotFoundException into a logged null return. Callers therefore get null
        // rather than an exception and may pass that null straight to the title bar. The null
        // argument means no theme is applied.
        try {
            return res.getDrawable(resId, null);
        } catch (Resources.NotFoundException e) {
            Logger.e("Navigator", "资源未找到: ID=" + resId, e);
            return null;
        }
    }

    //获取默认图标
    public final Drawable getDefaultIcon(Resources res) {
        // The fallback icon is always the ic_search drawable; if even that cannot be loaded, the
        // result is null.
        try {
            return getDrawable(res, R.drawable.ic_search);
        } catch (Exception e) {
            Logger.e("Navigator", "默认图标也未找到", e);
            return null;
        }
    }

    //动态加载图标
    public final Drawable loadIcon(Resources res, String iconName) {
        // Resolves an icon in four steps: an empty name gives the default icon, then the
        // iconMappings table, then a drawable looked up by name, then the default icon. For
        // example, "ic_back" maps through the table to comm_titlebar_back_normal rather than to a
        // drawable named ic_back, while "ic_foo" skips the table and is looked up as drawable
        // "ic_foo".
        if (StringUtils.isEmpty(iconName)) {
            Logger.w("Navigator", "图标名称为空，返回默认图标");
            return getDefaultIcon(res);
        }

        // 从预定义映射中查找
        for (String[] mapping : iconMappings) {
            // The first matching entry returns at once, even when getDrawable gave null. A table
            // hit therefore never falls through to the name lookup or the default icon.
            if (mapping[0].equals(iconName)) {
                try {
                    // The table stores resource ids as decimal strings made with String.valueOf,
                    // so they are parsed back to int here. A parse failure is only logged, and the
                    // scan continues.
                    int iconId = Integer.parseInt(mapping[1]);
                    Drawable drawable = getDrawable(res, iconId);
                    Logger.d("Navigator", "从预定义映射找到图标: %s -> ID=%d",
                            iconName, iconId);
                    return drawable;
                } catch (NumberFormatException e) {
                    Logger.e("Navigator", "无效的资源ID格式: " + mapping[1], e);
                }
            }
        }

        // 动态查找资源
        int iconId = findResourceId(res, iconName, "drawable");

        // findResourceId reports both misses and errors as 0, so only a positive id is a usable
        // resource.
        if (iconId > 0) {
            try {
                Drawable drawable = getDrawable(res, iconId);
                Logger.d("Navigator", "动态查找到图标资源: %s -> ID=%d", iconName, iconId);
                return drawable;
            } catch (Resources.NotFoundException e) {
                Logger.e("Navigator", "资源不存在: ID=" + iconId, e);
            }
        }

        // 使用默认图标
        Logger.w("Navigator", "未找到图标: %s，使用默认图标", iconName);
        return getDefaultIcon(res);
    }

    //应用项类型设置
    public final void applyItemTypes(CommonTitleBar titleBar, JSONObject params) {
        // Chooses the layout type of each slot from the same keys that applyTitleContent reads
        // later. hasBack and hasSearch default to false when absent. When no branch matches, a
        // slot keeps whatever type it had after reset.
        String leftText = params.getString("leftText");
        String leftIcon = params.getString("leftIcon");
        boolean hasBack = params.containsKey("hasBack") ? params.getBoolean("hasBack") : false;

        String title = params.getString("title");
        boolean hasSearch = params.containsKey("hasSearch") ? params.getBoolean("hasSearch") : false;

        String rightText = params.getString("rightText");
        String rightIcon = params.getString("rightIcon");

        // 类型：1 为文本，2 为图标按钮（中间为搜索框）
        if (!StringUtils.isEmpty(leftText)) {
            // Text takes priority over an icon. With leftText "Back" and hasBack true, the left
            // type is 1, so no icon button type is chosen.
            titleBar.setLeftType(1);
            Logger.d("Navigator", "设置左侧类型为文本: %s", leftText);
        } else if (hasBack || !StringUtils.isEmpty(leftIcon)) {
            titleBar.setLeftType(2);
            Logger.d("Navigator", "设置左侧类型为图标按钮, hasBack=%b, icon=%s", hasBack, leftIcon);
        }

        // Search takes precedence over a title. With hasSearch true and title "Home", the centre
        // type is 2, although applyTitleContent still calls setCenterText with "Home".
        if (hasSearch) {
            titleBar.setCenterType(2);
            Logger.d("Navigator", "设置中间类型为搜索框");
        } else if (!StringUtils.isEmpty(title)) {
            titleBar.setCenterType(1);
            Logger.d("Navigator", "设置中间类型为文本标题: %s", title);
        }

        // The right side follows the same rule as the left: non-empty text gives type 1, otherwise
        // a non-empty icon gives type 2.
        if (!StringUtils.isEmpty(rightText)) {
            titleBar.setRightType(1);
            Logger.d("Navigator", "设置右侧类型为文本: %s", rightText);
        } else if (!StringUtils.isEmpty(rightIcon)) {
            titleBar.setRightType(2);
            Logger.d("Navigator", "设置右侧类型为图标按钮: %s", rightIcon);
        }
    }

    //设置两侧图标（左侧或右侧）
    public final void setSideImage(CommonTitleBar titleBar, String imgUri, Context context, boolean isLeft) {
        // Treats imgUri as a URI and loads it through ImgURIUtil's local-source loader. A null
        // drawable or any exception is only logged, and the bar keeps its previous image on that
        // side.
        try {
            Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(context, Uri.parse(imgUri));
            if (drawable != null) {
                if (isLeft) {
                    titleBar.setLeftImageDrawable(drawable);
                } else {
                    titleBar.setRightImageDrawable(drawable);
                }
                Logger.d("Navigator", "成功设置%s图标: %s", isLeft ? "左侧" : "右侧", imgUri);
            } else {
                Logger.w("Navigator", "图标加载失败，Drawable 为空: %s", imgUri);
            }
        } catch (Exception e) {
            Logger.e("Navigator", "设置图标异常: " + imgUri, e);
        }
    }

    //应用标题内容
    public final void applyTitleContent(CommonTitleBar titleBar, JSONObject params, Context context) {
        // 左侧内容
        String leftText = params.getString("leftText");
        // Text and icon are exclusive on each side, matching the types chosen in applyItemTypes.
        // The icon here is a URI handed to setSideImage, whereas setLeftItem treats leftIcon as a
        // resource name for loadIcon.
        if (!StringUtils.isEmpty(leftText)) {
            titleBar.setLeftText(leftText);
            Logger.d("Navigator", "设置左侧文本: %s", leftText);

            String leftColor = params.getString("leftTextColor");
            if (!StringUtils.isEmpty(leftColor)) {
                try {
                    // Any exception from colour parsing or setting is caught and logged, so an
                    // unreadable colour leaves the text colour unchanged and the rest of the
                    // content is still applied.
                    int colorInt = WXResourceUtils.getColor(leftColor);
                    titleBar.setLeftTextColor(colorInt);
                    Logger.d("Navigator", "设置左侧文本颜色: %s -> #%08X", leftColor, colorInt);
                } catch (Exception e) {
                    Logger.e("Navigator", "设置左侧文本颜色失败: " + leftColor, e);
                }
            }
        } else {
            String leftIcon = params.getString("leftIcon");
            if (!StringUtils.isEmpty(leftIcon)) {
                setSideImage(titleBar, leftIcon, context, true);
                Logger.d("Navigator", "设置左侧图标: %s", leftIcon);
            }
        }

        //设置标题和副标题
        String title = params.getString("title");
        // A subtitle is applied only inside the title branch, so a subtitle sent without a title
        // is ignored.
        if (!StringUtils.isEmpty(title)) {
            titleBar.setCenterText(title);
            Logger.d("Navigator", "设置标题: %s", title);

            String subtitle = params.getString("subtitle");
            if (!StringUtils.isEmpty(subtitle)) {
                titleBar.setCenterSubText(subtitle);
                Logger.d("Navigator", "设置副标题: %s", subtitle);
            }
        }

        // Mirrors the left side: rightText with an optional rightTextColor, otherwise a rightIcon
        // URI loaded through setSideImage.
        String rightText = params.getString("rightText");
        if (!StringUtils.isEmpty(rightText)) {
            titleBar.setRightText(rightText);
            Logger.d("Navigator", "设置右侧文本: %s", rightText);

            String rightColor = params.getString("rightTextColor");
            if (!StringUtils.isEmpty(rightColor)) {
                try {
                    int colorInt = WXResourceUtils.getColor(rightColor);
                    titleBar.setRightTextColor(colorInt);
                    Logger.d("Navigator", "设置右侧文本颜色: %s -> #%08X", rightColor, colorInt);
                } catch (Exception e) {
                    Logger.e("Navigator", "设置右侧文本颜色失败: " + rightColor, e);
                }
            }
        } else {
            String rightIcon = params.getString("rightIcon");
            if (!StringUtils.isEmpty(rightIcon)) {
                setSideImage(titleBar, rightIcon, context, false);
                Logger.d("Navigator", "设置右侧图标: %s", rightIcon);
            }
        }
    }

    //应用标题栏和状态栏颜色
    public final void applyBarColors(CommonTitleBar titleBar, JSONObject params) {
        // 标题栏颜色
        String barColor = params.getString("titleBarColor");
        // The bar colour and the status bar colour are handled independently. A bad value for one
        // is logged and does not prevent the other from being set.
        if (!StringUtils.isEmpty(barColor)) {
            try {
                int colorInt = WXResourceUtils.getColor(barColor);
                titleBar.setBackgroundColor(colorInt);
                Logger.d("Navigator", "设置标题栏颜色: %s -> #%08X", barColor, colorInt);
            } catch (Exception e) {
                Logger.e("Navigator", "设置标题栏颜色失败: " + barColor, e);
            }
        }

        // 状态栏颜色
        String statusCol = params.getString("statusBarColor");
        if (!StringUtils.isEmpty(statusCol)) {
            try {
                int colorInt = WXResourceUtils.getColor(statusCol);
                titleBar.setStatusBarColor(colorInt);
                Logger.d("Navigator", "设置状态栏颜色: %s -> #%08X", statusCol, colorInt);
            } catch (Exception e) {
                Logger.e("Navigator", "设置状态栏颜色失败: " + statusCol, e);
            }
        }
    }

    //应用返回按钮
    public final void applyBackButton(CommonTitleBar titleBar, JSONObject params, Resources res) {
        // hasBack shows the left image button with the comm_titlebar_reback_selector drawable,
        // replacing any leftIcon image set earlier. Without hasBack and without leftIcon, the
        // button is hidden. Without hasBack but with a leftIcon, the button is left as it is.
        boolean hasBack = params.containsKey("hasBack") ? params.getBoolean("hasBack") : false;
        String leftIcon = params.getString("leftIcon");

        if (hasBack) {
            // Both branches act only when the title bar exposes a left image button; otherwise the
            // call does nothing.
            if (titleBar.getLeftImageButton() != null) {
                titleBar.getLeftImageButton().setVisibility(View.VISIBLE);
                Drawable backIcon = getDrawable(res, R.drawable.comm_titlebar_reback_selector);
                titleBar.setLeftImageDrawable(backIcon);
                Logger.d("Navigator", "显示返回按钮");
            }
        } else if (!hasBack && StringUtils.isEmpty(leftIcon)) {
            // 没有自定义左侧图标时，隐藏左侧按钮
            if (titleBar.getLeftImageButton() != null) {
                titleBar.getLeftImageButton().setVisibility(View.GONE);
                Logger.d("Navigator", "隐藏左侧按钮");
            }
        }
    }

    //隐藏空视图
    public final void hideEmptyViews(CommonTitleBar titleBar) {
        // Checks only the right side. A null TextView or null text counts as empty text.
        String rightText = "";
        if (titleBar.getRightTextView() != null) {
            CharSequence c = titleBar.getRightTextView().getText();
            rightText = (c != null) ? c.toString() : "";
        }

        String rightIcon = "";
        if (titleBar.getRightImageButton() != null) {
            // The image button counts as filled only when its view tag is non-null with a
            // non-empty string form. A button whose drawable was set but whose tag is unset is
            // hidden below.
            Object tag = titleBar.getRightImageButton().getTag();
            rightIcon = (tag != null) ? tag.toString() : "";
        }

        // Each view is hidden only if it exists, so a title bar without that view is left
        // unchanged.
        if (StringUtils.isEmpty(rightText) && titleBar.getRightTextView() != null) {
            titleBar.getRightTextView().setVisibility(View.GONE);
            Logger.d("Navigator", "隐藏右侧文本视图");
        }
        if (StringUtils.isEmpty(rightIcon) && titleBar.getRightImageButton() != null) {
            titleBar.getRightImageButton().setVisibility(View.GONE);
            Logger.d("Navigator", "隐藏右侧图标按钮");
        }
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean clearNavBarLeftItem(String params) {
        Logger.d("Navigator", "清除导航栏左侧项目, 参数: %s", params);
        return false;
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean clearNavBarMoreItem(String params) {
        Logger.d("Navigator", "清除导航栏更多项目, 参数: %s", params);
        return false;
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean clearNavBarRightItem(String params) {
        Logger.d("Navigator", "清除导航栏右侧项目, 参数: %s", params);
        return false;
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean push(String params) {
        Logger.d("Navigator", "push 导航操作, 参数: %s", params);
        return false;
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean pop(String params) {
        Logger.d("Navigator", "pop 导航操作, 参数: %s", params);
        return false;
    }

    /**
     * 设置导航栏左侧项目
     */
    @Override
    public boolean setNavBarLeftItem(String params) {
        // Validates the parameters, parses them, finds the page activity and its title bar, then
        // delegates to setLeftItem. Unlike setNavBarTitle, there is no reset, so the centre and
        // right side keep their current state.
        Logger.d("Navigator", "设置导航栏左侧项目, 参数: %s", params);

        // 参数验证
        if (!isNotEmpty(params)) {
            Logger.w("Navigator", "设置左侧项目失败: 参数为空");
            return false;
        }

        // Parsing happens only after the blank check, so null or whitespace-only params never
        // reach the JSON parser.
        JSONObject itemParam = JSONObject.parseObject(params);

        // 获取Activity
        WXPageActivity activity = (WXPageActivity) instance.getContext();
        // The context is cast to WXPageActivity first; this check catches only a null context.
        if (activity == null) {
            Logger.e("Navigator", "设置左侧项目失败: Activity 为空");
            return false;
        }

        // 提取参数
        String leftText = itemParam.getString("leftText");
        String leftTextColor = itemParam.getString("leftTextColor");
        String leftIcon = itemParam.getString("leftIcon");

        // 验证参数
        if (StringUtils.isEmpty(leftText) && StringUtils.isEmpty(leftIcon)) {
            // At least one of text or icon is required. Colour alone is not enough to change the
            // left item.
            Logger.w("Navigator", "设置左侧项目失败: 文本和图标均为空");
            return false;
        }

        // 获取TitleBar
        CommonTitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            Logger.w("Navigator", "设置左侧项目失败: TitleBar 为空");
            return false;
        }

        // 调用业务方法
        return setLeftItem(titleBar, leftText, leftTextColor, leftIcon);
    }

    /**
     * 设置导航栏右侧项目
     */
    @Override
    public boolean setNavBarRightItem(String params) {
        // Same flow as setNavBarLeftItem, applied to the right side through setRightItem.
        Logger.d("Navigator", "设置导航栏右侧项目, 参数: %s", params);

        // 参数验证
        if (!isNotEmpty(params)) {
            Logger.w("Navigator", "设置右侧项目失败: 参数为空");
            return false;
        }

        JSONObject itemParam = JSONObject.parseObject(params);

        // 获取Activity
        WXPageActivity activity = (WXPageActivity) instance.getContext();
        if (activity == null) {
            Logger.e("Navigator", "设置右侧项目失败: Activity 为空");
            return false;
        }

        // 提取参数
        String rightText = itemParam.getString("rightText");
        String rightTextColor = itemParam.getString("rightTextColor");
        String rightIcon = itemParam.getString("rightIcon");

        // 验证参数
        if (StringUtils.isEmpty(rightText) && StringUtils.isEmpty(rightIcon)) {
            // At least one of rightText or rightIcon is required; colour alone does not change the
            // right item.
            Logger.w("Navigator", "设置右侧项目失败: 文本和图标均为空");
            return false;
        }

        // 获取TitleBar
        CommonTitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            Logger.w("Navigator", "设置右侧项目失败: TitleBar 为空");
            return false;
        }

        // 调用业务方法
        return setRightItem(titleBar, rightText, rightTextColor, rightIcon);
    }

    /**
     * 未实现：仅记录日志，返回 false
     */
    @Override
    public boolean setNavBarMoreItem(String params) {
        Logger.d("Navigator", "设置导航栏更多项目, 参数: %s", params);
        return false;
    }

    /**
     * 设置导航栏标题
     */
    @Override
    public boolean setNavBarTitle(String params) {
        // The steps run in a fixed order: reset, make visible, bar colours, slot types, content,
        // initMainViews, back button, then hiding empty right views. The back button and hiding
        // steps come after initMainViews, so they act on the views as they stand after that call.
        Logger.d("Navigator", "设置导航栏标题, 参数: %s", params);

        // 参数验证
        if (!isNotEmpty(params)) {
            Logger.w("Navigator", "设置标题失败: 参数为空");
            return false;
        }

        JSONObject titleParam = JSONObject.parseObject(params);

        // 获取Activity
        WXPageActivity activity = (WXPageActivity) instance.getContext();
        if (activity == null) {
            Logger.e("Navigator", "设置标题失败: Activity 为空");
            return false;
        }

        // 获取TitleBar
        CommonTitleBar titleBar = activity.getTitleBar();
        if (titleBar == null) {
            Logger.w("Navigator", "设置标题失败: TitleBar 为空");
            return false;
        }

        // 执行具体属性设置
        Context context = instance.getContext();
        Resources resources = context.getResources();

        // Every call begins with reset() before any setter, so each title update starts from the
        // reset state rather than adding to the previous call's settings.
        titleBar.reset();
        titleBar.setVisibility(View.VISIBLE);

        //设置颜色（标题栏 + 状态栏）
        applyBarColors(titleBar, titleParam);

        //设置项类型
        applyItemTypes(titleBar, titleParam);

        //标题内容（文本、图标、副标题、颜色）
        applyTitleContent(titleBar, titleParam, context);

        // Called only after the types and content have been set, so it sees the values applied
        // above.
        titleBar.initMainViews(context);

        //返回按钮
        applyBackButton(titleBar, titleParam, resources);

        //隐藏空视图
        hideEmptyViews(titleBar);

        // Returns true whenever the activity and title bar exist, even if individual colour or
        // icon steps failed and were only logged.
        Logger.d("Navigator", "导航栏标题设置完成");
        return true;
    }

    //判断字符串是否不为空
    public final boolean isNotEmpty(String str) {
        // Null gives false, and whitespace is trimmed, so "  " counts as empty.
        return str != null && !str.trim().isEmpty();
    }

    //设置左侧项目的文本和图标
    public final boolean setLeftItem(CommonTitleBar titleBar,
                                     String leftText, String leftTextColor, String leftIcon) {
        // Text wins over an icon. An icon is a resource name resolved by loadIcon, so an empty or
        // unknown name shows the ic_search default instead of failing. Always returns true once
        // reached.
        Context context = instance.getContext();
        Resources res = context.getResources();

        // 逻辑：有文本显示文本，否则显示图标
        if (!StringUtils.isEmpty(leftText)) {
            // 文本优先
            titleBar.setLeftType(1);

            // 设置文本颜色
            if (!StringUtils.isEmpty(leftTextColor)) {
                try {
                    int colorInt = WXResourceUtils.getColor(leftTextColor);
                    titleBar.setLeftTextColor(colorInt);
                    Logger.d("Navigator", "设置左侧文本颜色: %s -> #%08X", leftTextColor, colorInt);
                } catch (Exception e) {
                    Logger.e("Navigator", "设置左侧文本颜色失败: " + leftTextColor, e);
                }
            }

            // Hides the image button so that only the text is shown on the left.
            if (titleBar.getLeftImageButton() != null) {
                titleBar.getLeftImageButton().setVisibility(View.GONE);
            }

            // 设置文本
            titleBar.setLeftText(leftText);
            Logger.d("Navigator", "设置左侧文本: %s", leftText);
        } else {
            // 文本为空，使用图标
            titleBar.setLeftType(2);
            Drawable leftIconDrawable = loadIcon(res, leftIcon);
            titleBar.setLeftImageDrawable(leftIconDrawable);
            // Hides the left text view so that only the icon button is shown.
            if (titleBar.getLeftTextView() != null) {
                titleBar.getLeftTextView().setVisibility(View.GONE);
            }

            if (titleBar.getLeftImageButton() != null) {
                titleBar.showView(titleBar.getLeftImageButton());
            }

            Logger.d("Navigator", "设置左侧图标: %s", leftIcon);
        }

        // Called after the type, colour, text or drawable and visibility have all been set.
        titleBar.initLeftViews(context);
        return true;
    }

    //设置右侧项目的文本和图标
    public final boolean setRightItem(CommonTitleBar titleBar,
                                      String rightText, String rightTextColor, String rightIcon) {
        // Mirrors setLeftItem for the right side: text first, otherwise a resource-name icon
        // through loadIcon with the same default fallback.
        Context context = instance.getContext();
        Resources res = context.getResources();

        // 逻辑：有文本显示文本，否则显示图标
        if (!StringUtils.isEmpty(rightText)) {
            // 文本优先
            titleBar.setRightType(1);

            // 设置文本颜色
            if (!StringUtils.isEmpty(rightTextColor)) {
                try {
                    int colorInt = WXResourceUtils.getColor(rightTextColor);
                    titleBar.setRightTextColor(colorInt);
                    Logger.d("Navigator", "设置右侧文本颜色: %s -> #%08X", rightTextColor, colorInt);
                } catch (Exception e) {
                    Logger.e("Navigator", "设置右侧文本颜色失败: " + rightTextColor, e);
                }
            }

            // Hides the right image button so that only the right text is shown.
            if (titleBar.getRightImageButton() != null) {
                titleBar.getRightImageButton().setVisibility(View.GONE);
            }

            // 设置文本
            titleBar.setRightText(rightText);
            Logger.d("Navigator", "设置右侧文本: %s", rightText);
        } else {
            // 文本为空，使用图标
            titleBar.setRightType(2);
            Drawable rightIconDrawable = loadIcon(res, rightIcon);
            titleBar.setRightImageDrawable(rightIconDrawable);
            // Hides the right text view so that only the icon button is shown.
            if (titleBar.getRightTextView() != null) {
                titleBar.getRightTextView().setVisibility(View.GONE);
            }

            if (titleBar.getRightImageButton() != null) {
                titleBar.showView(titleBar.getRightImageButton());
            }

            Logger.d("Navigator", "设置右侧图标: %s", rightIcon);
        }

        // Called last, after the right side's type, content and visibility have been set.
        titleBar.initRightViews(context);
        return true;
    }

    /**
     * Must be called before any navigator method, since each one reaches the context through this
     * instance.
     */
    public void setInstance(WXSDKInstance instance) {
        this.instance = instance;
    }
}
