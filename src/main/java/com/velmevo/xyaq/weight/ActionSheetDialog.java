/*
 * Builds a dialog docked at the bottom of the screen that lists tappable rows under an optional
 * title. builder() must run first: it inflates the layout and creates the Dialog and the views
 * that every other method uses. The setters and addSheetItem return this for chaining, and show()
 * displays the result.
 */
package com.velmevo.xyaq.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;

/**
 * 底部操作菜单: an optional title, the added items and a 取消 button. An item click closes the
 * sheet, then calls its listener with the item's 1-based index.
 */
public class ActionSheetDialog {

    /**
     * Only one colour exists; addSheetItem reads its ARGB value for the row text.
     */
    public enum SheetItemColor {
        BG(0xff333333);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again replaces the dialog and views, dropping any rows added before.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        txt_title = (TextView) view.findViewById(R.id.sheet_title);
        items = (LinearLayout) view.findViewById(R.id.sheet_items);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel closes the sheet without calling any item listener.
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /** Shows the title; without it the sheet has none. */
    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Rows are numbered by the container's child count at the moment of adding: with two rows
        // already present, this row gets 3.
        final int which = items.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        // A null color throws NullPointerException here.
        item.setTextColor(color.color);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes even when no listener was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        // Each row is 48 dp tall, converted to pixels by density: at density 2.0 that is 96 px.
        items.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        return this;
    }

    /**
     * Requires builder() to have run, since dialog is null until then.
     */
    public void show() {
        dialog.show();
    }
}
