/* Stand-in for PanFrame's navigation modes (the renderer cannot be had here). */
package com.panframe.android.lib;

public enum PFNavigationMode {
	MOTION, TOUCH
}
