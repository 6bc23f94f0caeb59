/*
 * Stand-in for the support library's FragmentPagerAdapter: each page is the fragment getItem
 * gives, added once to the pager through the platform fragment manager and kept.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final android.app.FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm.platform;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page:" + container.getId() + ":" + position;
		android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = getItem(position);
			fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}
}
