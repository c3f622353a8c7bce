// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No layout engine: createView() makes the host view, updateProperties(...) hands each property to
 * setProperty, whose default calls the method annotated @WXComponentProp(name = key). Events the
 * page listens for are in getEvents(); fireEvent(...) records what it sends in getFiredEvents().
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final List<String> mEvents = new ArrayList<>();
    private final List<WXSDKInstance.FiredEvent> mFiredEvents = new CopyOnWriteArrayList<>();
    private T mHost;

    /**
     * Only the instance is kept; parent, lazy flag and component data are dropped, unlike Weex.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    protected T initComponentHostView(@NonNull Context context) {
        return null;
    }

    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public List<String> getEvents() {
        return mEvents;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mFiredEvents.add(new WXSDKInstance.FiredEvent(type, params));
    }

    public List<WXSDKInstance.FiredEvent> getFiredEvents() {
        return mFiredEvents;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            setProperty(entry.getKey(), entry.getValue());
        }
    }

    protected boolean setProperty(String key, Object param) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            try {
                if (type == String.class) {
                    method.invoke(this, WXUtils.getString(param, null));
                } else if (type == boolean.class || type == Boolean.class) {
                    method.invoke(this, WXUtils.getBoolean(param, false));
                } else {
                    method.invoke(this, param);
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                WXLogUtils.e("setProperty " + key, e);
            }
            return true;
        }
        return false;
    }

    public void destroy() {
    }
}
