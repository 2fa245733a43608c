package com.zallevan.client.config;

import org.json.JSONException;
import org.json.JSONObject;

/** The cloud machines' region the init config gives (its machineRegional, decoded: a JSON object). */
public class MachineRegionalConfig {

    private static final MachineRegionalConfig INSTANCE = new MachineRegionalConfig();

    private String localMachineInfo;

    public static MachineRegionalConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setLocalMachineInfo(String info) {
        localMachineInfo = info;
    }

    /** The region's id, -1 when the info names none. */
    public synchronized long getTargetMachineLocation() {
        try {
            return localMachineInfo == null ? -1 : new JSONObject(localMachineInfo).optLong("id", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
