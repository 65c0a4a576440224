/*
 * View helpers: a blank-string test, image loading through Glide, and sizing a view relative to
 * the screen width.
 */
package com.dratara.appnew.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class UiUtils {
    public static boolean isTrimEmpty(String str) {
        // Whitespace-only strings count as empty, e.g. three spaces.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 图片（本地路径或网址）显示到控件上
     */
    public static void setImageToView(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 宽、高为屏幕宽度除以给定的数
     */
    public static void setWidth(Activity activity, View view, double width, double height) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both sizes divide the screen width, never its height: on a 1080-px-wide screen, width 2
        // and height 4 give 540 by 270. The view must already have LayoutParams.
        params.width = (int) (metrics.widthPixels / width);
        params.height = (int) (metrics.widthPixels / height);
        view.setLayoutParams(params);
    }
}
