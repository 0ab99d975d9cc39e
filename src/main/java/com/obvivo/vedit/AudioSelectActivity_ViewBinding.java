/*
 * Finds AudioSelectActivity's RecyclerView and TitleBar by id, assigns them to its fields, and
 * nulls them again on unbind; the binding holds the activity only between those two steps.
 */
package com.obvivo.vedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.x1.vrd.R;

/**
 * Binds AudioSelectActivity's list and title bar and clears them on unbind.
 */
public class AudioSelectActivity_ViewBinding implements Unbinder {
  private AudioSelectActivity target;

  @UiThread
  public AudioSelectActivity_ViewBinding(AudioSelectActivity target) {
    // When no source view is given, the ids are searched in the activity's whole window decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioSelectActivity_ViewBinding(AudioSelectActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioSelectActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.titleBar = null;
  }
}
