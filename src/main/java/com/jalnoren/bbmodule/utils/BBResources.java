package com.jalnoren.bbmodule.utils;

import android.content.Context;

/**
 * 描述:按名字查找资源
 */
public class BBResources {
    /**
     * The id of the resource of that name and type in the app's package, 0 when there is none.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
