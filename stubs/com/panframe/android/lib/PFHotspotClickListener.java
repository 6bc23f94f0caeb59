/* Stand-in for PanFrame's hotspot listener (the renderer cannot be had here). */
package com.panframe.android.lib;

public interface PFHotspotClickListener {
	void onClick(PFHotspot hotspot);
}
