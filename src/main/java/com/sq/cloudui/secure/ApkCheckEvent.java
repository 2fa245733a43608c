package com.sq.cloudui.secure;

/** Asks the home to check that the app is the one that was published. */
public class ApkCheckEvent {
}
