/*
 * Builds a two-button message box. Its layout is installed on show and then filled by title,
 * message and button setters that look views up by name.
 */
package com.mellevia.sdk.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellevia.sdk.base.ResourceDialog;
import com.mellevia.sdk.utils.ResourceUtils;

/**
 * A message with a title and two buttons. Call show() first; the setters then fill its views.
 */
public class MessageDialog extends ResourceDialog {

    public MessageDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleId(activity, "ch_base_style"));
        // Back cannot close it, so the button listeners decide what happens.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // The layout goes in after super.show(), so the named views exist only from then on; the
        // setters below need show() to have run.
        setContentView(ResourceUtils.getLayoutId(getContext(), "fjd_dialog_message"));
    }

    public void setTitle(String title) {
        this.<TextView>getViewByName("fjd_message_title").setText(title);
    }

    public void setMessage(String message) {
        this.<TextView>getViewByName("fjd_message_content").setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton("fjd_message_ok", text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton("fjd_message_cancel", text, listener);
    }

    private void setButton(String name, String text, View.OnClickListener listener) {
        Button button = getViewByName(name);
        button.setText(text);
        // The listener replaces any earlier one and does not close the dialog by itself.
        button.setOnClickListener(listener);
    }
}
