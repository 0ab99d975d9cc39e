/*
 * Binds MyProductionFragment's success and failure layouts, list and container from the view
 * passed to ButterKnife.bind in onCreateView, and unbind nulls them again. The fragment calls
 * unbind in onDestroyView, so these fields are null between views. Each lookup fails at bind time
 * when the id is missing or the view has another type.
 */
package com.obvivo.vedit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x1.vrd.R;

public class MyProductionFragment_ViewBinding implements Unbinder {
  private MyProductionFragment target;

  public MyProductionFragment_ViewBinding(MyProductionFragment target, View source) {
    this.target = target;

    target.mllSucView = Utils.findRequiredViewAsType(source, R.id.ll_suc_view, "field 'mllSucView'", RelativeLayout.class);
    target.mllFailView = Utils.findRequiredViewAsType(source, R.id.ll_fail_view, "field 'mllFailView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.ysContainer = Utils.findRequiredViewAsType(source, R.id.ysContainer, "field 'ysContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyProductionFragment target = this.target;
    // Unbinding twice throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mllSucView = null;
    target.mllFailView = null;
    target.recyclerView = null;
    target.ysContainer = null;
  }
}
