/*
 * Exposes a React Native native module that gives JavaScript device and build facts, delayed event
 * delivery, and a few promise-based lookups. React Native reads getConstants when it sets the
 * module up, and createUserAgent builds the nested user-agent map inside it. postMessage copies
 * the JavaScript map it receives through the two recursive converters and schedules its emission
 * on the main thread via the shared handler. addListener and removeListeners keep listenerCount,
 * which the code here only adjusts and logs.
 */
package com.fenlalin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class OLNativeUtils extends ReactContextBaseJavaModule {
    private final String TAG = "OLNativeUtils";
    private final String NATIVE_NOTIFICATION = "NativeNotification";
    /**
     * Bound to the main looper, so each delayed postMessage callback runs on the UI thread
     * whichever thread called postMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Goes up by one per addListener and down by the given count per removeListeners, with no
     * lower bound.
     */
    private int listenerCount = 0;
    private final ReactApplicationContext reactContext;

    OLNativeUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Builds a fresh map on each call; deviceID keeps "Unknown" only when reading the Android ID
     * throws.
     */
    private Map<String, Object> createUserAgent() {
        Context context = reactContext.getApplicationContext();
        String deviceID = "Unknown";
        try {
            deviceID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // ignore
        }
        // raw offset from UTC in seconds
        int systemTimeZone = TimeZone.getDefault().getRawOffset() / 1000;

        Map<String, Object> userAgentMap = new HashMap<>();
        userAgentMap.put("appID",        "com.nova88");
        userAgentMap.put("deviceID",    deviceID);
        userAgentMap.put("appName",     context.getString(R.string.app_name));
        userAgentMap.put("platform",    "android_rn");
        userAgentMap.put("device",      Build.MODEL);
        userAgentMap.put("platformVer", Build.VERSION.RELEASE);
        userAgentMap.put("appVer",      BuildConfig.VERSION_NAME);
        userAgentMap.put("libVer",      "0.0.0");


        // Whole seconds from UTC, without daylight saving: UTC+8 gives 28800000 ms / 1000 = 28800,
        // and UTC-5 gives -18000.
        userAgentMap.put("userTimeZone", systemTimeZone);

        return userAgentMap;
    }

    @Override
    public @Nullable Map<String, Object> getConstants() {
        Log.d(TAG, "getConstants");

        Map<String, Object> constants = new HashMap<>();
        constants.put("APP_VERSION", BuildConfig.VERSION_NAME);
        constants.put("APP_BUILD", BuildConfig.VERSION_CODE);
        constants.put("USER_AGENT", createUserAgent());
        constants.put("ENV", BuildConfig.ENV);
        constants.put("AB_KEY", getReactApplicationContext().getString(R.string.AB_TEST_CODE_PUSH_KEY));
        constants.put("CODE_PUSH_ENABLE", BuildConfig.CODE_PUSH_ENABLE);

        return constants;
    }

    /**
     * Emits through the device event emitter, so JavaScript code listening for eventName on this
     * module receives params.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Deep-copies element by element, recursing for nested arrays and maps. Every number is pushed
     * as a double, so 3 arrives as 3.0.
     */
    private WritableArray convertReadableArrayToWritableArray(ReadableArray array) {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    writableArray.pushNull();
                    break;
                case Boolean:
                    writableArray.pushBoolean(array.getBoolean(i));
                    break;
                case Number:
                    writableArray.pushDouble(array.getDouble(i));
                    break;
                case String:
                    writableArray.pushString(array.getString(i));
                    break;
                case Map:
                    writableArray.pushMap(convertReadableMapToWritableMap(array.getMap(i)));
                    break;
                case Array:
                    writableArray.pushArray(convertReadableArrayToWritableArray(array.getArray(i)));
                    break;
            }
        }
        return writableArray;
    }

    /**
     * Same deep copy for maps, key by key. postMessage needs it because its Runnable sends a new
     * WritableMap built from the received data.
     */
    private WritableMap convertReadableMapToWritableMap(ReadableMap map) {
        WritableMap writableMap = Arguments.createMap();
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (map.getType(key)) {
                case Null:
                    writableMap.putNull(key);
                    break;
                case Boolean:
                    writableMap.putBoolean(key, map.getBoolean(key));
                    break;
                case Number:
                    writableMap.putDouble(key, map.getDouble(key));
                    break;
                case String:
                    writableMap.putString(key, map.getString(key));
                    break;
                case Map:
                    writableMap.putMap(key, convertReadableMapToWritableMap(Objects.requireNonNull(map.getMap(key))));
                    break;
                case Array:
                    writableMap.putArray(key, convertReadableArrayToWritableArray(Objects.requireNonNull(map.getArray(key))));
                    break;
            }
        }
        return writableMap;
    }

    @ReactMethod
    public void addListener(String eventName) {
        Log.d(TAG, "addListener: " + eventName + " listenerCount: " + listenerCount);

        listenerCount += 1;
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        Log.d(TAG, "removeListeners: " + count);

        // Unboxing a null count throws a NullPointerException here.
        listenerCount -= count;
    }

    @ReactMethod
    public void postMessage(double time, final ReadableMap data) {
        Log.d(TAG, "postMessage: " + data.toString());

        // time is in seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                sendEvent(reactContext, NATIVE_NOTIFICATION, convertReadableMapToWritableMap(data));
            }
        }, (long) (time * 1000));
    }

    @ReactMethod
    public void getAppVersion(Promise promise) {

        try {
            PackageInfo pInfo = reactContext.getPackageManager().getPackageInfo(reactContext.getPackageName(), 0);
            String version = pInfo.versionName;

            Log.d(TAG, "getAppVersion: " + version);
            promise.resolve(version);
        } catch (Exception e) {
            Log.d(TAG, "getAppVersion Exception: " + e);
            promise.reject("getAppVersion error.", e);
        }
    }

    @ReactMethod
    public void getSystemLanguage(Promise promise) {

        try {
            Log.d(TAG, "getSystemLanguage: " + reactContext.getString(R.string.str_lang_key_app));

            WritableArray langKey = Arguments.createArray();
            langKey.pushString(reactContext.getString(R.string.str_lang_key_app));

            promise.resolve(langKey);
        } catch (Exception e) {
            Log.d(TAG, "getSystemLanguage Exception: " + e);
            promise.reject("getSystemLanguage error.", e);
        }
    }

    @ReactMethod
    public void getWebViewBrowserAgent(Promise promise) {

        try {
            // A fixed string, returned as is; the device's WebView is never asked for its user
            // agent.
            String browserAgent = "Mozilla/5.0 (Linux; Android 11; XQ-BQ72 Build/61.0.A.23.20; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/124.0.6367.123 Mobile Safari/537.36";

            Log.d(TAG, "getWebViewBrowserAgent: " + browserAgent);
            promise.resolve(browserAgent);
        } catch (Exception e) {
            Log.d(TAG, "getWebViewBrowserAgent Exception: " + e);
            promise.reject("getWebViewBrowserAgent error.", e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        // This value is the module name that JavaScript uses to reach the module through
        // NativeModules.
        return TAG;
    }
}
