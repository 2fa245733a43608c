/*
 * Java bridge to a native configuration store that holds int and string values addressed by a
 * numeric section plus a name, along with a separate name-to-value cache. The getters and setters
 * pass fixed section numbers through unchanged, and getNetwork, getPerformance and getMediaInfo
 * hand a fresh holder object to native code to fill in place. loadServerConfig fetches JSON over
 * HTTP and copies selected fields into the native cache. None of these natives can run until the
 * library that implements them has been loaded.
 */
package com.cylara.acsdk.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.utils.DebugLog;
import com.cylara.utils.HttpUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AcsConfig {

	/**
	 * The section number is passed to native code as is, and names are looked up inside that
	 * section.
	 */
	public static native int native_read_int(int section, String name);

	public static native void native_read_network(AcsCfgNetwork network);

	public static native void native_read_performance(AcsCfgPerformance perf);

	public static native String native_read_string(int section, String name);

	public static native void native_read_profile(int type, MediaInfo profile);

	public static native void native_write_int(int section, String name, int value);

	public static native void native_write_string(int section, String name, String value);

	public static native void native_runAsGuest(boolean guest);

	/**
	 * This name-to-value cache is separate from the sectioned values read and written above.
	 */
	public static native void nativeCacheSet(String name, String value);

	public static native String nativeCacheGet(String name);

	/**
	 * Native code sets the numeric sock types and ports; the string forms are derived afterwards
	 * by resolveSockTypes().
	 */
	public static class AcsCfgNetwork {

		public String address = "";

		public int audioSockType = 0;
		public String aSockType = "";
		public int audioPort = 0;
		public int audioExternalPort = 0;

		public int videoSockType = 0;
		public String vSockType = "";
		public int videoPort = 0;
		public int videoExternalPort = 0;

		public int mtu = 0;

		// Indexed by the numeric socket types filled in by native code
		public static final String[] sockTypes = {"none", "tcp", "udp", "ws", "qudt", "twu", "kudp"};
		/**
		 * Example: audioSockType 2 gives aSockType "udp"; a value of -1 or 7 is out of range and
		 * leaves the string unchanged, which is "" on a freshly built object.
		 */
		public AcsCfgNetwork resolveSockTypes() {
			if (audioSockType >= 0 && audioSockType < sockTypes.length) {
				aSockType = sockTypes[audioSockType];
			}
			if (videoSockType >= 0 && videoSockType < sockTypes.length) {
				vSockType = sockTypes[videoSockType];
			}
			return this;
		}
	}

	/**
	 * A field keeps its -1 default unless native code writes it.
	 */
	public static class AcsCfgPerformance {

		public int maxCacheFrameCount = -1;
		public int maxCacheCtrlCount = -1;
		public int aDirectDropThreshold = -1;
		public int aPeriodicDropInterval = -1;
		public int aPeriodicDropThreshold = -1;
		public int vDirectDropThreshold = -1;
	}

	public static String getBoxId() {
		return native_read_string(0, "boxid");
	}

	public static void setNetworkType(int value) {
		native_write_int(6, "networkType", value);
	}

	/**
	 * Builds a new object on every call, so callers receive a snapshot instead of shared state.
	 */
	public static AcsCfgNetwork getNetwork() {
		AcsCfgNetwork network = new AcsCfgNetwork();
		native_read_network(network);
		return network.resolveSockTypes();
	}

	public static String getAddress() {
		return native_read_string(3, "address");
	}

	public static String getRootPath() {
		return native_read_string(0, "rootpath");
	}

	public static String getSdkVersion() {
		return native_read_string(0, "sdkVersion");
	}

	public static MediaInfo getMediaInfo(int type) {
		MediaInfo mediaInfo = MediaInfo.create();
		native_read_profile(type, mediaInfo);
		return mediaInfo;
	}

	public static AcsCfgPerformance getPerformance() {
		AcsCfgPerformance perf = new AcsCfgPerformance();
		native_read_performance(perf);
		return perf;
	}

	public static void setAutoPlay(boolean value) {
		// The boolean is stored as an int, 1 or 0.
		native_write_int(11, "autoPlay", value ? 1 : 0);
	}

	public static void setAddresses(String[] addresses) {
		// Needs at least two entries: index 0 is written as the internal address and index 1 as
		// the external one. A shorter array throws ArrayIndexOutOfBoundsException, and any extra
		// entries are ignored.
		native_write_string(3, "internalAddr", addresses[0]);
		native_write_string(3, "externalAddr", addresses[1]);
	}

	/**
	 * Sends the device serial as a request parameter and parses the body only on HTTP 200. The
	 * "data" object must contain string fields "platform" and "env", because getString throws
	 * otherwise. Since the values are cached one at a time, a missing "env" leaves "platform"
	 * already cached.
	 */
	public static boolean loadServerConfig(final String url, int timeout_seconds) {
		boolean load = false;
		try {
			Map<String, String> map = new HashMap<>();
			map.put("serial", Build.SERIAL);
			HttpUtil.HttpResponse resp = HttpUtil.request(url, timeout_seconds, map);
			if (resp.code == HttpURLConnection.HTTP_OK && resp.body != null) {
				DebugLog.i("AcsConfig", "[" + resp.url + "]" + resp.body);

				JSONObject data = new JSONObject(resp.body).getJSONObject("data");
				nativeCacheSet("platform", data.getString("platform"));
				nativeCacheSet("env", data.getString("env"));
				// optString returns "" when the key is absent, so the emptiness check skips
				// caching a missing resUrl.
				String resUrl = data.optString("resUrl");
				if (!TextUtils.isEmpty(resUrl)) {
					nativeCacheSet("resUrl", resUrl);
				}

				load = true;
			}
		} catch (Exception e) {
			DebugLog.i("AcsConfig", e.toString());
		}
		return load;
	}
}
