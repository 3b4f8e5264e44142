/*
 * An AlertDialog subclass that adds view lookup by resource name. getViewByName turns the name
 * into an id with ResourceUtils.getId on the dialog's context, then calls findViewById.
 */
package com.mellevia.sdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.mellevia.sdk.utils.ResourceUtils;

public class ResourceDialog extends AlertDialog {

    public ResourceDialog(Context context) {
        super(context);
    }

    public ResourceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public int getResourceId(String name) {
        return ResourceUtils.getId(getContext(), name);
    }

    /**
     * Generic wrapper that returns a typed view without a cast at the call site.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }


    public <T extends View> T getViewByName(String name) {
        int id = getResourceId(name);
        return findViewById(id);
    }


}
