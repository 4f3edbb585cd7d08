package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;

public final class JPushInterface {

    /** Starts the push client. */
    public static void init(Context context) {
        PushApi.context = context.getApplicationContext();
        PushConfig.checkConfig(context);
        context.startService(new Intent(context, PushService.class));
    }
}
