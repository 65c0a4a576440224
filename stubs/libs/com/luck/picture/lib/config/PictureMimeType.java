/*
 * Stand-in for the picture selector's PictureMimeType (its v2 API).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
