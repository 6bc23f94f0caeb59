/*
 * Stand-in for the Cardboard SDK's CardboardActivity. The headset is a device that cannot be had
 * here: this is a plain Activity, and the headset's trigger arrives as onCardboardTrigger().
 */
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

public class CardboardActivity extends Activity {

	public void onCardboardTrigger() {
	}
}
