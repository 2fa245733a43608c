package com.zallevan.client.request;

import android.os.Bundle;

/** The session a launch runs in: its request bundle (tokens, phone, keys). */
public interface IRequest {

    Bundle getBundle();

    void putBundle(Bundle bundle);
}
