package com.sq.api.sign;

import com.sq.api.ApiConfig;

/** Signs with the given secret; with withBody false the body is left out of what is signed. */
public class SecretSigner extends DefaultSigner {

    private final String secret;
    private final boolean withBody;

    public SecretSigner(String secret, boolean withBody) {
        this.secret = secret;
        this.withBody = withBody;
    }

    @Override
    public String sign(ApiConfig config, String path, String timestamp, String body) {
        return hmac(secret, path + "\n" + timestamp + "\n" + (withBody ? body : ""));
    }
}
