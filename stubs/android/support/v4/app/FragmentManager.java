/*
 * Stand-in for the support library's FragmentManager: it carries the platform manager that the
 * pager adapter adds its pages through.
 */
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager platform;

	FragmentManager(android.app.FragmentManager platform) {
		this.platform = platform;
	}
}
