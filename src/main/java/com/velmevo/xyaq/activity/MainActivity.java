/*
 * Hosts the main screen: a bottom tab bar that swaps fragments inside the main_reside container,
 * and a center button that opens an animated panel of six shortcut buttons, each of which starts
 * another activity when tapped. onCreate wires the views and then commit() adds the home fragment
 * and records it in fromfg. After that, commitFragments hides whatever fromfg holds, shows or adds
 * the target, and updates fromfg. The panel buttons use onTouch instead of clicks, so the scale
 * animation follows press and release, and a release only counts as a tap when the finger moved
 * less than 30 pixels. Page tracking runs in onResume and onPause, push aliases are registered at
 * start, and a second back press within two seconds exits the app.
 */
package com.velmevo.xyaq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.AppManager;
import com.velmevo.xyaq.base.BaseFragmentActivity;
import com.velmevo.xyaq.calendar.CalendarActivity;
import com.velmevo.xyaq.control.PulldownMenuView;
import com.velmevo.xyaq.fragment.FriendFragment;
import com.velmevo.xyaq.fragment.MeFragment;
import com.velmevo.xyaq.fragment.NewHomeFragment;
import com.velmevo.xyaq.fragment.SecurityFragment;
import com.velmevo.xyaq.util.MenuUtility;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.MyPopupWindow;
import com.velmevo.xyaq.weight.MyPubilcTitle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity implements  View.OnTouchListener{

	/**
	 * ShowMenu pairs MenuTitle and MenuIcon by index and loops over MenuIcon.length, so both
	 * arrays must keep the same length and order or the title lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] MenuTitle = new String[] {"隐患上报", "课程表", "作业", "小孩资料", "出入校", "定位" };
	private int[] MenuIcon = new int[] { R.mipmap.menu1, R.mipmap.menu2, R.mipmap.menu3,
			R.mipmap.menu4, R.mipmap.menu5, R.mipmap.menu6
	};
	private PulldownMenuView pullDownMenu = null;
	private MenuUtility menuUtility = null;
	private Context mContext = this;
	public NewHomeFragment homeFragment;
	public SecurityFragment securityFragment;
	public FriendFragment friendFragment;
	public MeFragment meFragment;
	/**
	 * Fragment currently shown in main_reside; commitFragments hides it before showing the next
	 * one, so it must always refer to an added fragment.
	 */
	private Fragment fromfg;
	private LinearLayout main_ll0, main_ll1, main_ll2, main_ll3, main_ll4;
	private ImageView image0, image1, image2, image3, image4,center_bt;
	private TextView tv0, tv1, tv2, tv3, tv4;
	private boolean isopen = false;
	MyPopupWindow win=null;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always counts as a first press.
	 */
	private long nowtime;
	/**
	 * x and y hold the raw screen position of the latest touch event, and StartX and StartY hold
	 * the position at ACTION_DOWN for the tap test on ACTION_UP.
	 */
	private float x,y;
	private float StartX,StartY;
	private final String mPageName = "AnalyticsHome";
	private MyPubilcTitle main_title;
	private Animation mButtonInAnimation;
	private Animation mButtonOutAnimation;
	private Animation mButtonScaleLargeAnimation;
	//按钮缩小动画
	private Animation mButtonScaleSmallAnimation;
	private Animation mCloseRotateAnimation;
	//面板、按钮、关闭ImageView
	private View mPanelView, mCloseButton;
	private View mSecurityButton, mCurriculumButton;
	private View mCardButton, mCampusButton;
	private View mJobButton, mMapButton;

	@Override
	protected void onCreate(Bundle arg0) {
		// Saved fragments are not restored, since commit() adds the home fragment afresh.
		super.onCreate(null);
		// The layout must be inflated before initView, because every findViewById there depends on
		// it.
		this.setContentView(R.layout.activity_main);
		initUmeng();
		initView();
		initAnimation();
		// clear() reads the tab views, so it can only run after initView; tab 0 is then
		// highlighted to match the home fragment that commit() just added.
		clear();
		image0.setImageResource(R.mipmap.tab_home2);
		tv0.setTextColor(Color.parseColor("#35b7f8"));


	}




	@Override
	public void onResume() {
		super.onResume();
		// 页面时长统计开始
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume( mContext );
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面时长统计结束
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private void initUmeng() {
		// Debug mode is switched on for analytics on every start.
		MobclickAgent.setDebugMode( true );
		MobclickAgent.openActivityDurationTrack(false);//关闭activity统计功能

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		//推送
		PushAgent.getInstance(this).onAppStart();
		//别名
		String pid=PrefsHelper.getPrefsHelper().getPref("xg_user_id","");
		// Each id falls back to the given default when the preference has not been stored yet.
		String accountid=PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id","");
		String DepartmentID=PrefsHelper.getPrefsHelper().getPref("xg_Department_id","");
		//种类别名策略
		mPushAgent.setAlias(accountid, "school");
		mPushAgent.setAlias(DepartmentID, "DepartmentID");
		// The three ids are registered under separate alias types "school", "DepartmentID" and
		// "pid"; the user id uses the exclusive variant.
		mPushAgent.setExclusiveAlias(pid, "pid");
	}

	@Override
	public void initView() {
		center_bt = (ImageView) findViewById(R.id.center_bt);
		main_ll0 = (LinearLayout) findViewById(R.id.main_ll0);
		main_ll1 = (LinearLayout) findViewById(R.id.main_ll1);
		main_ll2 = (LinearLayout) findViewById(R.id.main_ll2);
		// The view id is main_113, not main_ll3, and onClick matches on the same R.id.main_113, so
		// the two must be changed together.
		main_ll3 = (LinearLayout) findViewById(R.id.main_113);
		main_ll4 = (LinearLayout) findViewById(R.id.main_ll4);
		image0 = (ImageView) findViewById(R.id.main_image0);
		image1 = (ImageView) findViewById(R.id.main_image1);
		image2 = (ImageView) findViewById(R.id.main_image2);
		image3 = (ImageView) findViewById(R.id.main_image3);
		image4 = (ImageView) findViewById(R.id.main_image4);
		tv0 = (TextView) findViewById(R.id.main_text0);
		tv1 = (TextView) findViewById(R.id.main_text1);
		tv2 = (TextView) findViewById(R.id.main_text2);
		tv3 = (TextView) findViewById(R.id.main_text3);
		tv4 = (TextView) findViewById(R.id.main_text4);
		main_ll0.setOnClickListener(this);
		main_ll1.setOnClickListener(this);
		main_ll2.setOnClickListener(this);
		main_ll3.setOnClickListener(this);
		main_ll4.setOnClickListener(this);
		center_bt.setOnClickListener(this);
		//获取面板、按钮
		mPanelView = findViewById(R.id.panel);
		mCloseButton = findViewById(R.id.close);

		mSecurityButton = findViewById(R.id.security_btn);
		mCurriculumButton = findViewById(R.id.curriculum_btn);
		mJobButton = findViewById(R.id.job_btn);
		mCardButton = findViewById(R.id.card_btn);
		mCampusButton = findViewById(R.id.campus_btn);
		mMapButton = findViewById(R.id.map_btn);

		//设置监听器
		mCloseButton.setOnClickListener(this);

		// These buttons take touch listeners rather than click listeners, because onTouch handles
		// press, release and cancel itself.
		mSecurityButton.setOnTouchListener(this);
		mCurriculumButton.setOnTouchListener(this);
		mJobButton.setOnTouchListener(this);
		mCardButton.setOnTouchListener(this);
		mCampusButton.setOnTouchListener(this);
		mMapButton.setOnTouchListener(this);
		// Tapping the panel background closes the panel. Touches on the six buttons are consumed
		// by onTouch and never reach this listener.
		mPanelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closePanelView();
			}
		});
		// commit() runs last so that the fragment container exists before the home fragment is
		// added.
		commit();

	}

	private void initAnimation() {
		//加载动画资源
		mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
		mButtonOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_out);
		mButtonScaleLargeAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_large);
		mButtonScaleSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.button_scale_to_small);
		mCloseRotateAnimation = AnimationUtils.loadAnimation(this,R.anim.close_rotate);
		//设置动画监听器
		mButtonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mPanelView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private float mTouchStartX;
	private float mTouchStartY;
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		// Raw coordinates are screen-absolute, so the movement check is not thrown off by the
		// scale animation on the button.
		x=event.getRawX();
		y=event.getRawY();

		switch (event.getAction()){
			// On a cancelled gesture the button shrinks back, and after 150 ms its animation is
			// cleared so the view returns to its normal state.
			case MotionEvent.ACTION_CANCEL:
				toast("移开");
				v.startAnimation(mButtonScaleSmallAnimation);  //按钮缩小动画
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.clearAnimation();
					}
				},150);
				break;
			case MotionEvent.ACTION_DOWN:
				v.startAnimation(mButtonScaleLargeAnimation);  //按钮放大动画
				StartX=x;
				StartY=y;
				//获取手点击的在屏幕的位置
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Example: down at (100,200) and up at (120,215) give deltas 20 and 15, both under
				// 30, so the matching activity starts; an up at (140,200) gives 40, and nothing
				// starts.
				if (Math.abs(x-StartX)<30&&Math.abs(y-StartY)<30){
					//判断当前点击的按钮
					switch (v.getId()) {
						case R.id.security_btn:
							Intent security = new Intent(MainActivity.this, SecurityManageActivity.class);
							startActivity(security);
							break;
						case R.id.curriculum_btn:
							Intent curriculum=new Intent(MainActivity.this,CalendarActivity.class);
							startActivity(curriculum);
							break;
						case R.id.job_btn:
							Intent job =new Intent(MainActivity.this,JobManagerActivity.class);
							startActivity(job);
							break;
						case R.id.card_btn:
							Intent card =new Intent(MainActivity.this,PersonDataActivity.class);
							// PersonDataActivity receives the extra "index" with value 1.
							card.putExtra("index",1);
							startActivity(card);
							break;
						case R.id.campus_btn:
							Intent access =new Intent(MainActivity.this,GateActivity.class);
							startActivity(access);
							break;
						case R.id.map_btn:
							Intent map = new Intent(MainActivity.this,MapActivity.class);
							startActivity(map);
							break;

					}
				}
				//隐藏面板并重置触摸数据
				mPanelView.setVisibility(View.GONE);
				CloseMenuWindow();
				mTouchStartY = 0;
				mTouchStartX = 0;
				break;
		}
		// Returning true consumes every event, so this view keeps receiving the rest of the
		// gesture, including ACTION_UP.
		return true;
	}

	/**
	 * 打开面板
	 */
	private void openPanelView() {
		// The panel must be visible before the in-animations start, or they would not be drawn.
		mPanelView.setVisibility(View.VISIBLE);
		//设置各个按钮的开启动画
		mSecurityButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_in_1));
		mCurriculumButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_in_2));
		mJobButton.startAnimation(mButtonInAnimation);
		mCardButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_in_2));
		mCampusButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_in_1));
		mMapButton.startAnimation(mButtonInAnimation);
		mCloseButton.startAnimation(mCloseRotateAnimation);
	}

	/**
	 * 关闭面板
	 */
	private void closePanelView() {
		// The panel is not hidden here; it goes GONE from the end listener of mButtonOutAnimation.
		CloseMenuWindow();
		//设置各个按钮的关闭动画
		mSecurityButton.startAnimation(mButtonOutAnimation);
		mCurriculumButton.startAnimation(mButtonOutAnimation);
		mJobButton.startAnimation(mButtonOutAnimation);
		mCardButton.startAnimation(mButtonOutAnimation);
		mCampusButton.startAnimation(mButtonOutAnimation);
		mMapButton.startAnimation(mButtonOutAnimation);
	}

	/**
	 * These base-class hooks are left empty, because views and listeners are set up in initView.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		// Each tab case greys out all tabs through clear(), creates its fragment once, switches to
		// it, and then highlights its own icon and label.
		switch (v.getId()){
			case R.id.main_ll0:
				clear();
				// commit() has already set homeFragment, so this check normally reuses the added
				// instance, and commitFragments only shows it.
				if (homeFragment==null){
					homeFragment=new NewHomeFragment();
				}
				commitFragments(homeFragment);
				image0.setImageResource(R.mipmap.tab_home2);
				tv0.setTextColor(Color.parseColor("#35b7f8"));
				break;
			case R.id.main_ll1:
				clear();
				if (securityFragment==null){
					securityFragment=new SecurityFragment();
				}
				commitFragments(securityFragment);
				image1.setImageResource(R.mipmap.tab_safe2);
				tv1.setTextColor(Color.parseColor("#35b7f8"));
				break;

			case R.id.main_113:
				clear();
				if (friendFragment==null){
					friendFragment=new FriendFragment();
				}
				commitFragments(friendFragment);
				image3.setImageResource(R.mipmap.tab_circle2);
				tv3.setTextColor(Color.parseColor("#35b7f8"));
				break;
			case R.id.main_ll4:
				clear();
				if (meFragment==null){
					meFragment=new MeFragment();
				}
				commitFragments(meFragment);
				image4.setImageResource(R.mipmap.tab_mine2);
				tv4.setTextColor(Color.parseColor("#35b7f8"));
				break;
			// The center button rotates into its open state and reveals the panel.
			case R.id.center_bt:
				ShowMenuWindow();
				openPanelView();
				break;
			case R.id.close:
				closePanelView();
				break;
		}
	}
	/**
	 * 收到关闭menuWindow
	 */
	private void CloseMenuWindow() {
		// fillAfter keeps the button at the final angle of the rotation, and the icon is swapped
		// as soon as the animation starts.
		final Animation rotateAnimation= AnimationUtils.loadAnimation(this, R.anim.center_rotate2);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				center_bt.setImageResource(R.mipmap.jiahao);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rotateAnimation.setFillAfter(true);
		center_bt.startAnimation(rotateAnimation);
		isopen=false;
	}
	/**
	 * 收到开启menuWindow
	 */
	private void ShowMenuWindow(){
		// This mirrors CloseMenuWindow with the opening rotation and the other icon.
		final Animation rotateAnimation= AnimationUtils.loadAnimation(this, R.anim.center_rotate);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				center_bt.setImageResource(R.mipmap.jiahao2);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rotateAnimation.setFillAfter(true);
		center_bt.startAnimation(rotateAnimation);
		isopen=true;
	}
	/**
	 * The fragment is added without hiding anything, since the container is empty; setting fromfg
	 * lets the first tab switch hide it.
	 */
	private void commit() {
		homeFragment = new NewHomeFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.main_reside, homeFragment);
		fromfg = homeFragment;
		transaction.commit();
	}

	private void commitFragments(Fragment to) {
		// Reselecting the current tab does nothing; for example, tapping home while home is shown
		// skips the transaction entirely.
		if (fromfg != to) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// A fragment's first visit adds it, and later visits show the already-added instance.
			// Fragments are hidden, not replaced, so each one keeps its view state.
			if (!to.isAdded()) {
				transaction.hide(fromfg).add(R.id.main_reside, to).commit();
			} else {
				transaction.hide(fromfg).show(to).commit();
			}
			fromfg = to;
		}
	}

	/**
	 * 弹出菜单窗口
	 */
	private void ShowMenu(View v) {

		// One map per menu entry, with keys "icon" and "title", is built for MyPopupWindow;
		// handler is passed so the popup can send message 1 back.
		List<Map<String, Object>> data = new ArrayList<>();
		for (int i = 0; i < MenuIcon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", MenuIcon[i]);
			map.put("title", MenuTitle[i]);
			data.add(map);
		}
		win=new MyPopupWindow(MainActivity.this, data, MyPopupWindow.MyPopStyle.MENU, handler);
		// The window is dimmed to half opacity before the popup shows, and handler case 1 restores
		// it to 1.
		backgroundAlpha(0.5f);
		win.showPopupWindow(v, MyPopupWindow.MyPopShowStyle.BOTTOM);
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The alpha applies to the whole activity window.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * The handler is created during field initialisation on the thread that builds the activity,
	 * so messages are handled on that thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 1 rotates the center button back and restores full window opacity; other
				// codes are ignored.
				case 1:
					CloseMenuWindow();
					backgroundAlpha(1f);
					break;
			}
		}
	};

	private void clear() {
		tv0.setTextColor(Color.parseColor("#9d9d9d"));
		tv1.setTextColor(Color.parseColor("#9d9d9d"));
		tv2.setTextColor(Color.parseColor("#9d9d9d"));
		tv3.setTextColor(Color.parseColor("#9d9d9d"));
		tv4.setTextColor(Color.parseColor("#9d9d9d"));
		image0.setImageResource(R.mipmap.tab_home);
		image1.setImageResource(R.mipmap.tab_safe);
		// Tab 2 is greyed with a colour filter rather than by swapping its image resource.
		image2.setColorFilter(Color.parseColor("#9d9d9d"));
		image3.setImageResource(R.mipmap.tab_circle);
		image4.setImageResource(R.mipmap.tab_mine);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Example: with nowtime 0, a press at 10000 ms gives diff 10000, above 2000, so the toast
		// shows and nowtime becomes 10000; a press at 11500 gives 1500 with repeat count 0, so the
		// app exits. Held-key repeats are consumed but never exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			long diff = System.currentTimeMillis() - nowtime;
			if (diff > 2000) { // 大于2000ms
				nowtime = System.currentTimeMillis();
				Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_LONG).show();
			} else if (event.getRepeatCount() == 0) {
				AppManager.getInstance().AppExit(this);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
