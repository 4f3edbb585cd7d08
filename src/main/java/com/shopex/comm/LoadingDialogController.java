package com.shopex.comm;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog that screens show while they load. Showing it again while it is up only
 * changes its message.
 */
public class LoadingDialogController {
    private static LoadingDialogController instance;
    private ProgressDialog dialog;

    public static synchronized LoadingDialogController getInstance() {
        if (instance == null) {
            instance = new LoadingDialogController();
        }
        return instance;
    }

    public void showProgressDialog(String message, Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(message);
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
