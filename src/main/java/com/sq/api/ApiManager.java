package com.sq.api;

import java.util.HashMap;
import java.util.Map;

/** The configs of the cloud services, each under its name; registering a name again replaces its config. */
public class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    private final Map<String, ApiConfig> configs = new HashMap<>();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ApiConfig config) {
        configs.put(config.name, config);
    }

    public synchronized ApiConfig getConfig(String name) {
        return configs.get(name);
    }
}
