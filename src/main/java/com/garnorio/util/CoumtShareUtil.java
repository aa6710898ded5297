package com.garnorio.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Sends a share through ShareSDK.
 */
public class CoumtShareUtil {

	/** Shares text on the platform called name; the result goes to listener. */
	public static void sendSinaWeibo(Context context, String text,
			PlatformActionListener listener, String name) {
		// The listener is set before share, so it receives this share's outcome.
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(listener);
		platform.share(text);
	}
}
