/*
 * Turns system network broadcasts into connect and disconnect callbacks for registered listeners,
 * through one shared receiver instance. Registering the first listener registers the receiver on
 * the application, seeding the last known network type first. On each connectivity broadcast the
 * current type is compared with that stored type, and listeners are notified only when it changes.
 * Wi-Fi state broadcasts are only logged.
 */
package com.sq.cloudui.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.sq.cloudui.Log;
import com.sq.cloudui.app.SQApplication;
import com.sq.cloudui.pub.NetWorkUtil;
import com.sq.cloudui.pub.NetWorkUtil.NetworkType;
import com.sq.cloudui.pub.NetWorkUtil.OnNetworkStatusChangedListener;

import java.util.HashSet;
import java.util.Set;

public class NetWorkListenerReceiver extends BroadcastReceiver {

    private static String TAG = "NetWorkListenerReceiver";

    /**
     * The HashSet ignores duplicates by equals and hashCode; entries stay until
     * unregisterChangeListener removes them.
     */
    private Set<OnNetworkStatusChangedListener> mListeners = new HashSet<>();
    /**
     * Set once the receiver is registered with the application, so later initIfNeed calls return
     * at once.
     */
    private boolean mHasInit;
    /**
     * Last network type seen; listeners hear only a change from this value, not repeated
     * broadcasts of the same type.
     */
    private NetworkType mType;

    /**
     * INSTANCE is created when getInstance first touches LazyHolder, and class initialization
     * gives exactly one instance.
     */
    private static class LazyHolder{
        private static final NetWorkListenerReceiver INSTANCE = new NetWorkListenerReceiver();
    }

    public static NetWorkListenerReceiver getInstance(){
        return LazyHolder.INSTANCE;
    }

    /**
     * A null listener returns false rather than querying the set.
     */
    public boolean hasRegisterChangeListener(OnNetworkStatusChangedListener listener){
        if(listener == null)return false;
        return mListeners.contains(listener);
    }

    /**
     * A null application returns without setting mHasInit, so a later call with a real application
     * still registers. The type is seeded before registering, so a first broadcast reporting the
     * same type notifies no one.
     */
    public void initIfNeed(Application application) {
        if(mHasInit || application == null){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LazyHolder.INSTANCE.mType = NetWorkUtil.getNetworkType(application);
        application.registerReceiver(LazyHolder.INSTANCE, filter);
        mHasInit = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkType netWorkState = NetWorkUtil.getNetworkType(context);
            switch (netWorkState) {
                case NETWORK_WIFI:
                    Log.i(TAG,"WIFI网络");
                    break;
                case NETWORK_4G:
                    Log.i(TAG,"4G网络");
                    break;
                case NETWORK_3G:
                    Log.i(TAG,"3G网络");
                    break;
                case NETWORK_2G:
                    Log.i(TAG,"2G网络");
                    break;
                case NETWORK_ETHERNET:
                    Log.i(TAG,"以太网");
                    break;
                case NETWORK_NO:
                    Log.i(TAG,"NO网络");
                    break;
                case NETWORK_UNKNOWN:
                    Log.i(TAG,"未知网络");
                    break;
                default:
                    break;
            }

            // WIFI to WIFI returns here; WIFI to NETWORK_NO calls onDisconnected on each listener;
            // NETWORK_NO to NETWORK_4G calls onConnected(NETWORK_4G) on each.
            if(mType == netWorkState){
                return;
            }
            mType = netWorkState;

            if(netWorkState == NetworkType.NETWORK_NO){
                for(OnNetworkStatusChangedListener listener : mListeners){
                    Log.d(TAG,"onDisconnected "+listener);
                    listener.onDisconnected();
                }
            }else{
                for(OnNetworkStatusChangedListener listener : mListeners){
                    Log.d(TAG,"onConnected "+listener);
                    listener.onConnected(netWorkState);
                }
            }


        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // When the extra is absent the default -1 matches no case, so only the first log line
            // is written; this branch never notifies listeners.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            Log.i(TAG,"wifiState changed -->:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.i(TAG,"wifiState:WIFI_STATE_DISABLED");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.i(TAG,"wifiState:WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.i(TAG,"wifiState:WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.i(TAG,"wifiState:WIFI_STATE_ENABLING");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.i(TAG,"wifiState:WIFI_STATE_UNKNOWN");
                    break;
            }
        } else {
            Log.i(TAG,"网络未连接或者访问异常");
        }

    }


    /**
     * Duplicates are rejected before anything else. Adding a listener calls initIfNeed with the
     * application context, so the receiver is registered only once someone listens.
     */
    public void registerChangeListener(OnNetworkStatusChangedListener listener){
        if(listener == null){
            return;
        }
        if(mListeners.contains(listener)){
            Log.d(TAG,"ignore registerChangeListener: "+listener+" has already registered");
            return;
        }
        mListeners.add(listener);
        initIfNeed(SQApplication.getAppContext());
    }

    public void unregisterChangeListener(OnNetworkStatusChangedListener listener){
        if(listener == null){
            return;
        }
        // Removing the last listener leaves the receiver registered and mType still updated by
        // later broadcasts.
        mListeners.remove(listener);
    }
}
