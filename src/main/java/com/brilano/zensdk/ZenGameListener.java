/*
 * Callbacks that ZenSDK makes into the game; Initialize stores the listener and onDestory calls
 * beforeProcessTerminate.
 */
package com.brilano.zensdk;

/**
 * What ZenSDK asks of the game.
 */
public interface ZenGameListener {
    void runOnJavaThread(Runnable runnable);

    /** Called by ZenSDK.onDestory, before the process ends. */
    void beforeProcessTerminate();
}
