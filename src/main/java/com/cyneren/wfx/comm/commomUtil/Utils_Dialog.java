package com.cyneren.wfx.comm.commomUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs shared by the screens.
 */
public class Utils_Dialog {

    /**
     * Asks the user to confirm the tip: 确定 calls positive, 取消 calls negative.
     */
    public static void ShowTips(Context context, String tips, DialogInterface.OnClickListener positive,
                                DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context)
                .setMessage(tips)
                .setPositiveButton("确定", positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
