package com.cylara.utils;

/** The SDK's log under the name its adapter and helper classes use: DebugLog. */
public class Log extends DebugLog {
}
