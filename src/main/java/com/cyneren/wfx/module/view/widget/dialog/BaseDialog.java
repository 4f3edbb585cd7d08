package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog of the given style that shows the given layout. Changes made to getParams() before
 * show() apply when the dialog's window is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
    }

    public WindowManager.LayoutParams getParams() {
        return getWindow().getAttributes();
    }
}
