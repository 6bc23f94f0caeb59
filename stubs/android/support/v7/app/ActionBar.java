/*
 * Stand-in for appcompat-v7's ActionBar, with its Tab and TabListener: each call hands on to the
 * platform action bar, and the listener gets the app's Tab back.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class ActionBar {
	public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		bar.setDisplayShowHomeEnabled(show);
	}

	public void setDisplayShowTitleEnabled(boolean show) {
		bar.setDisplayShowTitleEnabled(show);
	}

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}

	public Tab newTab() {
		return new Tab(bar.newTab());
	}

	public void addTab(Tab tab) {
		bar.addTab(tab.tab);
	}

	public Tab getTabAt(int index) {
		return (Tab) bar.getTabAt(index).getTag();
	}

	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}

	public static class Tab {
		final android.app.ActionBar.Tab tab;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
			tab.setTag(this);
		}

		public Tab setTabListener(final TabListener listener) {
			// The app's listener uses no transaction, so it is handed none.
			tab.setTabListener(new android.app.ActionBar.TabListener() {
				@Override
				public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabSelected(Tab.this, null);
				}

				@Override
				public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabUnselected(Tab.this, null);
				}

				@Override
				public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabReselected(Tab.this, null);
				}
			});
			return this;
		}

		public Tab setCustomView(View view) {
			tab.setCustomView(view);
			return this;
		}

		public View getCustomView() {
			return tab.getCustomView();
		}

		public int getPosition() {
			return tab.getPosition();
		}
	}

	public interface TabListener {
		void onTabSelected(Tab tab, FragmentTransaction ft);

		void onTabUnselected(Tab tab, FragmentTransaction ft);

		void onTabReselected(Tab tab, FragmentTransaction ft);
	}
}
