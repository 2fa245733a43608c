package com.sq.cloudui.pub;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The arguments a page is opened with (the fragment argument "launch_args"): the page that
 * opened it and its extras (not kept when the arguments are saved).
 */
public class TransferArguments implements Serializable {

    private final String mFromTag;
    private final transient Bundle mExtras;

    public TransferArguments(String fromTag, Bundle extras) {
        mFromTag = fromTag;
        mExtras = extras;
    }

    /** A fragment's arguments that carry these. */
    public static Bundle genFragmentArguments(TransferArguments arguments) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("launch_args", arguments);
        return bundle;
    }
}
