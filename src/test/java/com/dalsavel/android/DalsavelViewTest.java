/*
 * Runs a DalsavelView in a Robolectric-built activity whose native calls are overridden to append
 * to a string, so each test compares the exact order and arguments the view sends to the engine.
 */
package com.dalsavel.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalsavelViewTest {

	// Records what reaches the engine.
	public static class Recording extends DalsavelActivity {
		String calls = "";
		@Override public void native_gl_render() { calls += "render;"; }
		@Override public void native_gl_resize(int w, int h) { calls += "resize " + w + " " + h + ";"; }
		@Override public void native_update_touch(int p, int a, int x, int y) { calls += p + " " + a + " " + x + " " + y + ";"; }
	}

	/**
	 * JUnit makes a new instance for each test method, so every test starts with a fresh activity
	 * and an empty calls string.
	 */
	Recording activity = Robolectric.buildActivity(Recording.class).setup().get();
	DalsavelView view = Phone.view(activity);

	@Test
	public void launchJoinsTheViewToTheNativeEngine() {
		// Nothing is asserted; the test passes if launch, resize and one frame finish without
		// throwing.
		Phone.start("frame");
	}

	@Test
	public void touch() {
		Phone.play(view, "0 10.7 20.2;261 10 20 30 40;2 11 21 31 41;262 11 21 31 41;1 11 21");
		// Coordinates are truncated, so 10.7 becomes 10. Codes 261 and 262 add and lift pointer 1
		// and reach the engine as actions 0 and 1 with id 1. A move reports every pointer.
		assertEquals("0 0 10 20;1 0 30 40;0 2 11 21;1 2 31 41;1 1 31 41;0 1 11 21;", activity.calls);
	}

	@Test
	public void eachFrameRunsOneTodoFirstInFirstOutThenRenders() {
		view.addTodo(() -> activity.calls += "a;");
		view.addTodo(() -> activity.calls += "b;");
		Phone.play(view, "frame");
		assertEquals("a;render;", activity.calls);
		Phone.play(view, "frame");
		assertEquals("a;render;b;render;", activity.calls);
	}

	@Test
	public void nullTodoIsSkipped() {
		view.addTodo(null);
		Phone.play(view, "frame");
		assertEquals("render;", activity.calls);
	}

	@Test
	public void resizePassesWidthAndHeight() {
		Phone.renderer(view).onSurfaceChanged(Phone.GL, 480, 800);
		assertEquals("resize 480 800;", activity.calls);
	}
}
