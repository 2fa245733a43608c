package com.sq.cloudui.pub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sq.cloudui.receiver.NetWorkListenerReceiver;

public class NetWorkUtil {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_ETHERNET, NETWORK_NO, NETWORK_UNKNOWN
    }

    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    /** Whether the active network reaches the internet. */
    public static boolean isNetworkServiceAvailable(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The active network's kind; a mobile one of unknown generation is NETWORK_UNKNOWN. */
    public static NetworkType getNetworkType(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        if (capabilities == null) {
            return NetworkType.NETWORK_NO;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.NETWORK_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.NETWORK_ETHERNET;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    private static NetworkCapabilities getCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    /** The listener hears of each change of the network's kind. */
    public static void registerNetworkChangeListener(OnNetworkStatusChangedListener listener) {
        NetWorkListenerReceiver.getInstance().registerChangeListener(listener);
    }

    public static void unregisterNetworkChangeListener(OnNetworkStatusChangedListener listener) {
        NetWorkListenerReceiver.getInstance().unregisterChangeListener(listener);
    }
}
