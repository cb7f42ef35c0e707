package com.obvenix.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvenix.link.util.DataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app in its host as a user does: the launcher activity that the manifest names, then
 * each screen that the one before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void host() {
		// The host's part: Robolectric's MediaPlayer plays what it is told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The process stays between tests; a new process starts with these.
		DataUtil.lastPlayLevelId = 1;
		DataUtil.sessionPlayLevels.clear();
		DataUtil.sessionPlayLevelsScore.clear();
		DataUtil.sessionPlayLevelsStar.clear();
	}

	@After
	public void leave() {
		// Pausing stops Link's timer thread.
		for (ActivityController<?> controller : started) {
			if (!controller.get().isFinishing()) {
				controller.pause();
			}
		}
	}

	/** Starts the launcher activity and waits until it opens the next screen. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obvenix.link");
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity load = Robolectric.buildActivity(type, intent).setup().get();
		idleUntil(load::isFinishing);
		return load;
	}

	public Index start() throws Exception {
		return next(launch(), Index.class).get();
	}

	/** The screen that from started last, as the host starts it. */
	public <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller;
	}

	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
