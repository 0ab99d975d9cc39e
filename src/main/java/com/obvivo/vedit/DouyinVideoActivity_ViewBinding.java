/*
 * Binds the three views of DouyinVideoActivity when ButterKnife.bind is called on it, and clears
 * them again on unbind.
 */
package com.obvivo.vedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x1.vrd.R;

public class DouyinVideoActivity_ViewBinding implements Unbinder {
  private DouyinVideoActivity target;

  @UiThread
  public DouyinVideoActivity_ViewBinding(DouyinVideoActivity target) {
    // When only the activity is given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DouyinVideoActivity_ViewBinding(DouyinVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails at bind time.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.vgTip = Utils.findRequiredViewAsType(source, R.id.vg_tip, "field 'vgTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DouyinVideoActivity target = this.target;
    // A second unbind throws because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvTip = null;
    target.vgTip = null;
  }
}
