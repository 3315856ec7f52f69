/*
 * Builds a full-width dialog anchored to the bottom, whose content is a vertical list of text
 * rows. The constructor sets up the window once. setItems replaces both the kept items and the row
 * views, so it can be called again to rebuild the menu.
 */
package bottommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu at the bottom of the screen: one row per item, its title in the item's colour; a tap runs
 * the item's listener.
 */
public class BottomMenuDialog extends Dialog {
    /** One row: its title, the colour of the title and what a tap does. */
    public static class MenuItem {
        public final String title;
        public final int textColor;
        public final View.OnClickListener listener;

        /**
         * The colour resource is resolved here, so the item holds a final colour value, not a
         * resource id.
         */
        public MenuItem(Context context, String title, int colorRes, View.OnClickListener listener) {
            this.title = title;
            this.textColor = ContextCompat.getColor(context, colorRes);
            this.listener = listener;
        }
    }

    private final LinearLayout list;
    private final List<MenuItem> items = new ArrayList<>();

    public BottomMenuDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        setContentView(list);
        // getWindow can return null; the dialog then keeps its default window placement and size.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background, so only the list's white shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The rows shown, in order. */
    public List<MenuItem> getItems() {
        // Returns the kept list itself, not a copy; changing it does not rebuild the rows.
        return items;
    }

    public void setItems(List<MenuItem> menuItems) {
        items.clear();
        items.addAll(menuItems);
        // Old rows are removed first, so each call shows exactly the new items.
        list.removeAllViews();
        // 16dp in pixels; at density 3.0 this gives 48px on every side of a row.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (MenuItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setTextColor(item.textColor);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // A tap runs only the item's listener; the dialog stays open unless that listener
            // closes it.
            row.setOnClickListener(item.listener);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
