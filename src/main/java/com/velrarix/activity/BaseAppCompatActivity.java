/*
 * Supplies the shared setup for the app's pages: the overridden setContentView binds views,
 * fetches the AppService, builds the toolbar, then calls the initView and initData hooks in that
 * order and hides the soft keyboard. The toolbar takes its title from the title field or the app
 * name, and its back arrow calls goBack. A favorite menu appears only for pages that return a
 * module code on app version 365 or later. Its icon reflects whether that code is in the cached
 * module-code list, and tapping it runs checkAccess.
 */
package com.velrarix.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.R;

import app.AppService;
import app.util.ServiceFactory;
import app.util.StringUtils;

import user.UserSession;

import util.AppVersion;
import util.CacheStore;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Resolved from the runtime subclass, so each page logs under its own class name.
     */
    public final String tag = getClass().getSimpleName();
    public Context context = null;
    public Toolbar toolbar;
    public Menu menu;
    public boolean isFavorite;

    public boolean showNavigation = true;
    public String title = "";
    public AppService appService = null;

    public String getTitleText() {
        // An empty title falls back to the app name string.
        if (StringUtils.isEmpty(title)) {
            return getResources().getString(R.string.app_name);
        }
        return title;
    }

    /**
     * Returning null keeps the favorite menu off; subclasses return a code to enable it.
     */
    public String getModuleCode() {
        return null;
    }

    public final JSONArray getCalcModuleCodes() {
        String calcModuleCodes = CacheStore.getInstance().getString("myCalcModuleCodes", "");
        // A missing or empty cache entry parses as an empty array, so callers get an empty list
        // rather than a parse of an empty string.
        return JSON.parseArray(TextUtils.isEmpty(calcModuleCodes) ? "[]" : calcModuleCodes);
    }

    /**
     * Needs the favorite menu already inflated, since it sets the icon of item 0; initToolbar only
     * calls it after inflating.
     */
    public final void updateFavoriteIcon() {
        if (getCalcModuleCodes().contains(getModuleCode())) {
            isFavorite = true;
            menu.getItem(0).setIcon(R.drawable.ic_favorite_on_24dp);
        } else {
            isFavorite = false;
            menu.getItem(0).setIcon(R.drawable.ic_favorite_off_24dp);
        }
    }

    public int getMenuResId() {
        // Zero means no menu; for example version 364 with a code, or any version with an empty
        // code, yields 0.
        return AppVersion.getVersionCode() >= 365 && !TextUtils.isEmpty(getModuleCode()) ?
            R.menu.menu_favorite : 0;
    }

    public void goBack() {
        finish();
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setStatusBarColor();
            // Fetched before inflating because inflateMenu fills this same menu, which
            // updateFavoriteIcon then reads.
            menu = toolbar.getMenu();
            int menuResId = getMenuResId();
            if (menuResId > 0) {
                toolbar.inflateMenu(menuResId);
                updateFavoriteIcon();
            }
            toolbar.setTitle(getTitleText());
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(@NonNull MenuItem menuItem) {
                    // Every item click is reported as handled, but only the favorite item triggers
                    // checkAccess.
                    if (menuItem.getItemId() == R.id.favorite) {
                        // 未登录或无权限时给出提示
                        checkAccess();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void onDestroy() {
        Logger.d(tag, "onDestroy called.");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.d(tag, "onPause called.");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume called.");
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the inflated layout, so it follows super.setContentView.
        ButterKnife.bind(this);
        appService = ServiceFactory.getInstance(getApplication());

        // Subclasses must assign title and any other fields these hooks read before calling
        // setContentView, since the hooks run inside this call.
        initToolbar();
        initView();
        // 数据相关的代码放在initData
        initData();
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_green_lt), 0);
    }

    public void initView() {

    }

    public void initData() {

    }

    /**
     * A logged-in VIP user gets no toast and nothing else happens.
     */
    public final void checkAccess() {
        if (!UserSession.getInstance().isLogin()) {
            toast("请先登录.");
        } else if (!UserSession.getInstance().isVip()) {
            toast("不能使用此功能.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void toast(String text) {
        AppContext.showToast(text);
    }
}
