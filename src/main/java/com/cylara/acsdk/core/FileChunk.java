package com.cylara.acsdk.core;

/** A chunk of a received file: length bytes of data from offset, and trailing JSON (trailer) at the end. */
public class FileChunk {
    public byte[] data;
    public int offset;
    public int length;
    public String trailer;
}
