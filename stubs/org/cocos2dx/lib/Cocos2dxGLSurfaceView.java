/*
 * Stand-in for the cocos2d-x engine's game view, which is not rebuilt here: a GLSurfaceView with
 * no renderer. Queued events run in order on a thread of its own, named "GLThread", which stands
 * in for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * The platform's GLSurfaceView.queueEvent hands work to the render thread that setRenderer
     * creates, and no renderer is set here; this override runs tasks on the executor instead.
     */
    @Override
    public void queueEvent(Runnable runnable) {
        mGLThread.execute(runnable);
    }
}
