package com.velmevo.xyaq.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;

/**
 * 标题栏: a left button (title_btn_left), a centred title and a right button (title_btn_right).
 * A button shows either text or an icon; clicks reach the listeners with the buttons' own ids.
 */
public class TitleBarView extends RelativeLayout {

    public enum Orientation { LEFT, RIGHT }

    private TextView btnLeft, btnRight, tvTitle;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        btnLeft = (TextView) findViewById(R.id.title_btn_left);
        btnRight = (TextView) findViewById(R.id.title_btn_right);
        tvTitle = (TextView) findViewById(R.id.title_bar_text);
        // 默认蓝色标题栏，布局里设置了背景时保留布局的
        if (getBackground() == null) {
            setBackgroundColor(0xff35b7f8);
        }
    }

    /** Visibilities (View.VISIBLE/INVISIBLE/GONE) of the left button, the title and the right button. */
    public void setCommonTitle(int left, int title, int right) {
        btnLeft.setVisibility(left);
        tvTitle.setVisibility(title);
        btnRight.setVisibility(right);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /** Text from a string resource. */
    public void setBtnLeft(int textRes) {
        setText(btnLeft, getResources().getString(textRes));
    }

    public void setBtnLeft(String text) {
        setText(btnLeft, text);
    }

    /** An icon (drawable or mipmap) on the given side of the button, without text. */
    public void setBtnLeft(int iconRes, Orientation orientation) {
        setIcon(btnLeft, iconRes, orientation);
    }

    public void setBtnRight(int textRes) {
        setText(btnRight, getResources().getString(textRes));
    }

    public void setBtnRight(String text) {
        setText(btnRight, text);
    }

    public void setBtnRight(int iconRes, Orientation orientation) {
        setIcon(btnRight, iconRes, orientation);
    }

    /** The same right button with an icon; its click still arrives as title_btn_right. */
    public void setBtnRight2(int iconRes, Orientation orientation) {
        setIcon(btnRight, iconRes, orientation);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setBtnRightOnclickListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    private void setText(TextView btn, String text) {
        btn.setCompoundDrawables(null, null, null, null);
        btn.setText(text);
    }

    private void setIcon(TextView btn, int iconRes, Orientation orientation) {
        Drawable icon = getContext().getDrawable(iconRes);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        btn.setText("");
        if (orientation == Orientation.LEFT) {
            btn.setCompoundDrawables(icon, null, null, null);
        } else {
            btn.setCompoundDrawables(null, null, icon, null);
        }
    }
}
