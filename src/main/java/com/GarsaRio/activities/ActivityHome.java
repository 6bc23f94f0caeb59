/*
 * Builds a full-screen, portrait home screen with two action-bar tabs tied to a ViewPager whose
 * pages come from TabsPagerAdapter. A tab click moves the pager through onTabSelected. A page
 * change selects the matching tab and recolors both tab titles through setTabSelected, so the two
 * widgets stay in step. The current tab's title is white and the other uses the tab_selected_color
 * string resource.
 */
package com.GarsaRio.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.GarsaRio.adapter.TabsPagerAdapter;
import com.GarsaRio.fragment.FragmentImage;
import com.GarsaRio.fragment.FragmentVideo;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.UnCaughtException;
import com.GarsaRio.utils.Utils;

public class ActivityHome extends ActionBarActivity implements ActionBar.TabListener
{
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	/**
	 * The array length sets how many tabs onCreate adds, while onPageSelected assumes exactly two.
	 */
	private String[] tabs =
			{ "VR VIDEOS ", "VR IMAGES " };
	Utils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		utils = Utils.getInstance();
		utils.setFullScreen(this);
		setContentView(R.layout.activity_home);

		// Every thread without its own handler now reports uncaught exceptions to this handler,
		// which holds this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ActivityHome.this));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// Tab navigation makes the tabs added in the loop below show in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// setting Roboto Regular Typeface
		Typeface roboto = Common.getInstance().getRoboto(this);
		// Inflated with a null parent, so the layout params of the XML root are not applied.
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		TextView customTitle = (TextView) mCustomView.findViewById(R.id.title);
		customTitle.setTypeface(roboto);
		customTitle.setText(getTitle());
		actionBar.setCustomView(mCustomView);

		for(int i = 0 ; i < tabs.length ; i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.tab_title, null);
			TextView tv = (TextView) view.findViewById(R.id.action_custom_title);
			// The tab must be added before getTabAt(i) below, since tab i exists only after this
			// call.
			actionBar.addTab(actionBar.newTab().setTabListener(this));
			// setting Gothic Typeface
			Typeface medium = Common.getInstance().getGothic(this);
			tv.setTypeface(medium);
			tv.setText(tabs[i]);
			tv.setTextSize(27);
			// Every title starts in the resource color, and setTabSelected after the loop then
			// turns tab 0 white.
			tv.setTextColor(Color.parseColor(getResources().getString(R.string.tab_selected_color)));
			actionBar.getTabAt(i).setCustomView(view);
		}
		viewPager.setCurrentItem(0);
		setTabSelected(0, Color.WHITE);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// With two tabs the other tab is the one not at position: 0 gives 1, and 1 gives
				// 0.
				int unselectPosition = position == 0 ? 1 : 0;
				// Selecting the tab keeps the action bar matched when the user swipes rather than
				// taps.
				actionBar.setSelectedNavigationItem(position);
				// White marks the current tab. The other tab goes back to the resource color.
				setTabSelected(position, Color.WHITE);
				setTabSelected(unselectPosition, Color.parseColor(getResources().getString(R.string.tab_selected_color)));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	/**
	 * Recolors the title inside the custom view set in onCreate; position must name a tab already
	 * added with that custom view, or the lookup fails.
	 */
	private void setTabSelected(int position, int color)
	{
		ActionBar.Tab tab = actionBar.getTabAt(position);
		TextView tv = (TextView) tab.getCustomView().findViewById(R.id.action_custom_title);
		tv.setTextColor(color);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// Only moves the pager; the title colors change once the pager reports the new page to
		// onPageSelected.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter
	{
		public SectionsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return position == 0 ? FragmentVideo.newInstance() : FragmentImage.newInstance("1", "Album");

		}

		@Override
		public int getCount()
		{
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return null;
		}
	}
}
