// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the draggable adapter. Dragging
// and swiping are never switched on by the code, so it is the plain adapter.
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
