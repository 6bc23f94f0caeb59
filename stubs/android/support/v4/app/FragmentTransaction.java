/*
 * Stand-in for the support library's FragmentTransaction: the app only names the type, in
 * ActionBar.TabListener's methods, and uses none of its members.
 */
package android.support.v4.app;

public class FragmentTransaction {
}
