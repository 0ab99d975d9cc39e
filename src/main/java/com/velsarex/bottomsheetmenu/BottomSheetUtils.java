/*
 * Recolours a menu item's title and icon, changing only that one item.
 */
package com.velsarex.bottomsheetmenu;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

public class BottomSheetUtils {
    public static void setMenuItemTextColor(final MenuItem item, final @ColorInt int color) {
        SpannableString spannableString = new SpannableString(item.getTitle());
        // The span covers the whole title, from index 0 to its length.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned
                .SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spannableString);
    }

    public static void setMenuItemIconTint(final MenuItem item, final @ColorInt int color) {
        // mutate() gives this icon its own drawable state, so the tint does not reach other users
        // of the same drawable resource.
        Drawable icon = item.getIcon().mutate();
        DrawableCompat.setTint(icon, color);
        item.setIcon(icon);
    }
}
