// Stand-in for the phone's GL thread and touch screen (a device, not rebuilt); see the README.
package com.dalsavel.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls the view's renderer on the caller's thread, where GLSurfaceView uses its own GL thread,
 * and sends touches with zero timestamps; start fixes the surface at 480x800 rather than the
 * screen's size.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	// No EGL surface here: GL calls do nothing.
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);

	static DalsavelView view(Activity activity) {
		return (DalsavelView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static GLSurfaceView.Renderer renderer(DalsavelView view) {
		return ReflectionHelpers.getField(view, "mRenderer");
	}

	// Events: "frame", or an action code, then each pointer's x and y (ids 0, 1, ...).
	static void play(DalsavelView view, String events) {
		for (String e : events.split(";")) {
			String[] w = e.trim().split(" +");
			if (w[0].equals("frame")) {
				renderer(view).onDrawFrame(GL);
			} else if (!w[0].isEmpty()) {
				int n = w.length / 2;
				int[] ids = new int[n];
				MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
				for (int i = 0; i < n; i++) {
					ids[i] = i;
					coords[i] = new MotionEvent.PointerCoords();
					coords[i].x = Float.parseFloat(w[2 * i + 1]);
					coords[i].y = Float.parseFloat(w[2 * i + 2]);
				}
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, Integer.parseInt(w[0]), n, ids, coords, 0, 1, 1, 0, 0, 0, 0));
			}
		}
	}

	// Launches the app on a 480x800 surface and plays the events.
	static void start(String events) {
		DalsavelView view = view(Robolectric.buildActivity(DalsavelActivity.class).setup().get());
		renderer(view).onSurfaceChanged(GL, 480, 800);
		play(view, events);
	}

	@Test
	public void run() {
		start(System.getProperty("events", ""));
	}
}
