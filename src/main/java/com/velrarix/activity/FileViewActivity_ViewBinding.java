/*
 * Binds FileViewActivity's container field to the R.id.container view found in source, and unbind
 * clears it again.
 */
package com.velrarix.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velrarix.R;

import butterknife.internal.Utils;

public class FileViewActivity_ViewBinding implements Unbinder {
  public FileViewActivity target;

  @UiThread
  public FileViewActivity_ViewBinding(FileViewActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FileViewActivity target = this.target;
    // target is cleared first, so a second unbind call does nothing.
    this.target = null;
    if (target != null) {
      target.container = null;
    }
  }

}
