/*
 * Each show call builds a fresh Menu through a PopupMenu that is never shown and lets the listener
 * inflate into it. It then turns each visible item into a TextView row inside a vertical
 * LinearLayout, which becomes the content of a new BottomSheetDialog.
 */
package com.velsarex.bottomsheetmenu;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A menu shown as a bottom sheet: the listener fills the menu, the sheet lists its visible items
 * and a tap closes the sheet and hands the item to the listener.
 */
public class BottomSheetMenu {

    public interface BottomSheetMenuListener {
        void onCreateBottomSheetMenu(MenuInflater inflater, Menu menu);

        void onBottomSheetMenuItemSelected(MenuItem item);
    }

    public static class Builder {
        private final Context context;
        private final BottomSheetMenuListener listener;

        public Builder(Context context, BottomSheetMenuListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public void show() {
            // The PopupMenu is anchored to a new, unattached View. It only supplies an empty Menu
            // and a MenuInflater for this context.
            PopupMenu popupMenu = new PopupMenu(context, new View(context));
            Menu menu = popupMenu.getMenu();
            listener.onCreateBottomSheetMenu(popupMenu.getMenuInflater(), menu);

            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            float density = context.getResources().getDisplayMetrics().density;
            TypedValue background = new TypedValue();
            // Resolves the theme's selectable background so rows show touch feedback; its resource
            // id is applied to each row below.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                // Hidden items get no row. Disabled items get a row, but setEnabled(false) keeps
                // their clicks from reaching the listener.
                if (!item.isVisible()) {
                    continue;
                }
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Sizes are in dp scaled by density: at density 3 the minimum height is 156 px and
                // the side padding 60 px.
                row.setMinHeight((int) (52 * density));
                row.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                row.setCompoundDrawablePadding((int) (16 * density));
                row.setBackgroundResource(background.resourceId);
                row.setEnabled(item.isEnabled());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is closed before the listener runs. The captured item is the
                        // MenuItem from this show call's menu.
                        dialog.dismiss();
                        listener.onBottomSheetMenuItemSelected(item);
                    }
                });
                list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            dialog.setContentView(list);
            dialog.show();
        }
    }
}
