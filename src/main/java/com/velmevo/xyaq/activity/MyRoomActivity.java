/*
 * Lets the user switch the integer pref my_room between 190 and 124. The label shows the value
 * read at creation, 124 when none is stored. The two rows save their number and toast. It is a
 * plain Activity that finds its views by id rather than binding them.
 */
package com.velmevo.xyaq.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;

public class MyRoomActivity extends Activity {
    private Context context;
    private TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_room);
        // Kept so the click listeners below can reach prefs and toasts without naming the
        // activity.
        context = this;

        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("阿星的神秘空间");
        mTitleBarView.setBtnRight2(R.mipmap.share, TitleBarView.Orientation.RIGHT);
        // The left button just finishes; no result is set.
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        TextView room_190 = (TextView)findViewById(R.id.room_190);
        TextView room_tv = (TextView)findViewById(R.id.room_tv);
        // If my_room has never been saved, the pref lookup returns 124.
        Integer my_room = PrefsHelper.getPrefsHelper(context).getPref("my_room",124);
        // The label is set once here; a switch below saves the new value but does not update it,
        // so the screen keeps showing the old number until it is opened again.
        room_tv.setText("当前环境为"+my_room);
        TextView room_124 = (TextView)findViewById(R.id.room_124);
        room_190.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites my_room with 190; the 124 row below does the same with 124.
                PrefsHelper.getPrefsHelper(context).savePref("my_room",190);
                Toast.makeText(context, "切换成功",Toast.LENGTH_SHORT).show();
            }
        });
        room_124.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.getPrefsHelper(context).savePref("my_room",124);
                Toast.makeText(context,"切换成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
