/*
 * Base for Weex page fragments: a Fragment that receives Weex render callbacks and holds shared
 * render options.
 */
package com.velrarix.weex.fragemnt;

import androidx.fragment.app.Fragment;

import com.taobao.weex.IWXRenderListener;

import java.util.Map;

public abstract class AbsWeexFragment extends Fragment implements IWXRenderListener {
    public Map<String, Object> renderOptions;
}
