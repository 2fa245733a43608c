/*
 * Works out the host and port a stream client connects to, reading and writing values in a launch
 * Bundle. updatePortsFromCache chooses one ISP entry from the "portmaps" JSON array. It tries the
 * device operator name first, then the explicitly specified operator, then the first entry, and
 * writes the entry's port list, public IP and first public port into "ports", "address" and
 * "aport". getWsLftsAddress reads those keys, falling back to values SpUtils stores per
 * userPhoneId, and builds "host:port". When portmaps exist it uses the second "ports" entry;
 * otherwise it offsets the base port. updatePortsFromCache therefore has to run first, or the
 * portmaps path finds "ports" empty and yields "".
 */
package com.zallevan.client.launch;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.utils.SimOperatorTool;
import com.zallevan.client.utils.SpUtils;
import com.zallevan.client.utils.Utils;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortsHelper {
    /**
     * Returns "" when userPhoneId is missing, when no address or positive port can be found, or
     * when the multi-port path gives port 0.
     */
    public static String getWsLftsAddress(Bundle player) {
        String userPhoneId = player.getString("userPhoneId");
        String address = player.getString("address");
        // getInt returns 0 for a missing key, which sends the code to the cached port below.
        int port = player.getInt("aport");
        if (TextUtils.isEmpty(userPhoneId)) {
            Log.info("PortsHelper", "userPhoneId is null");
            return "";
        } else {
            if (TextUtils.isEmpty(address)) {
                address = SpUtils.getIP(userPhoneId);
            }
            if (port <= 0) {
                String portStr = SpUtils.getPort(userPhoneId);
                if (!TextUtils.isEmpty(portStr)) {
                    // A non-numeric cached port throws NumberFormatException, and nothing in this
                    // method catches it.
                    port = Integer.parseInt(portStr);
                }
            }
            Log.info("PortsHelper", "getWsLftsAddress " + address + " port " + port);
            if (!TextUtils.isEmpty(address) && (port > 0)) {
                // The test looks at "portmaps", not "ports", so the base port offset is skipped
                // entirely whenever a portmaps string is present.
                if (checkIsMultiplePortsConfig(player)) {
                    Log.info("PortsHelper", " using new modules port ");
                    int newProtMordules = getWsCaptureUploadPort(player);
                    Log.info("PortsHelper", " getWsCaptureUploadPort " + newProtMordules);
                    if (newProtMordules == 0) {
                        return "";
                    }
                    return address + ":" + newProtMordules;
                } else {
                    // Example: with aport 5000 the result is host:5002 when portAdd2 is set, and
                    // host:5001 otherwise.
                    boolean portAdd2 = player.getBoolean("portAdd2", false);
                    if (portAdd2) {
                        Log.info("PortsHelper", " using old modules port ");
                        port += 2;
                        return address + ":" + port;
                    }
                    port += 1;
                    return address + ":" + port;
                }
            }
            Log.info("PortsHelper", "address or port is null");
            return "";
        }
    }

    /**
     * Only element 0 is used: its publicPort becomes "aport". The address is replaced only when
     * the ISP public IP is non-empty, and an empty array leaves "aport" unchanged.
     */
    private static void updateExternalPortByPortMaps(String ispPublicIp, JSONArray sortPortmaps,
                                                     Bundle playParams) {
        try {
            if (playParams != null) {
                Log.info("PortsHelper",
                        "updateExternalPortByPortMaps ispPublicIp " + ispPublicIp + ", ports = "
                                + sortPortmaps.toString() + ", " + playParams);
                if (!TextUtils.isEmpty(ispPublicIp)) {
                    playParams.putString("address", ispPublicIp);
                }
                if (sortPortmaps.length() > 0) {
                    JSONObject video = sortPortmaps.getJSONObject(0);
                    if (video != null) {
                        // optInt returns 0 when publicPort is missing, and that 0 is still written
                        // over any earlier aport.
                        playParams.putInt("aport", video.optInt("publicPort"));
                        Log.info("PortsHelper","updateExternalPortByPortMaps to update port success ");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads publicPort from element 1 of the "ports" array. Returns 0 when "ports" is empty or
     * unparsable, has fewer than two entries, or lacks that field.
     */
    public static int getWsCaptureUploadPort(Bundle playParams) {
        if (Utils.isBundleValueEmpty(playParams, "ports")) {
            Log.info("PortsHelper", "not acsdemo sort ports return ");
            return 0;
        }
        try {
            JSONArray sortPortmaps = getPortsArray(playParams);
            if (sortPortmaps == null) {
                return 0;
            }
            Log.info("PortsHelper", "getSortPortmaps " + sortPortmaps.toString());
            if (sortPortmaps.length() > 1) {
                JSONObject audio = sortPortmaps.optJSONObject(1);
                if (audio != null) {
                    return audio.optInt("publicPort", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does nothing for a null bundle or an empty "portmaps". Any parse failure is swallowed, and
     * writes already made to the bundle stay in place.
     */
    public static void updatePortsFromCache(Bundle playParams) {
        try {
            if ((playParams == null) || TextUtils.isEmpty(playParams.getString("portmaps"))) {
                Log.info("PortsHelper", " has not portmaps config ");
                return;
            }
            JSONArray portmaps = new JSONArray(playParams.getString("portmaps"));
            Log.info("PortsHelper", "cache portmaps == " + portmaps);
            String useSimoperatorName = SimOperatorTool.getOperatorName(com.cylara.utils.AppContext.getContext(),
                    playParams.getString("networkOperatorSpecified"));

            boolean cacheSimOperatorNameExist = false;
            // Names are compared without regard to case, and the break means the first matching
            // entry wins.
            for (int i = 0, size = portmaps.length(); i < size; i++) {
                JSONObject portInfo = portmaps.optJSONObject(i);
                if (useSimoperatorName.equalsIgnoreCase(portInfo.optString("isp"))) {
                    JSONArray ports = AcsConfig.StreamSdkQ(portInfo.optJSONArray("ports"));
                    String ispPublicIp = portInfo.optString("publicIp");
                    playParams.putString("ports", ports.toString());
                    updateExternalPortByPortMaps(ispPublicIp, ports, playParams);
                    cacheSimOperatorNameExist = true;
                    break;
                }
            }
            // check  桌面上传进是否用了指定外外网通路
            String simOperatorSpecifiedName = playParams.getString("networkOperatorSpecified", "");
            // The second pass runs only when an operator was specified and the first pass found no
            // match.
            if (!TextUtils.isEmpty(simOperatorSpecifiedName) && !cacheSimOperatorNameExist) {
                Log.info("PortsHelper", " cache not found simOperationName using specified portmaps ports");
                for (int i = 0, size = portmaps.length(); i < size; i++) {
                    JSONObject portInfo = portmaps.optJSONObject(i);
                    if (simOperatorSpecifiedName.equalsIgnoreCase(portInfo.optString("isp"))) {
                        JSONArray ports = AcsConfig.StreamSdkQ(portInfo.optJSONArray("ports"));
                        String ispPublicIp = portInfo.optString("publicIp");
                        playParams.putString("ports", ports.toString());
                        updateExternalPortByPortMaps(ispPublicIp, ports, playParams);
                        cacheSimOperatorNameExist = true;
                        break;
                    }
                }
            }
            // Default path example: with entries for two ISPs and no name match, entry 0 supplies
            // "ports", "address" and "aport". An empty portmaps array leaves all three untouched.
            if (!cacheSimOperatorNameExist && (portmaps.length() > 0)) {
                Log.info("PortsHelper", " cache not found simOperationName using default portmaps ports");
                JSONObject portInfo = portmaps.optJSONObject(0);
                JSONArray ports = AcsConfig.StreamSdkQ(portInfo.optJSONArray("ports"));
                String ispPublicIp = portInfo.optString("publicIp");
                playParams.putString("ports", ports.toString());
                updateExternalPortByPortMaps(ispPublicIp, ports, playParams);
            }
            Log.info("PortsHelper", "cache simOperatorName " + useSimoperatorName + ", portmaps ports " + playParams.getString("ports"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when "ports" is absent or is not valid JSON, so callers must check for null, as
     * getWsCaptureUploadPort does.
     */
    public static JSONArray getPortsArray(Bundle playParams) {
        if (Utils.isBundleValueEmpty(playParams, "ports")) {
            Log.info("PortsHelper", "note acsdemo sort ports return ");
            return null;
        }
        try {
            JSONArray ports = new JSONArray(playParams.getString("ports"));
            return ports;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the bundle is non-null and its "portmaps" string is non-empty; the content is
     * not parsed here.
     */
    public static boolean checkIsMultiplePortsConfig(Bundle playParams) {
        boolean hasPortmaps = false;
        if (playParams != null) {
            hasPortmaps = !TextUtils.isEmpty(playParams.getString("portmaps", ""));
        }
        Log.info("PortsHelper", "checkIsMultiplePortsConfig " + hasPortmaps);
        return hasPortmaps;
    }
}
