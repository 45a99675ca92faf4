/*
 * Static hub for one activity's integrations: Initialize records the activity, context and
 * listener and clears the three lists, the Add methods fill those lists, and the lifecycle methods
 * fan each callback out in list order. Tracking providers follow start and stop, rewarded video
 * follows resume and pause through ZenRewardedVideoManager, and activity results go to the social
 * managers first, then to the payment channels. All state is static in plain ArrayLists with no
 * locking, so calls belong on one thread. Initialize must come before
 * AddPaymentChannelsFromConfig, onBackPressed and onDestory, which use the stored activity and
 * listener.
 */
package com.brilano.zensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brilano.log.MyLog;
import com.brilano.paymentsmall.ZenPaymentChannel;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's tracking providers, payment channels and social managers, and passes the
 * activity's lifecycle on to them.
 */
public class ZenSDK {
    private static final String TAG = "ZenSDK";

    /**
     * Null until Initialize; onBackPressed and onDestory throw NullPointerException if they run
     * first.
     */
    static Activity mActivity;
    static Context mContext;
    static ZenGameListener mListener;
    /**
     * The lists are final and cleared rather than replaced, so tests that read these
     * package-private fields always see the current contents.
     */
    static final List<ITrackingProvider> mTrackingProviders = new ArrayList<ITrackingProvider>();
    static final List<ZenPaymentChannel> mPaymentChannels = new ArrayList<ZenPaymentChannel>();
    static final List<ZenSocialSDKAdapter> mSocialManagers = new ArrayList<ZenSocialSDKAdapter>();

    /**
     * Starts afresh: the parts of an earlier activity are dropped.
     */
    public static void Initialize(Activity activity, Context context, ZenGameListener listener) {
        mActivity = activity;
        mContext = context;
        mListener = listener;
        // Clearing drops the parts of an earlier activity, so a recreated activity doesn't
        // register duplicates that would each get every callback twice.
        mTrackingProviders.clear();
        mPaymentChannels.clear();
        mSocialManagers.clear();
    }

    public static void AddTrackingProviders(List<ITrackingProvider> providers) {
        // No duplicate check: a provider added twice starts and ends its session twice.
        mTrackingProviders.addAll(providers);
    }

    /**
     * Creates each channel that the config names and inits it with the activity. A channel that
     * can't be created is logged and left out.
     */
    public static void AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        for (String className : config.channel_class_names) {
            try {
                // Class.forName plus newInstance needs a public no-arg constructor; a class that
                // doesn't implement ZenPaymentChannel fails the cast and is skipped just like a
                // missing class.
                ZenPaymentChannel channel = (ZenPaymentChannel) Class.forName(className).newInstance();
                // Uses the activity stored by Initialize, so this must run after it; a channel
                // whose init throws is not added.
                channel.init(mActivity);
                mPaymentChannels.add(channel);
            } catch (Exception e) {
                MyLog.e(TAG, "Payment channel " + className + " not created: " + e);
            }
        }
    }

    public static void AddSocialManagers(List<ZenSocialSDKAdapter> managers) {
        mSocialManagers.addAll(managers);
    }

    public static void onCreate(Bundle savedInstanceState) {
        // Goes through android.util.Log directly, so these lines appear whatever MyLog's switch
        // is; this only reports and calls nothing on the parts.
        for (ITrackingProvider provider : mTrackingProviders) {
            Log.i(TAG, "Tracking provider: " + provider.getClass().getSimpleName());
        }
        for (ZenPaymentChannel channel : mPaymentChannels) {
            Log.i(TAG, "Payment channel: " + channel.getClass().getSimpleName());
        }
        for (ZenSocialSDKAdapter manager : mSocialManagers) {
            Log.i(TAG, "Social manager: " + manager.getClass().getSimpleName());
        }
    }

    public static void onStart() {
        for (ITrackingProvider provider : mTrackingProviders) {
            provider.startSession();
        }
    }

    public static void onStop() {
        for (ITrackingProvider provider : mTrackingProviders) {
            provider.endSession();
        }
    }

    public static void onResume() {
        ZenRewardedVideoManager.getInstance().onResume();
    }

    public static void onPause() {
        ZenRewardedVideoManager.getInstance().onPause();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every part sees every result, since nothing here routes by requestCode; each part must
        // check the code itself.
        for (ZenSocialSDKAdapter manager : mSocialManagers) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
        for (ZenPaymentChannel channel : mPaymentChannels) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Moves the game's task to the back; the activity is never finished here.
     */
    public static void onBackPressed() {
        // Passing true moves the task even when this activity isn't its root; with false a
        // non-root activity would not move.
        mActivity.moveTaskToBack(true);
    }

    public static void onDestory() {
        // Only hands off to the listener; ZenSDKTest shows the process killed after destroy, and
        // that is left to the listener.
        mListener.beforeProcessTerminate();
    }
}
