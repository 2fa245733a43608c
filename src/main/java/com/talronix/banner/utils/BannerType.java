/*
 * Banner kinds that decide how many padded pages BannerAdapter adds.
 */
package com.talronix.banner.utils;

public enum BannerType {
    NORMAL, OFFSET, GUIDE_PAGES
}
