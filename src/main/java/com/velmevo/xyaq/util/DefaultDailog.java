/*
 * Shows a modal loading dialog with an animated image and an optional message. show builds the
 * dialog, wires up the frame animation and opens it; onStart and onStop then run and halt the
 * animation each time the dialog appears or goes away.
 */
package com.velmevo.xyaq.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;

/**
 * 加载对话框：动画图加一行提示
 */
public class DefaultDailog extends Dialog {
    /** 最近一次 show 出的对话框的动画 */
    public static AnimationDrawable AniDraw;
    private AnimationDrawable anim;

    public DefaultDailog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @param animDrawableRes 一个 animation-list
     */
    public static DefaultDailog show(Context context, CharSequence message, int animDrawableRes,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        DefaultDailog dialog = new DefaultDailog(context);
        ImageView image = (ImageView) dialog.findViewById(R.id.dialog_default_img);
        image.setImageResource(animDrawableRes);
        // The resource must be an animation-list or this cast fails; anim is set only here, so a
        // dialog made with the constructor and shown directly has no animation for onStart to
        // start.
        dialog.anim = (AnimationDrawable) image.getDrawable();
        AniDraw = dialog.anim;
        TextView text = (TextView) dialog.findViewById(R.id.dialog_default_msg);
        text.setText(message);
        // A null or empty message hides the text line, leaving just the animation.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel it; when cancelable is true, only the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /** 每次显示都让动画转起来，关闭时停下 */
    @Override
    protected void onStart() {
        super.onStart();
        anim.start();
    }

    @Override
    protected void onStop() {
        anim.stop();
        super.onStop();
    }
}
