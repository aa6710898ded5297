package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;

import com.garnorio.a1b15c9.R;

import dataserver.DataServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the stand-in data server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static and shared by the tests of a class: started before the first test and stopped after
	 * the class.
	 */
	static DataServer server;

	@Before
	public void startServer() throws Exception {
		// a user's screen is touched, so lists lay out from their top, as on a phone
		new Instrumentation().setInTouchMode(true);
		if (server == null)
			server = new DataServer(RuntimeEnvironment.getApplication().getString(
					R.string.data_server_url), RuntimeEnvironment.getApplication()
					.getString(R.string.image_server_url));
	}

	@AfterClass
	public static void stopServer() {
		if (server != null)
			server.stop();
		// Cleared so the next test class starts its own server.
		server = null;
	}

	/** Runs the main looper until done holds, as the answers of the server arrive. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds with a 10 ms sleep each, so about five seconds plus idle time, before
		// the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Runs the main looper a while longer, for answers that are still on their way. */
	static void settle() throws InterruptedException {
		// A fixed 30 rounds, about 300 ms; unlike waitFor it never fails.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
