package com.garnorio.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.garnorio.a1b15c9.R;
import com.garnorio.a1b15c9.activity.ShareByAssignPlatFormActivity;

/**
 * Sharing to a third-party platform.
 */
public class ThreeShareUtil {

	private static final String PLATFORM = "SinaWeibo";

	/**
	 * Opens the share screen of the platform with content; the platform shares neither the
	 * position nor an image.
	 */
	public static void shareContent(Context context, String content,
			Location location, String imagePath) {
		// Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a context that is not an
		// Activity throws, so context must be an Activity.
		context.startActivity(new Intent(context,
				ShareByAssignPlatFormActivity.class).putExtra("name", PLATFORM)
				.putExtra("content", content)
				.putExtra("titile", context.getString(R.string.sinaweibo)));
	}
}
