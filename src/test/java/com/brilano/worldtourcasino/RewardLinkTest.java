/*
 * Checks that reward keys in VIEW links reach the native side once each, on the GL thread, both
 * from the launch intent and from an activity result. The shadow replaces
 * WTCJNIBridge.openAppByRewardKey and records each key with the calling thread's name.
 * drainGLThread waits until work queued earlier on the GL thread has run before any assertion.
 */
package com.brilano.worldtourcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brilano.jni.WTCJNIBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reward links reach the game's native side on the GL thread, each once. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brilano.jni", shadows = RewardLinkTest.ShadowNativeGame.class)
public class RewardLinkTest {

    /** Stands in for the game's native library: records each key and the thread it came on. */
    @Implements(WTCJNIBridge.class)
    public static class ShadowNativeGame {
        /**
         * Copy-on-write because the GL thread adds while the test thread reads; static, so it
         * outlives each test and is cleared in setUp.
         */
        static final List<String> calls = new CopyOnWriteArrayList<String>();

        @Implementation
        public static void openAppByRewardKey(String keyPath) {
            // The thread name lets the assertions prove the call came on the GL thread.
            calls.add(keyPath + " on " + Thread.currentThread().getName());
        }
    }

    @Before
    public void setUp() {
        ShadowNativeGame.calls.clear();
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static void drainGLThread(Main main) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Work on the GL thread runs in queue order, so when this marker has run, earlier calls
        // have too; the 5 s limit fails the test instead of hanging it.
        main.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void rewardKeyFromLaunchAndFromActivityResultReachesTheGameOnGLThread() throws Exception {
        // The rk query parameter carries the reward key.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, view("casino://open?rk=KEY1")).setup();
        Main main = controller.get();
        // Resuming again must not deliver KEY1 a second time; the expected list holds it exactly
        // once.
        controller.pause().stop().restart().start().resume(); // the user leaves and returns
        drainGLThread(main);
        main.onActivityResult(1, Activity.RESULT_OK, view("casino://open?rk=KEY2"));
        drainGLThread(main);
        // KEY1 comes before KEY2, and both arrive on the thread named GLThread.
        assertEquals(List.of("KEY1 on GLThread", "KEY2 on GLThread"), ShadowNativeGame.calls);
    }

    @Test
    public void linksWithoutARewardKeyDoNothing() throws Exception {
        Main main = Robolectric.buildActivity(Main.class, view("casino://open?x=1")).setup().get();
        // An empty rk and a non-VIEW action both make handleOpenURL return false.
        assertFalse(main.handleOpenURL(view("casino://open?rk=")));
        assertFalse(main.handleOpenURL(new Intent(Intent.ACTION_MAIN, Uri.parse("casino://open?rk=KEY3"))));
        // A cancelled result with a null intent must be tolerated and must deliver nothing.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        drainGLThread(main);
        assertTrue(ShadowNativeGame.calls.isEmpty());
    }
}
