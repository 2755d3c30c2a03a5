/*
 * Supplies a pager with three fragments, one per position, which FragmentStatePagerAdapter creates
 * on demand. Tab titles come from a fixed array, and its length sets the page count.
 */
package com.velmevo.xyaq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velmevo.xyaq.fragment.SecurityFragment_A;
import com.velmevo.xyaq.fragment.SecurityFragment_B;
import com.velmevo.xyaq.fragment.SecurityFragment_C;

public class SecurityPageAdapter extends FragmentStatePagerAdapter 
{
	/**
	 * The third title is empty, so that tab shows no text.
	 */
	private static final String[] childFragment = new String[] {"校园安全", "校园动态", ""};
	private int mCount = childFragment.length;

	public SecurityPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if(position==0)
			return new SecurityFragment_A();
		else if(position==1)
			return new SecurityFragment_B();
		else if(position==2)
			return new SecurityFragment_C();
		// Positions outside 0 to 2 yield null; getCount keeps the pager within that range.
		return null;
	}
	@Override
	public int getCount() {
		return mCount;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array. With three titles, position 4 would map to
		// index 1.
		return childFragment[position % mCount];
	}


}
