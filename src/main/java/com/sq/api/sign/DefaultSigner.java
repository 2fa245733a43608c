package com.sq.api.sign;

import com.sq.api.ApiConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request with the HMAC-SHA256 (hex) of "path\ntimestamp\nbody" under the config's secret key
 * (an empty key when it has none).
 */
public class DefaultSigner {

    public String sign(ApiConfig config, String path, String timestamp, String body) {
        return hmac(key(config), path + "\n" + timestamp + "\n" + body);
    }

    protected String key(ApiConfig config) {
        return config.getSecretKey();
    }

    static String hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
