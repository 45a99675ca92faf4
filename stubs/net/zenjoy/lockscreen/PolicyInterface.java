/*
 * Stand-in for the lock-screen library (an ad service with an app-check server), which can't be
 * had here: the callback it makes when the app should show its terms.
 */
package net.zenjoy.lockscreen;

public interface PolicyInterface {
    void onPolicy();
}
