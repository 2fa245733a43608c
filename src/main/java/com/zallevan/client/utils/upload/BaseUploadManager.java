package com.zallevan.client.utils.upload;

/** The upload manager's base: nothing of it is called. */
public class BaseUploadManager {
}
