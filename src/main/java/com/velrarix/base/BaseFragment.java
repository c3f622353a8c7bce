/*
 * Base fragment that records its host when that host is a BaseActivity, logs its creation, and
 * keeps the inflater passed to onCreateView. Under any other activity hostActivity stays null, so
 * code using it must check for null. isLazyLoad answers false here, and initialized starts false.
 */
package com.velrarix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public BaseActivity hostActivity;
    public String tag;
    public boolean initialized;
    public LayoutInflater layoutInflater;

    public BaseFragment() {
        tag = getClass().getSimpleName();
        initialized = false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            this.hostActivity = ((BaseActivity) getActivity());
        }
        // tag already holds the simple class name, so the name appears twice in the log line
        // before the creation text.
        Logger.d(this.tag + "" + getClass().getSimpleName() + "创建完成");
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onClick(View v) {

    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is stored before delegating, so subclasses can reach it after view
        // creation.
        layoutInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
