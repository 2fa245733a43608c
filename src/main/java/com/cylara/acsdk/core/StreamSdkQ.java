package com.cylara.acsdk.core;

/** A chunk of a received file: StreamSdkT bytes of StreamSdkE from StreamSdkR, and trailing JSON (StreamSdkW) at the end. */
public class StreamSdkQ {
    public byte[] StreamSdkE;
    public int StreamSdkR;
    public int StreamSdkT;
    public String StreamSdkW;
}
