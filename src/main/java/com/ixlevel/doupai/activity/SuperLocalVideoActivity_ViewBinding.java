/*
 * Connects SuperLocalVideoActivity to its layout. The constructor finds four required views under
 * a root, stores them in the activity's fields, and attaches a debouncing listener on the
 * delete-all button that calls the no-argument onViewClicked(). unbind() nulls those fields,
 * detaches that listener and may run only once.
 */
package com.ixlevel.doupai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.doupai.R;

public class SuperLocalVideoActivity_ViewBinding implements Unbinder {
  private SuperLocalVideoActivity target;

  /**
   * Kept only so unbind() can remove its listener; the activity has no field for this button.
   */
  private View btnDeleteAllView;

  @UiThread
  public SuperLocalVideoActivity_ViewBinding(SuperLocalVideoActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperLocalVideoActivity_ViewBinding(final SuperLocalVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, naming the field in the
    // message.
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.vgTip = Utils.findRequiredViewAsType(source, R.id.vg_tip, "field 'vgTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_all, "method 'onViewClicked'");
    btnDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is not passed on, because the activity method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperLocalVideoActivity target = this.target;
    // A second unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadView = null;
    target.rv = null;
    target.tvTip = null;
    target.vgTip = null;

    btnDeleteAllView.setOnClickListener(null);
    btnDeleteAllView = null;
  }
}
