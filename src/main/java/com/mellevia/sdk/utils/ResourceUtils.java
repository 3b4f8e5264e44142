/*
 * Looks up SDK resources by their string names at run time. The SDK's layouts, ids, drawables and
 * styles are found among the host app's merged resources.
 */
package com.mellevia.sdk.utils;

import android.content.Context;
import android.view.View;

/**
 * Finds the SDK's resources by name in the host app's package.
 */
public final class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static <T extends View> T findView(View view, int id) {
        // The cast to T is unchecked, so a wrong view type fails at the caller's assignment.
        return view.findViewById(id);
    }

    public static <T extends View> T findViewById(View view, int id) { return findView(view, id); }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package. Callers
        // pass the value straight on, so a missing name fails where it is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
