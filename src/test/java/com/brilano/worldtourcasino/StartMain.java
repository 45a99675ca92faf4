/*
 * Runs as a single Robolectric test, so the app can be driven without a device. Output goes to
 * stdout, and native calls that fail are reported rather than failing the run. The GL-thread
 * marker gives queued game work its chance before the activity is paused, stopped and destroyed.
 * The run ends by reporting whether destroy killed the process.
 */
package com.brilano.worldtourcasino;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: does the host's part. It launches Main (with a VIEW intent when
 * -Durl=... is given), brings it to resumed, prints what it shows and what the game was handed
 * (the app's log), and closes it. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() throws Exception {
        // Routes android.util.Log, MyLog's output included, to stdout, so the app's log is
        // printed.
        ShadowLog.stream = System.out;
        // The game's native library is not here: a call into it ends at the native boundary.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                System.out.println("== The game was handed a call on " + thread.getName() + ": " + e));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class);
        String url = System.getProperty("url");
        // An empty -Durl counts as none and leaves the plain launch intent.
        if (url != null && url.length() > 0) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).setup();
        Main main = controller.get();
        // The content view's first child is the game's view; its system UI flags show whether the
        // start applied the immersive mode.
        View gameView = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("== Started " + main.getClass().getName() + " \"" + main.getTitle()
                + "\", showing " + gameView.getClass().getName()
                + " with system UI flags " + gameView.getSystemUiVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints none both when no dialog was made and when the latest one was already dismissed.
        System.out.println("== Dialog on top: " + (dialog != null && dialog.isShowing() ? dialog : "none"));

        // Whatever the game was handed on its GL thread has run once this marker has.
        final CountDownLatch glThreadDone = new CountDownLatch(1);
        main.runOnGLThread(glThreadDone::countDown);
        // The await result is ignored, so a stuck GL thread only delays closing by 5 s instead of
        // failing the run.
        glThreadDone.await(5, TimeUnit.SECONDS);

        // Destroy is where ZenSDKTest shows the process being killed; ShadowProcess reports it.
        controller.pause().stop().destroy();
        System.out.println("== Closed; process ended: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
