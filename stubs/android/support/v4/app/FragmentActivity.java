/*
 * Stand-in for the support library's FragmentActivity: its fragment manager is the platform's.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
