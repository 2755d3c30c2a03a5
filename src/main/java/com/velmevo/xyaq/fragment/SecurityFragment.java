/*
 * A three-tab safety screen: a ViewPager holds three child fragments, three text labels act as
 * tabs, and a cursor image slides beneath them. The "key" argument picks the starting page. The
 * pager listener keeps the labels and cursor in step: onPageScrolled moves the cursor's left
 * margin from currentIndex and the drag offset, and onPageSelected enlarges the chosen label and
 * records the new currentIndex. Tapping a label only changes the pager page, so every visual
 * change comes through that listener.
 */
package com.velmevo.xyaq.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.learning_weekly.IndicatorViewPager;
import com.velmevo.xyaq.learning_weekly.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class SecurityFragment extends BaseFragment {
	private TextView textView1, textView2, textView3;
	private Fragment fragmentA, fragmentB, fragmentC;
	private List<Fragment> fragments; 
	private ImageView imageView;
	private int offset = 0;
	private int bmpW; 
	/**
	 * The last selected page, written only by onPageSelected; onPageScrolled reads it to tell
	 * which way the drag is heading.
	 */
	private int currentIndex; 
	private ViewPager viewpager;
	private LayoutInflater inflate;
	/**
	 * Set by initTabLineWidth; one third of it is the width of each tab and of the cursor.
	 */
	private int screenWidth;
	private ScrollIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;

	public SecurityFragment() {
		super(R.layout.fragment_security);
	}

	@Override
	protected void initView(View root) {
		// A missing argument leaves this empty, which selects page 0 below.
		String inex="";
		if (getArguments()!=null){
			inex=getArguments().getString("key");
		}
        imageView = (ImageView)root. findViewById(R.id.cursor); 
        viewpager = (ViewPager) root .findViewById(R.id.main_viewPager);
        textView1 = (TextView) root.findViewById(R.id.text1);
        textView2 = (TextView) root.findViewById(R.id.text2);
        textView3 = (TextView) root.findViewById(R.id.text3);
        fragments = new ArrayList<Fragment>();
        fragments.add(getFragmentForPage(0));
        fragments.add(getFragmentForPage(1));
        fragments.add(getFragmentForPage(2));
//———————————————————————————————————————————————————改变对应的选项卡
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new FragmentAdapter(getActivity().getSupportFragmentManager(),fragments));
        
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
        textView3.setOnClickListener(new MyOnClickListener(2));
        // Must run before any swipe, because onPageScrolled uses screenWidth, which is 0 until
        // this sets it.
        initTabLineWidth();

		// true gives the first label size 18 and the rest 16, matching page 0 before any page is
		// selected.
		resetTextView(true);
		 viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	            @Override
	            public void onPageScrollStateChanged(int state) { 
	            }

	            @Override
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	            	
	                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
	                Log.e("offset:", positionOffset + ""); 
	                /** 
	                 * 利用currentIndex(当前所在页面)和position(当前显示的左侧页面)
	                 * 和滑动距离比例 positionOffset[0,1]来 
	                 * 计算指示条要移动的距离 
	                 */ 
	                if (currentIndex == 0 && position == 0) {
					// Dragging right from page 0: with screenWidth 1080 and positionOffset 0.5,
					// leftMargin = 0.5 * 360 + 0 * 360 = 180, halfway under the second label.
					lp.leftMargin =  (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex* (screenWidth / 3));
					}else if (currentIndex == 1 && position == 0) {
						// Dragging back from page 1 toward page 0: with positionOffset 0.25,
						// leftMargin = -0.75 * 360 + 1 * 360 = 90, so the cursor slides left as
						// the offset falls.
						lp.leftMargin =  (int) (-(1-positionOffset) * (screenWidth * 1.0 / 3) + currentIndex* (screenWidth / 3));
					}else if (currentIndex == 1 && position == 1) {
						lp.leftMargin =  (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex* (screenWidth / 3));
	                    
	                }else if (currentIndex == 2 && position == 1) {
	                	lp.leftMargin =  (int) (-(1-positionOffset) * (screenWidth * 1.0 / 3) + currentIndex* (screenWidth / 3));
					}
	                // Any other pair of currentIndex and position leaves leftMargin as it was and
	                // reapplies it unchanged.
	                imageView.setLayoutParams(lp); 
	          
	            }

	            @Override
	            public void onPageSelected(int position) { 
	               
					// All labels are white, so the chosen tab stands out by size alone, 18 against
					// 16.
					resetTextView(false);
	                switch (position) { 
	                case 0: 
						textView1.setTextColor(Color.WHITE);
						textView1.setTextSize(18);
	                    break; 
	                case 1: 
						textView2.setTextColor(Color.WHITE);
						textView2.setTextSize(18);
	                    break; 
	                case 2: 
						textView3.setTextColor(Color.WHITE);
						textView3.setTextSize(18);
	                    break; 
	                } 
	                currentIndex = position; 
	            } 
	        }); 
        // The page is chosen once the listener is registered, so the labels, currentIndex and the
        // cursor follow it.
        if (inex.equals("2")){
        	viewpager.setCurrentItem(1);
        }else if (inex.equals("3")){
        	viewpager.setCurrentItem(2);
        }else{
        	viewpager.setCurrentItem(0);
        }
	}
	private void resetTextView(boolean b) {
		textView1.setTextColor(Color.WHITE);
		if (b){
			textView1.setTextSize(18);
		}else{
			textView1.setTextSize(16);
		}
		textView2.setTextColor(Color.WHITE);
		textView2.setTextSize(16);
		textView3.setTextColor(Color.WHITE);
		textView3.setTextSize(16);
	}
	/**
	 * Creates each page fragment on first request and returns the same instance afterwards; a
	 * position outside 0 to 2 returns null.
	 */
	public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        if (position == 0) {
            if (fragmentA == null) {
                fragmentA =new SecurityFragment_A();
            }
            fragment = fragmentA;
        } else if (position == 1) {
            if (fragmentB == null) {
                fragmentB = new SecurityFragment_B();
            }
            fragment = fragmentB;
        } else if (position == 2) {
            if (fragmentC == null) {
                fragmentC =new SecurityFragment_C();
            }
            fragment = fragmentC;
        }
        return fragment;
    }
	   
    /*initialize tab width(tab的宽度)*/
    private void initTabLineWidth() {
// Width in pixels of the window's default display; the cursor gets a third of it.
Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dpMetrics = new DisplayMetrics();
		display.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		lp.width = screenWidth / 3;
		imageView.setLayoutParams(lp);
    }
  //----------------------------------------------------------------------------
	 private class MyOnClickListener implements View.OnClickListener {     
		
			private int index = 0;  
			public MyOnClickListener(int i) {  
	            index = i;  
	        }  
	       @Override  
	     public void onClick(View v) {
	        	 // setCurrentItem triggers onPageSelected, which restyles the labels and updates
	        	 // currentIndex, so the click needs no styling of its own.
	        	 viewpager.setCurrentItem(index);  
	         
	       }  
	};  
	
	
	
	   /**
	    * Serves the given fragments in list order and reports the list size as the page count,
	    * three here.
	    */
	   public class FragmentAdapter extends FragmentPagerAdapter {  
	       
	        List<Fragment> fragmentList = new ArrayList<Fragment>();  
	          
	        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {  
	            super(fm);  
	            this.fragmentList = fragmentList;  
	        }    
	          
	        @Override  
	        public Fragment getItem(int position) {  
	            return fragmentList.get(position);  
	        }  

	        @Override  
	        public int getCount() {  
	            return fragmentList.size();  
	        }   
	}
	
}
