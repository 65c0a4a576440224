/*
 * Stand-in for the picture selector's PictureConfig (its v2 API).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
}
