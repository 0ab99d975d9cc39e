/*
 * Finds the three progress views of ExportActivity by id, assigns them to its fields, and clears
 * those fields again on unbind.
 */
package com.obvivo.vedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gastudio.gabottleloading.library.GABottleLoadingView;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.x1.vrd.R;

public class ExportActivity_ViewBinding implements Unbinder {
    private ExportActivity target;

    /**
     * Uses the window's decor view as the root, so the layout must already be set. ExportActivity
     * calls setContentView before ButterKnife.bind.
     */
    public ExportActivity_ViewBinding(ExportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExportActivity_ViewBinding(ExportActivity target, View source) {
        this.target = target;

        target.gaBottleLoadingView = Utils.findRequiredViewAsType(source, R.id.ga_bottle_loading_view, "field 'gaBottleLoadingView'", GABottleLoadingView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.circleLoadingView = Utils.findRequiredViewAsType(source, R.id.circle_loading_view, "field 'circleLoadingView'", AnimatedCircleLoadingView.class);
    }

    @Override
    public void unbind() {
        ExportActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, and target is cleared before
        // the fields so a repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gaBottleLoadingView = null;
        target.tvProgress = null;
        target.circleLoadingView = null;
    }
}
