package com.garnorio.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position.
 */
public class LocationInfo {

	/** The last known position, or null when there is none or it may not be read. */
	public static Location getlatlng(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only the network provider's last fix is read and no new fix is requested, so the
			// position may be old.
			return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
