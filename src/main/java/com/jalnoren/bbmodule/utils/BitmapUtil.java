/*
 * Decodes the resource with that id into a Bitmap, using the context's resources, through
 * BitmapFactory.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 描述:图片工具
 */
public class BitmapUtil {
    public static Bitmap getBitmapFromResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
