/*
 * Under Robolectric, starts a data server on the app's data and image URLs, finds the launcher
 * activity that the manifest declares, builds it through setup, runs the main looper until it is
 * idle, and prints the visible view tree.
 */
package com.garnorio.a1b15c9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dataserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here (README's start command): starts the data server and the manifest's
 * launcher screen under Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataServer server = new DataServer(app.getString(R.string.data_server_url),
				app.getString(R.string.image_server_url));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolving ACTION_MAIN with CATEGORY_LAUNCHER inside the app's own package gives the
		// launcher screen's class name, so the test follows whatever the manifest names.
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		Activity screen = Robolectric.buildActivity(
				Class.forName(name).asSubclass(Activity.class), main).setup().get();
		// Runs only tasks already posted to the main looper, so answers that arrive later do not
		// appear in the printout.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + name);
		print(screen.findViewById(android.R.id.content), "");
		server.stop();
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews, so their labels print too.
		if (view instanceof TextView)
			System.out.println(indent + ((TextView) view).getText());
		else if (view instanceof ImageView)
			System.out.println(indent + "[image]");
		// Each level of nesting adds two spaces, so a text three levels down prints after six
		// spaces.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
