/*
 * Base activity that sets up each screen from class annotations during onCreate. It reads
 * EventBusToggle to decide whether to register with the default EventBus. It sets the content view
 * from the ContentLayout resource id by reflection, then finds and configures a shared toolbar in
 * that layout, and then binds views with ButterKnife. onDestroy undoes the EventBus registration
 * under the same flag. Subclasses supply a toolbar menu through getMenuResId, and titles go to the
 * toolbar once it has been found.
 */
package com.velrarix.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.velrarix.AppContext;
import com.velrarix.R;

import org.greenrobot.eventbus.EventBus;

import annotations.EventBusToggle;
import annotations.ContentLayout;

import java.lang.reflect.Method;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {


    public AppContext appContext;
    public Context context;
    public Toolbar toolbar;

    //事件
    public boolean eventBusEnabled;

    public String tag;

    public BaseActivity() {
        // Holds the simple class name in full-width brackets, for example 【MainActivity】 for a
        // subclass named MainActivity.
        tag = "【" + this.getClass().getSimpleName() + "】";
    }

    /**
     * 获取注解上的状态
     */
    public final void loadEventBusAnnotation() {
        // Without the EventBusToggle annotation, eventBusEnabled keeps its default false and no
        // registration happens.
        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(EventBusToggle.class)) {
            // The annotation's enable value decides the flag, so an annotation with enable false
            // also leaves registration off.
            eventBusEnabled = getClass().getAnnotation(EventBusToggle.class).enable();
        }
    }

    /**
     * 获取布局
     */
    public final void applyLayoutAnnotation() {
        // A failure, such as a layout that does not inflate, is thrown on with its cause.
        try {
            ContentLayout annotation = getClass().getAnnotation(ContentLayout.class);
            if (annotation != null) {
                int layoutResId = annotation.value();
                // Only positive ids are applied; zero or a negative value leaves the content view
                // for the subclass to set.
                if (layoutResId > 0) {
                    // getMethod looks up the public setContentView(int) on the runtime class, and
                    // invoke calls it on this activity.
                    Method method = getClass().getMethod("setContentView", int.class);
                    method.invoke(BaseActivity.this, layoutResId);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化公用toolbar
     */
    public void initToolbar() {
        //拿到toolbar
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            //设置menu
            int menuId = getMenuResId();
            // Zero, the value getMenuResId returns unless overridden, means no menu.
            if (menuId > 0) {
                toolbar.inflateMenu(menuId);
            }

            //设置返回图标
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            // The back arrow simply closes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application class is AppContext; any other application class throws
        // ClassCastException here.
        appContext = (AppContext) getApplication();
        this.context = this;
        loadEventBusAnnotation();
        // Registration happens before the layout is set, so the flag must already be loaded at
        // this point.
        if (eventBusEnabled) EventBus.getDefault().register(this);
        applyLayoutAnnotation();            //获取Layout注解信息，执行setContentView

        // Runs after the layout is applied because it looks the toolbar up in that layout;
        // ButterKnife binding also needs the views to exist, so it comes last.
        initToolbar();

        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        //取消事件监听
        if (eventBusEnabled) {
            // Unregisters only under the same flag that controlled registration in onCreate, so
            // the two calls stay paired.
            EventBus.getDefault().unregister(this);
        }

        clearState();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void clearState() {
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before initToolbar has run, or in a layout without a toolbar, the title goes to the
        // activity's own title instead.
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * 获取menu
     */
    public int getMenuResId() {
        // Subclasses return a menu resource id here to have initToolbar inflate it into the
        // toolbar.
        return 0;
    }

    public void toast(String msg) {
        AppContext.showToast(msg);
    }

}
