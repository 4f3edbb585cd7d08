/*
 * Stand-in for PackerNg (com.mcxiaoke.packer, not served by any registry): reads the market
 * channel that the release build writes as the comment of the installed APK's zip file; "" when
 * the package carries none.
 */
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class PackerNg {

    public static String getMarket(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
