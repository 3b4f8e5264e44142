/*
 * Base class for dialogs built from a layout that is looked up by name. show builds an AlertDialog
 * once, inflates the subclass's layout into its window and calls initViews; later calls only
 * re-show it. dismiss discards the dialog so the next show rebuilds it, while hideDialog keeps it.
 * findView resolves view ids by name inside the inflated layout.
 */
package com.mellevia.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mellevia.sdk.utils.ResourceUtils;

public abstract class DialogController {

    public Activity activity;
    public AlertDialog dialog;
    private View dialogView;

    public DialogController(Activity activity) {
        this.activity = activity;
    }

    public abstract String getLayoutName();

    public abstract void initViews();

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "ch_base_style")).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its window is configured, and the inflated layout then
            // replaces the builder's default content.
            dialog.show();

            Window window = dialog.getWindow();
            // Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in the inflated layout bring up the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int id = ResourceUtils.getLayoutId(activity, getLayoutName());
            dialogView = LayoutInflater.from(activity).inflate(id, null);

            window.setContentView(dialogView);

            // initViews runs once per built dialog, after the content view exists, so findView
            // calls inside it can resolve views.
            initViews();

        } else {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // With the field cleared, the next show builds and inflates a fresh dialog and runs
            // initViews again.
            dialog = null;
        }
    }

    public void hideDialog() {
        dialog.hide();
    }

    /**
     * Works only after show has inflated dialogView.
     */
    public <T extends View> T findView(String name) {
        int id = ResourceUtils.getId(activity, name);
        return ResourceUtils.findView(dialogView, id);
    }



}
