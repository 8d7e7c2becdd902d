/*
 * Wraps a GLSurfaceView so that drawing, resizing and touch input are all passed to native methods
 * of the attached activity. Rendering runs on the view's own GL thread, which also runs Runnables
 * queued by addTodo, one per frame, before each native render. Touch events arrive on the UI
 * thread and are sent straight on, one call per pointer.
 */
package com.dalsavel.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A view container where OpenGL ES graphics can be drawn on screen.
 * This view can also be used to capture touch events, such as a user
 * interacting with drawn objects.
 */
public class DalsavelView extends GLSurfaceView {
	
	private DalsavelActivity dalsavelActivity;
	private String TAG = "DalsavelView";
	
    public DalsavelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Setting the renderer starts the GL thread; in the default continuous mode onDrawFrame is
        // called again and again.
        setRenderer(new DalsavelRenderer());

        requestFocus();
        setFocusableInTouchMode(true);
        
        todos = new LinkedList<Runnable> ();
    }
    
    private void updateTouch(int pid, int action, float x, float y) {
    	dalsavelActivity.native_update_touch(pid, action, (int) x, (int) y);
    }
    
    private Queue <Runnable> todos;
    /**
     * Callable from any thread; the lock guards the queue that the GL thread drains, one task per
     * frame, so three queued tasks need three frames.
     */
    public void addTodo(Runnable r) {
    	synchronized(todos) {
    		todos.add(r);  		
    	}
    }

    /* 
     * Rendering of the DalsavelView is done from the GLSurfaceView's own
     * rendering thread.
     */
    private class DalsavelRenderer implements GLSurfaceView.Renderer {
    	
    	 /**
    	  * Times are in uptime milliseconds; framerate counts the frames drawn since frameTime.
    	  */
    	 public long time = 0, frameTime = 0, fpsTime = 0;
    	 public short framerate = 0;
         public float avgFPS = 0;
    	
        /*
         * (non-Javadoc)
         * @see android.opengl.GLSurfaceView$Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
         */
        public void onDrawFrame(GL10 gl) {

       	 time = SystemClock.uptimeMillis();

   		   // Once a second the frame count is added to avgFPS and reset, so 60 frames in the
   		   // second after frameTime 0 add 60 when time reaches 1000.
   		   if(time >= frameTime+1000) {
            frameTime = time;
            avgFPS += framerate;
            framerate = 0;
          }
            
         if (time >= fpsTime+3000) {
               fpsTime = time;
               avgFPS /= 3.0f;
               avgFPS = 0;
            }
            
           framerate ++;
           
           // The task runs while the lock is held, so any addTodo caller waits until it returns.
           synchronized(todos) {
        	   if (!todos.isEmpty()) {
        		   Runnable r = todos.poll();
        		   if (r != null) {
        			   Log.d(TAG, "Running...");
        			   r.run();
        		   }
        	   }
           }
            
            gl.glLoadIdentity();
            // setDalsavelActivity must be called before the first frame, resize or touch, or these
            // calls throw NullPointerException.
            dalsavelActivity.native_gl_render();
        }

        /*
         * (non-Javadoc)
         * @see android.opengl.GLSurfaceView$Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10, int, int)
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            dalsavelActivity.native_gl_resize(width, height);
        }

        /*
         * (non-Javadoc)
         * @see android.opengl.GLSurfaceView$Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }
    }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
  	// The masked action drops the pointer-index bits, and the action index names the pointer that
  	// changed.
  	int at = event.getActionMasked();
  	int ai = event.getActionIndex();
  	
  	int pid = event.getPointerId(ai);
  	
  	// A move event carries every active pointer, so each one is reported with its own id and
  	// position.
  	if (at == MotionEvent.ACTION_MOVE) {
  		for(int i = 0; i < event.getPointerCount(); i++) {
  			updateTouch(event.getPointerId(i), at, event.getX(i), event.getY(i));
  		}
  	} else {   	  		
  		// Extra fingers going down or up are reported as plain DOWN or UP, told apart only by
  		// their pointer id.
  		if (at == MotionEvent.ACTION_POINTER_DOWN) {
  			at = MotionEvent.ACTION_DOWN;
  		} else if (at == MotionEvent.ACTION_POINTER_UP) {
  			at = MotionEvent.ACTION_UP;
  		}
  		updateTouch(pid, at, event.getX(ai), event.getY(ai));  		
  	}
  	
  	// Returning true keeps the rest of the gesture coming to this view.
  	return true;
  }
  
  public void setDalsavelActivity(DalsavelActivity activity) {
     dalsavelActivity = activity;
   }
}
