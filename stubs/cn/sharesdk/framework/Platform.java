/*
 * Stand-in for a ShareSDK platform (not rebuilt): a share is taken as sent and reported to the
 * listener as complete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(String text) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", text);
		listener.onComplete(this, ACTION_SHARE, res);
	}
}
