/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which Maven Central does
 * not serve in a version with nested fragments: every member is the platform Fragment's own.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
