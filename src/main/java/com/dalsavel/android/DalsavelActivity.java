/*
 * Loads the native dalsavel library when the class loads, declares the render, resize and touch
 * calls it implements, and shows a DalsavelView linked back to this activity.
 */
package com.dalsavel.android;

import android.app.Activity;
import android.os.Bundle;

public class DalsavelActivity extends Activity {

	static {
		System.loadLibrary("dalsavel");
	}

	public native void native_gl_render();
	public native void native_gl_resize(int width, int height);
	public native void native_update_touch(int pid, int action, int x, int y);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DalsavelView view = new DalsavelView(this, null);
		view.setDalsavelActivity(this);
		setContentView(view);
	}
}
