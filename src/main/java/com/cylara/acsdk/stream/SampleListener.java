package com.cylara.acsdk.stream;

/** Where a stream hands its samples (the renderer and recorders are the device's). */
public interface SampleListener {
}
