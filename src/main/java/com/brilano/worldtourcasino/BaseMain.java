/*
 * Base Android activity for the Cocos2d-x game. It wires up the SDK layer, the native bridge and
 * the lock-screen policy, then forwards each lifecycle callback to ZenSDK. onCreate registers
 * tracking providers, payment channels from a subclass config, social adapters and a
 * rewarded-video adapter with ZenSDK, then hands ZenSDK the saved state and initialises the JNI
 * bridge. Subclasses supply the payment config and the isAmazon flag, which decides whether the
 * attribution provider is built. View intents carrying a non-empty "rk" query parameter, whether
 * from launch or from an activity result, are passed to native code on the GL thread. The policy
 * dialog appears at most once, tracked by a stored flag, either at creation or when LockScreen
 * calls back while the activity is started.
 */
package com.brilano.worldtourcasino;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.brilano.jni.WTCJNIBridge;
import com.brilano.log.MyLog;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.preferences.AppPreferencesUtil;
import com.brilano.rewardedvideo.SupersonicRewardedVideo;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapter;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapterConfig;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;
import net.zenjoy.lockscreen.LockScreen;
import net.zenjoy.lockscreen.PolicyInterface;
import net.zenjoy.lockscreen.PreferencesUtil;
import net.zenjoy.lockscreen.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public abstract class BaseMain extends Cocos2dxActivity implements ZenGameListener, PolicyInterface {

    /**
     * Tag shared by the MyLog and Log calls below.
     */
    private static String TAG = "DoubleWinner Casino Activity";
    /**
     * Static handler bound to the looper of the thread that first initialises this class;
     * runOnJavaThread posts every runnable here.
     */
    static Handler mHandler = new Handler();
    /**
     * Set in onCreate, so getInstance returns null before the first creation and the most recently
     * created activity afterwards.
     */
    private static Cocos2dxActivity mActivity = null;
    /**
     * Assigned in onCreateView; hideSystemUI dereferences it, so it must not run before the view
     * exists.
     */
    private Cocos2dxGLSurfaceView _glSurfaceView;

    static public Cocos2dxActivity getInstance() {
        return mActivity;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // Reads the manifest's debuggable attribute, so MyLog verbosity follows the build type
        // rather than a code switch.
        boolean debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        MyLog.setDebuggable(debuggable);
        MyLog.i(TAG, "=====onCreate()");

        // Read once from manifest meta-data; the same value feeds tracking creation and the
        // sandbox alert below.
        boolean mIsInSandBoxMode = isInSandBoxMode();

        // Every registration step runs between Initialize and ZenSDK.onCreate, so all providers
        // are added before the SDK receives the saved state.
        ZenSDK.Initialize(this, this, this);

        //--- Add three main objects: Tracking, PaymentChannel, Social ---//
        ZenSDK.AddTrackingProviders(CreateTrackingProviders(mIsInSandBoxMode));

        ZenSDK.AddPaymentChannelsFromConfig(CreateZenPaymentChannelManagerConfig());

        ZenSDK.AddSocialManagers(CreateSocialManagers());

        InitRewardedVideo();

        ZenSDK.onCreate(savedInstanceState);

        WTCJNIBridge.initialize(this);

        //--- Debugging Center --//
        if (mIsInSandBoxMode) {
            AlertDialog.Builder alert = new AlertDialog.Builder(BaseMain.getContext());
            alert.setMessage("Adjust is in SandBox");
            alert.setPositiveButton("OK", null);
            alert.setCancelable(true);
            alert.create().show();
        }

        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(BaseMain.getContext());
            alert.setMessage("Deubg Flag is true");
            alert.setPositiveButton("OK", null);
            alert.setCancelable(true);
            alert.create().show();
        }

        // The policy check runs only after LockScreen has been given its check endpoints and the
        // app name.
        LockScreen.init(this, null, "https://wt1.s1.appcheck.example/app_check/", "https://wt1.s2.appcheck.example/app_check/");
        LockScreen.initApp(this, getString(R.string.app_name), null);
        showPolicy();
    }

    @Override
    public void onPolicy() {
        // Dialogs must be built on the UI thread, so the check is reposted there whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPolicy();
            }
        });
    }

    public void showPolicy() {
        PreferencesUtil preferenceUtil = PreferencesUtil.getInstance(getApplicationContext());
        // The dialog opens only when the config is valid, the user has not accepted and it has not
        // been shown. Example: enabled=false, shown=false opens it; the next call sees shown=true
        // and does nothing. The flag is set as soon as the dialog opens, so choosing quit still
        // stops it from reappearing.
        if (preferenceUtil.isLockScreenConfigValid()) {
            boolean accepted = preferenceUtil.getLockScreenEnabled();
            if (!accepted && !preferenceUtil.hasLSSettingShown()) {
                TermDialog dlg = new TermDialog(this);
                dlg.show();
                preferenceUtil.setLSSettingShown(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZenSDK.onStart();
        // The callback target is set here and cleared in onStop, so LockScreen reaches this
        // activity only while it is started.
        LockScreen.policyInterface = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        ZenSDK.onResume();

        // Both crash reporting and update checks register again on every resume with the same id
        // string.
        CrashManager.register(this, getString(com.brilano.classicvegasslots.R.string.hockey_id));
        UpdateManager.register(this, getString(com.brilano.classicvegasslots.R.string.hockey_id));

        Intent intent = getIntent();
        // handleOpenURL returns true only for a VIEW intent whose URI has a non-empty "rk" value;
        // any other intent keeps its data.
        if (intent != null && handleOpenURL(intent)) {
            // The link is used once; later resumes must not send its reward key again.
            intent.setData(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ZenSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ZenSDK.onStop();
        LockScreen.policyInterface = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After SDK teardown the whole process is terminated, so no Java or native state survives
        // this activity.
        ZenSDK.onDestory();
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity unless ZenSDK does so itself.
        ZenSDK.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data may be null here; handleOpenURL rejects null. The result still goes to ZenSDK even
        // when a reward key was found.
        if (handleOpenURL(data)) {
            MyLog.d(TAG, "onActivityResult handled by OpenURL.");
        }

        ZenSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected abstract ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig();

    /**
     * Returns null on Amazon builds, when the AdjustAppToken meta-data is missing or empty, or
     * when any step throws; the caller then skips it.
     */
    private ITrackingProvider TryCreateAdjustTrackingProvider(boolean isInSandBoxMode) {
        AdjustTrackingProvider adjustTrackingProvider = null;

        if (!isAmazon()) {
            try {
                String adjustAppToken = getManifestMetaDataString("AdjustAppToken");
                if (adjustAppToken != null && adjustAppToken.length() != 0) {
                    // Maps the event names the game reports to token strings kept in resources,
                    // one entry per event.
                    Map<String, String> eventTokens = new HashMap<String, String>();

                    eventTokens.put("social_login", getString(com.brilano.classicvegasslots.R.string.social_login));
                    eventTokens.put("Purchase", getString(com.brilano.classicvegasslots.R.string.Purchase));
                    eventTokens.put("level5_achieved", getString(com.brilano.classicvegasslots.R.string.level5_achieved));
                    eventTokens.put("level10_achieved", getString(com.brilano.classicvegasslots.R.string.level10_achieved));
                    eventTokens.put("level15_achieved", getString(com.brilano.classicvegasslots.R.string.level15_achieved));
                    eventTokens.put("level20_achieved", getString(com.brilano.classicvegasslots.R.string.level20_achieved));
                    eventTokens.put("level30_achieved", getString(com.brilano.classicvegasslots.R.string.level30_achieved));
                    eventTokens.put("level50_achieved", getString(com.brilano.classicvegasslots.R.string.level50_achieved));
                    eventTokens.put("level80_achieved", getString(com.brilano.classicvegasslots.R.string.level80_achieved));
                    eventTokens.put("level100_achieved", getString(com.brilano.classicvegasslots.R.string.level100_achieved));

                    adjustTrackingProvider = new AdjustTrackingProvider(this, eventTokens);
                }
            } catch (Exception e) {
                if (null != e) {
                    e.printStackTrace();
                }
            }
        }

        return adjustTrackingProvider;
    }

    /**
     * The attribution provider is optional and comes first; the Flurry provider is always added,
     * so the list holds one or two entries.
     */
    private List<ITrackingProvider> CreateTrackingProviders(boolean isInSandBoxMode) {
        List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();

        ITrackingProvider adjustTrackingProvider = TryCreateAdjustTrackingProvider(isInSandBoxMode);
        if (null != adjustTrackingProvider) {
            aTrackingProviders.add(adjustTrackingProvider);
        }

        aTrackingProviders.add(new FlurryTrackingProvider(this, getString(com.brilano.classicvegasslots.R.string.flurry_id)));

        return aTrackingProviders;
    }

    /**
     * Builds the config through createObjectFromJson, filling its device_id field with the Android
     * ID; returns null when the reflection step fails.
     */
    protected ZenSocialSDKAdapterConfig createFacebookConfig() {
        ZenSocialSDKAdapterConfig config = null;

        try {
            JSONObject json = new JSONObject();
            json.put("class", "com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook");
            json.put("device_id", androidId());
            config = (ZenSocialSDKAdapterConfig) createObjectFromJson(json);
        } catch (Exception e) {
        }

        return config;
    }

    /**
     * The adapter class comes from the config's adapter_class_name. Any failure, including a null
     * config, is caught and leaves the list empty, so the game runs without a social adapter.
     */
    protected List<ZenSocialSDKAdapter> CreateSocialManagers() {
        List<ZenSocialSDKAdapter> aSocialManagers = new ArrayList<ZenSocialSDKAdapter>();

        try {
            ZenSocialSDKAdapterConfig fbconfig = createFacebookConfig();
            ZenSocialSDKAdapter adapter = (ZenSocialSDKAdapter) Class.forName(fbconfig.adapter_class_name).newInstance();
            adapter.init(fbconfig, BaseMain.this);
            aSocialManagers.add(adapter);
        } catch (Exception e) {
            if (null != e) {
                e.printStackTrace();
            }
        }

        return aSocialManagers;
    }

    /**
     * Case-sensitive exact match; a missing key gives null, which yields false.
     */
    private boolean isInSandBoxMode() {
        String gameEnv = getManifestMetaDataString("GameEnvironment");
        MyLog.d(TAG, "Game environment is: " + gameEnv);

        return "sandbox".equals(gameEnv);
    }

    /**
     * Returns null when the package lookup fails, when the app has no meta-data bundle (the
     * NullPointerException branch), or when the key is absent.
     */
    private String getManifestMetaDataString(String key) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.d(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            MyLog.d(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return null;
    }

    /**
     * The "class" entry names a class with a public no-argument constructor, and every other key
     * must be a public field whose type accepts the JSON value. Example: {"class": X, "device_id":
     * "abc"} creates an X and sets X.device_id to "abc". Any missing field or type mismatch
     * returns null rather than a partly filled object.
     */
    protected Object createObjectFromJson(JSONObject config) {
        Object o = null;

        try {
            String className = (String) config.get("class");
            o = Class.forName(className).newInstance();
            Class<?> cl = o.getClass();

            // Copy every other JSON entry into the public field of the same name
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                if (!"class".equals(name)) {
                    Object value = config.get(name);

                    Field f = cl.getField(name);
                    f.set(o, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            o = null;
        }

        return o;
    }

    public abstract boolean isAmazon();

    /**
     * Non-cancelable policy dialog: OK stores acceptance by enabling the lock screen, while quit
     * only dismisses it and leaves the setting disabled.
     */
    private static class TermDialog extends Dialog {

        public TermDialog(final Context mContext) {
            super(mContext);
            requestWindowFeature(Window.FEATURE_NO_TITLE);// set no title view.
            setContentView(com.brilano.classicvegasslots.R.layout.include_policy_view);
            // Back and outside taps cannot close the dialog, so one of the two buttons is the only
            // way out.
            setCancelable(false);
            findViewById(com.brilano.classicvegasslots.R.id.lock_dialog_ok_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtil.getInstance(mContext).setLockScreenEnabled(true);
                    dismiss();
                }
            });
            findViewById(com.brilano.classicvegasslots.R.id.lock_dialog_quit_button).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Reads ANDROID_ID through the static Cocos2d-x context, so it needs an activity context to
     * exist; it is used as the social config's device_id.
     */
    public static String androidId() {
        return Settings.Secure.getString(
                BaseMain.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /// Run Runnable on Java thread
    @Override
    public void runOnJavaThread(final Runnable runnable) {
        // Runs the runnable later on mHandler's looper rather than inline on the calling thread.
        mHandler.post(runnable);
    }

    /**
     * Example: a VIEW intent with URI ...?rk=abc schedules openAppByRewardKey("abc") and returns
     * true. A missing action, URI or rk value, or an empty rk, returns false without side effects.
     */
    public boolean handleOpenURL(Intent data) {
        if (data != null && Intent.ACTION_VIEW.equals(data.getAction())) {
            Uri uri = data.getData();
            if (null != uri) {
                final String valueRK = uri.getQueryParameter("rk");
                if (valueRK != null && valueRK.length() > 0) {
                    Log.e("BaseMain", "runOnGLThread out");
                    // The native engine runs on the GL thread, so the bridge call is queued there
                    // instead of running on the UI thread.
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("BaseMain", "runOnGLThread");
                            WTCJNIBridge.openAppByRewardKey(valueRK);
                        }
                    });
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The view is stored before hideSystemUI runs, because that method reads the field.
        _glSurfaceView = super.onCreateView();
        hideSystemUI();
        return _glSurfaceView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be lost while another window holds focus, so they are applied again
        // each time focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars and lays content under them;
        // a swipe shows the bars only briefly.
        _glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The ID from the server config is preferred, and the local string is used when it is null or
     * empty. Any exception is logged and leaves the manager without an adapter.
     */
    protected void InitRewardedVideo() {
        try {
            Log.d(TAG, "InitRewardedVideo");
            AppPreferencesUtil appPreferencesUtil = AppPreferencesUtil.getInstance(getApplicationContext());
            String supersonicID = appPreferencesUtil.getSupersonicID();
            Log.d(TAG, "supersonic ID from server config");
            if (supersonicID == null || supersonicID.length() == 0) {
                supersonicID = getString(com.brilano.classicvegasslots.R.string.supersonicId);
                Log.d(TAG, "supersonic ID from local string");
            }

            ZenRewardedVideoAdapterConfig config = new ZenRewardedVideoAdapterConfig();
            config.appKey = supersonicID;
            ZenRewardedVideoAdapter adapter = new SupersonicRewardedVideo();
            adapter.init(config, this);
            ZenRewardedVideoManager.getInstance().setAdapter(adapter);
        } catch (Exception e) {
            Log.e(TAG, "supersonic create fail: " + e.getMessage());
        }
    }

    @Override
    public void beforeProcessTerminate() {
        // Before the process ends, asks LockScreen to schedule its service start, passing the
        // value 3000.
        LockScreen.pendingStartService(this, 3000);
    }
}
