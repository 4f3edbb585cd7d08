/*
 * Routes each incoming broadcast by its action string, matched against entries of a string table
 * built once in the static initializer. The branches register a helper and restart push, report
 * results for a stored record found through the intent's data string, open a downloaded file, turn
 * extras into a push message, show styled toasts or re-send extras as a permission-guarded
 * broadcast, and react to connectivity changes. Most work is handed to ServiceInterface,
 * PushService, MessageFactory and DownloadService, with numeric result codes sent through
 * ServiceInterface.reportMsgResult. State shared across calls lives in static fields: the table,
 * pendingMessage and NetworkState.connected.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.ActionPayload;
import cn.jpush.android.data.MessageFactory;
import cn.jpush.android.data.MessageStore;
import cn.jpush.android.data.PushFileMessage;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.PrefsUtil;
import cn.jpush.android.util.ReceiverHelper;
import cn.jpush.android.util.StringUtil;
import cn.jpush.android.util.Logger;

import java.io.File;

/**
 * Stateless apart from its static fields, so each onReceive call is handled on its own and a new
 * receiver instance keeps nothing between calls.
 */
public class PushReceiver extends BroadcastReceiver
{
    /**
     * Filled once by the static block and read only by index; entries serve as action names,
     * action prefixes, extra keys, log text and toast text.
     */
    private static final String[] stringTable;
    /**
     * Shared with other code that sets it; on a connected network it is passed to
     * PushApi.resumePending, and nothing in this class clears it.
     */
    public static ActionPayload pendingMessage = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
            return;

        String action;
        // Any NullPointerException raised while reading the action or logging it ends handling for
        // this broadcast.
        try
        {
            action = intent.getAction();

            new StringBuilder(stringTable[36]).append(action).toString();
            Logger.debug();
        }
        catch (NullPointerException e)
        {
            Logger.debug();
            return;
        }

        // Checked against the application context before any action is matched, so a failed check
        // drops every broadcast type.
        if (!PushConfig.checkConfig(context.getApplicationContext()))
            return;

        if (action == null)
            return;

        // Prefs are initialized before the helper registers, then push restarts with a delay
        // argument of 500, but only when PushService reports the alarm as enabled.
        if (action.equals(stringTable[1]))
        {
            PrefsUtil.init(context);
            
            ReceiverHelper.register(context);

            if (PushService.isAlarmEnabled())
            {
                ServiceInterface.restartPushDelayed(context, 500);
                return;
            }

            Logger.info();
            return;
        }
        if (action.equals(stringTable[0]))
        {
            // The data string with one table entry removed becomes the key for the stored record
            // lookup and for the action parsed below.
            String packageName = intent.getDataString().replace(stringTable[44], "");
            String record = MessageStore.lookup(context, packageName);

            // Sent before the record is examined, so the parsed action goes out even when no
            // record is stored.
            ServiceInterface.sendAction(context, ActionParser.parse(packageName));
            try
            {
                if (TextUtils.isEmpty(record))
                    return;
                String[] fields = record.split("");
                if (fields.length <= 0)
                    return;
                // The first field is the message id used for every report in this branch and is
                // the fallback handled id.
                String messageId = fields[0];

                // Code 1002 is reported as soon as a message id is known, before the package check
                // can add a 1100 report.
                ServiceInterface.reportMsgResult(messageId, 1002, context);

                String appName = "";
                if (fields.length >= 2)
                    appName = fields[1];

                String handledId = "";
                if (fields.length >= 3)
                    handledId = fields[2];

                Logger.error();

                // A second field equal to table entry 46 skips the package check; otherwise a
                // failed AppUtils.verifyPackage reports 1100 for the same message id.
                if (!appName.equals(stringTable[46]))
                {
                    if (!AppUtils.verifyPackage(context, packageName, appName))
                    {
                        Logger.debug();
                        ServiceInterface.reportMsgResult(messageId, 1100, context);
                    }
                }
                
                // With fewer than three fields the handled id stays empty and falls back to the
                // message id, so onMessageHandled always gets a non-empty id.
                if (StringUtil.isEmpty(handledId))
                    handledId = messageId;

                PushApi.onMessageHandled(context, handledId);
                return;
            }
            catch (Exception e)
            {
                e.getMessage();
                Logger.error();
                return;
            }
        }
        else if (action.equals(stringTable[3]))
        {
            ServiceInterface.sendAction(context, ActionParser.parseDeletion(intent.getDataString().replace(stringTable[44], "")));
            return;
        }

        else if (action.equals(stringTable[6]))
        {
            // Push restarts only when both flags are set; either one false makes the broadcast a
            // no-op.
            if ((!PushService.showNotification) || (!PushService.isAlarmEnabled()))
                return;

            ServiceInterface.restartPush(context);
            return;
        }

        else if (action.equals(stringTable[7]))
        {
            ActionPayload payload = (ActionPayload)(intent.getSerializableExtra(stringTable[35]));
            if (payload == null)
                return;

            // A payload that is not ready is dropped without reporting anything.
            if (!payload.isReady())
                return;
            // Code 1015 is reported before the viewer is launched, so it is sent even if
            // startActivity fails.
            ServiceInterface.reportMsgResult(payload.messageId, 1015, context);
            // Precondition: the ready payload must be a PushFileMessage, otherwise the cast
            // throws.
            PushFileMessage fileMessage = (PushFileMessage) payload;
            Intent intentShowFile = new Intent();
            // A receiver context has no task of its own, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from outside one.
            intentShowFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentShowFile.setAction(stringTable[20]);
            intentShowFile.setDataAndType(Uri.fromFile(new File(fileMessage.filePath)),stringTable[9]);
            context.startActivity(intentShowFile);
            return;
            
        }

        else if (action.startsWith(stringTable[37]))
        {
            // A missing type extra reads as 0, and only type 0 is blocked by the stopped-push and
            // notification checks; any other type skips both.
            int msgType = intent.getIntExtra(stringTable[30], 0);
            new StringBuilder(stringTable[14]).append(msgType).toString();
            Logger.debug();

            if (msgType == 0)
            {
                if (ServiceInterface.isPushStopped(context))
                {
                    Logger.info();
                    return;
                }

                if (!AppUtils.canShowNotification(context))
                {
                    Logger.info();
                    return;
                }
            }

            String content = intent.getStringExtra(stringTable[11]);
            // Without content nothing is created and the broadcast is not aborted.
            if (StringUtil.isEmpty(content))
                return;
            String extras = intent.getStringExtra(stringTable[43]);
            String extraId = intent.getStringExtra(stringTable[41]);
            String extraText = intent.getStringExtra(stringTable[42]);

            // 创建消息
            PushMessage msg = MessageFactory.create(context, content, extraId, extras, extraText);
            if (msg == null)
            {
                Logger.warn();
                return;
            }

            // Only messages flagged for processing are marked as coming from a broadcast and
            // passed to MessageFactory.process.
            if (msg.shouldProcess)
            {
                msg.fromBroadcast = true;
                MessageFactory.process(context, msg);
            }

            // Reached whether or not the message was processed, so lower-priority receivers of the
            // ordered broadcast never see it once a message was created.
            abortBroadcast();
            return;
        }

        else if (action.startsWith(stringTable[34]))
        {
            // A true flag selects the toast display path; otherwise the extras are used for
            // reporting and re-broadcasting.
            if (intent.getBooleanExtra(stringTable[2], false))
            {
                String msgText = intent.getStringExtra(stringTable[25]);
                int msgStyle = intent.getIntExtra(stringTable[24], -1);
                // A style of -1, also the value when the extra is absent, shows a plain toast
                // whose text may be replaced by the custom text extra.
                if (msgStyle == -1)
                {
                    String customText = intent.getStringExtra(stringTable[13]);
                    Toast toast = Toast.makeText(context, msgText, Toast.LENGTH_LONG);

                    View toastView = toast.getView();
                    // The instanceof checks also fail when getView returns null, in which case the
                    // toast is shown with its default look.
                    if ((toastView instanceof LinearLayout))
                    {
                        View msgTextView = ((LinearLayout) toastView).getChildAt(0);
                        if ((msgTextView instanceof TextView))
                        {
                            TextView textView = (TextView) msgTextView;
                            if (!StringUtil.isEmpty(customText))
                                textView.setText(customText);
                            // TextView.setTextSize(float) takes scaled pixels, so 13 follows the
                            // user's font scale.
                            textView.setTextSize(13.0F);
                        }
                    }

                    toast.show();
                    return;
                }

                if (StringUtil.isEmpty(msgText))
                    return;
                String prefix = stringTable[21];
                String suffix = stringTable[23];

                String separator = stringTable[5];
                String highlight = stringTable[19];

                // Styles 1 and 2 replace only suffix and highlight; any other style keeps the
                // defaults assigned just above.
                switch (msgStyle)
                {
                case 1:
                    prefix = stringTable[21];
                    suffix = stringTable[38];

                    separator = stringTable[5];
                    highlight = stringTable[22];
                    break;
                case 2:
                    prefix = stringTable[21];
                    suffix = stringTable[32];

                    separator = stringTable[5];
                    highlight = stringTable[26];
                    break;
                default:
                }

                // Layout is prefix, message, suffix, separator, highlight and table entry 10,
                // which the span offsets below depend on.
                String text = new StringBuilder().append(prefix).append(msgText).append(suffix).append(separator)
                        .append(highlight).append(stringTable[10]).toString();

                // 格式化消息, 突出显示其中几段文字
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int start = prefix.length();
                int length = msgText.length();
                int end = start + length;
                // Colors the message itself: with a prefix of 3 characters and a 5-character
                // message the span is [3, 8).
                ssb.setSpan(new ForegroundColorSpan(-13527041), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Skips the first two characters of the suffix and ends at its end: continuing the
                // example with a 6-character suffix, start is 10 and end is 14; the suffix must be
                // at least two characters long so end is not below start.
                start = end + 2;
                length = suffix.length();
                end = start + length - 2;
                ssb.setSpan(new ForegroundColorSpan(-13527041), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Starts right after the separator, so with a 1-character separator and a
                // 4-character highlight the span is [15, 19).
                start = end + separator.length();
                length = highlight.length();
                end = start + length;
                ssb.setSpan(new ForegroundColorSpan(-13527041), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Created with the plain message, whose text is then replaced by the styled
                // builder when the default view is a LinearLayout holding a TextView.
                Toast toast = Toast.makeText(context, msgText, Toast.LENGTH_LONG);

                View toastView = toast.getView();
                if ((toastView instanceof LinearLayout))
                {
                    View msgTextView = ((LinearLayout) toastView).getChildAt(0);
                    if ((msgTextView instanceof TextView))
                    {
                        TextView textView = (TextView) msgTextView;
                        if (ssb != null)
                            textView.setText(ssb);
                        textView.setTextSize(13.0F);
                    }
                }

                toast.show();
                return;
            }

            String regId = intent.getStringExtra(stringTable[39]);
            if (!StringUtil.isEmpty(regId))
            {
                String errStr = intent.getStringExtra(stringTable[15]);

                new StringBuilder(stringTable[8]).append(errStr).toString();
                Logger.debug();

                // Reports code 1000 unless the error extra is exactly empty: null or any non-empty
                // text still reports.
                boolean report = true;
                if (errStr != null)
                {
                    if ("".equals(errStr))
                        report = false;
                }

                if (report)
                    ServiceInterface.reportMsgResult(regId, 1000, context);

            }

            // Without a receiver declared for the re-broadcast action, the app is warned and
            // nothing is forwarded.
            if (!AppUtils.hasReceiver(context, stringTable[28], true))
            {
                Logger.print(stringTable[40], stringTable[29]);
                AppUtils.warnMissingReceiver(context);
                return;
            }

            Intent broadcastIntent = new Intent(stringTable[28]);
            // Every extra of the incoming intent is copied, so target receivers see the same keys.
            broadcastIntent.putExtras(intent.getExtras());

            String category = intent.getStringExtra(stringTable[31]);
            // With no category extra the app's own package name is used, which also forms the
            // permission name below.
            if (StringUtil.isEmpty(category))
                category = context.getPackageName();

            broadcastIntent.addCategory(category);
            new StringBuilder(stringTable[18]).append(category).toString();
            Logger.info();

            // Only receivers holding the permission made of the category plus table entry 45 get
            // the forwarded broadcast.
            context.sendBroadcast(broadcastIntent, category + stringTable[45]);
            return;
        }

        else if (action.equalsIgnoreCase(stringTable[17]))
        {
            NetworkInfo networkInfo = intent.getParcelableExtra(stringTable[4]);
            if (networkInfo == null)
                return;
            new StringBuilder(stringTable[16]).append(networkInfo.toString()).toString();
            Logger.debug();

            // 彩信与 SUPL 类型的网络不处理
            if (ConnectivityManager.TYPE_MOBILE_MMS == networkInfo.getType() || ConnectivityManager.TYPE_MOBILE_SUPL == networkInfo.getType())
            {
                Logger.debug();
                return;
            }
            // The boolean extra is checked before the state, so when it is true the network is
            // treated as lost whatever the reported state.
            if (intent.getBooleanExtra(stringTable[12], false))
            {
                Logger.verbose();
                NetworkState.connected = false;
                ServiceInterface.onNetworkDisconnected(context);
                return;
            }
            if (NetworkInfo.State.CONNECTED == networkInfo.getState())
            {
                ServiceInterface.onNetworkConnected(context);
                Logger.verbose();

                // The flag is set before queued downloads run, then push restarts with a delay
                // argument of 3000 when the SDK is enabled, and a pending payload is resumed last.
                NetworkState.connected = true;
                if (DownloadService.hasPendingTasks())
                    DownloadService.processQueue(context);

                if (PushService.sdkEnabled)
                    ServiceInterface.restartPushDelayed(context, 3000);
                if (pendingMessage == null)
                    return;

                PushApi.resumePending(context, pendingMessage);
                return;
        
            }
            if (NetworkInfo.State.DISCONNECTED == networkInfo.getState())
            {
                Logger.verbose();
                NetworkState.connected = false;
                ServiceInterface.onNetworkDisconnected(context);
                return;
            }
            // States other than connected and disconnected are only logged and change no flags.
            new StringBuilder(stringTable[27]).append(networkInfo.getState()).append(stringTable[33]).toString();
            Logger.verbose();
            return;
        }
        

    }

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // 每个字符按位置与五个掩码之一异或
        for (int index = 0; index < encoded.length; index++)
        {
            // Each character is XORed with one of five masks picked by its position modulo 5, so
            // the masks repeat every five characters.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 55;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning lets the entries compare by identity with other interned strings; the
            // table is assigned only after every entry is built.
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
