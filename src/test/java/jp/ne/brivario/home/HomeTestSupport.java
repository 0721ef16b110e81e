package jp.ne.brivario.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.ne.brivario.home.activity.MainActivity;

/** Starts screens the way Android does and waits for their background work. */
public final class HomeTestSupport {

	private static PausedExecutorService loader;

	/** MainActivity through create, start and resume, with its app loader and clock run. */
	public static MainActivity startHome() throws InterruptedException {
		loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		finishLoader();
		TextView time = home.findViewById(id("datetimeTime"));
		for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		return home;
	}

	/** Runs the app loader started by the last resume, then its result on the main thread. */
	public static void finishLoader() {
		loader.runAll();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}
}
