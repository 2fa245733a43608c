/*
 * Static entry point that keeps a few settings in the package's private SharedPreferences, wraps
 * permission checks, caches Android system services and drives the native library's lifecycle. The
 * expected order is load(debug) first, which loads the native libraries and initialises the native
 * class, then setup() with a root path, then release() and unload() at shutdown. Everything
 * reaches Android through AppContext.getContext(), so that must return a usable context before any
 * method here runs. The nested SystemServices holder looks each service up once and hands out the
 * same instances afterwards.
 */
package com.cylara.acsdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cylara.acsdk.core.DeviceOrientationHelper;
import com.cylara.acsdk.core.RuntimeSetup;
import com.cylara.acsdk.adapter.JniNative;
import com.cylara.acsdk.debug.DebugLogger;
import com.cylara.acsdk.helper.LogcatHelper;
import com.cylara.acsdk.widget.PermissionHelper;
import com.cylara.acsdk.widget.PermissionListener;
import com.cylara.utils.AppContext;
import com.cylara.utils.BSLog;
import com.cylara.utils.DebugLog;

import java.io.File;

public final class AppMain {
	/**
	 * Default set used by the one-argument checkPermission overload.
	 */
	public static final String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Each accessor below reopens the preferences file named after the package, and this call
	 * fails if AppContext has no context yet.
	 */
	public static SharedPreferences getSharedPreferences() {
		Context context = AppContext.getContext();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
	public static String entryUrl() {
		// Returns "" when no entry URL was ever stored.
		return getSharedPreferences().getString("entryUrl", "");
	}
	public static void entryUrl(String entryUrl_) {
		// commit() writes synchronously, so the value is persisted when this returns, at the cost
		// of blocking the calling thread; its boolean result is dropped.
		getSharedPreferences().edit().putString("entryUrl", entryUrl_).commit();
	}
	public static int audioRecordFeature() {
		// Falls back to 200 when nothing has been stored.
		return getSharedPreferences().getInt("audioRecordFeature", 200);
	}
	public static void audioRecordFeature(int audioRecordFeature_) {
		getSharedPreferences().edit().putInt("audioRecordFeature", audioRecordFeature_).commit();
	}
	public static int cameraRecordFeature() {
		// Falls back to 201 when nothing has been stored.
		return getSharedPreferences().getInt("cameraRecordFeature", 201);
	}
	public static void cameraRecordFeature(int cameraRecordFeature_) {
		getSharedPreferences().edit().putInt("cameraRecordFeature", cameraRecordFeature_).commit();
	}
	public static boolean hasPermission(String... permissions) {
		return PermissionHelper.hasPermissions(AppContext.getContext(), permissions);
	}
	public static void checkPermission(PermissionListener permissionListener, String... permissions) {
		PermissionHelper.requestPermissions(AppContext.getContext(), permissionListener, permissions);
	}
	/**
	 * Requests the four entries of the permissions array above.
	 */
	public static void checkPermission(PermissionListener permissionListener) {
		checkPermission(permissionListener, permissions);
	}
	/**
	 * The JVM runs these static initialisers once, when the class is first used, so the services
	 * are fetched on the first getter call; if AppContext yields null then, class initialisation
	 * fails and every later use of the class fails too.
	 */
	public static class SystemServices {
		public static final LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
		public static final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		public static final SensorManager sensorManager =  (SensorManager)AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
		public static final PackageManager packageManager = AppContext.getContext().getPackageManager();
		/**
		 * The Wi-Fi and audio managers are obtained from the application context, unlike the
		 * services above.
		 */
		public static final WifiManager wifiManager = (WifiManager)AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		public static final AudioManager audioManager = (AudioManager)AppContext.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		public static final AppConfig config = new AppConfig();
		public static LocationManager getLocationManager() {
			return locationManager;
		}
		public static ConnectivityManager getConnectivityManager() {
			return connectivityManager;
		}
		public static SensorManager getSensorManager() {
			return sensorManager;
		}
		public static PackageManager getPackageManager() {
			return packageManager;
		}
		public static WifiManager getWifiManager() {
			return wifiManager;
		}
		public static AudioManager getAudioManager() {
			return audioManager;
		}
		public static AppConfig getConfig() {
			return config;
		}
	}
	/**
	 * These forward to SystemServices, so service lookup stays deferred until one is actually
	 * requested.
	 */
	public static LocationManager getLocationManager() {
		return SystemServices.getLocationManager();
	}
	public static ConnectivityManager getConnectivityManager() {
		return SystemServices.getConnectivityManager();
	}
	public static SensorManager getSensorManager() {
		return SystemServices.getSensorManager();
	}
	public static PackageManager getPackageManager() {
		return SystemServices.getPackageManager();
	}
	public static WifiManager getWifiManager () { return SystemServices.getWifiManager();}
	public static AudioManager getAudioManager () { return SystemServices.getAudioManager();}
	public static AppConfig getConfig() {
		return SystemServices.getConfig();
	}
	/**
	 * Synchronized on the class together with unload(), so the two cannot interleave; both
	 * libraries are loaded before the log flags are set and nativeClassInit is called, so native
	 * entry points resolve. Debug selects flag value 4, otherwise 129.
	 */
	public static synchronized void load(boolean debug) {
		BSLog.loadLibrary();
		JniNative.loadLibrary();
		BSLog.setLogFlags(debug ? 4 : 129);
		JniNative.nativeClassInit();
	}
	public static synchronized void unload() {
		// Not synchronized against setup() or release(), which call native code without the class
		// lock.
		JniNative.nativeRelease();
	}
	/**
	 * Expects load() to have run first. Native code receives the given root path plus the app
	 * cache directory; the SDK's log files (LogcatHelper) start under the root path.
	 */
	public static void setup(Context ctx, final String rootpath) {
		JniNative.native_init(rootpath, ctx.getCacheDir().getAbsolutePath());
		LogcatHelper.init(new File(rootpath));
		// Native init and log setup run before the runtime, debug logger and orientation helper
		// are switched on.
		JniNative.native_debug(Build.SERIAL);
		RuntimeSetup.setEnabled(true);
		DebugLogger.setEnabled(true);
		DeviceOrientationHelper.start();
	}
	public static void release() {
		// Only de-initialises the native side; unload() still has to be called separately to
		// release the class-level native state.
		JniNative.native_deinit();
		DebugLog.i("JniNative", "JniNative release exited.");
	}
}
