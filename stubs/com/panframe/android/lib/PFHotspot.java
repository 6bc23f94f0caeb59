/* Stand-in for PanFrame's hotspot type (the renderer cannot be had here). */
package com.panframe.android.lib;

public interface PFHotspot {
	void animate();

	Object getTag();
}
