/*
 * Builds the notice text for an opened red packet from a NotificationMessage. It picks one of
 * three string resources by comparing the sender, receiver and current user ids, and returns an
 * empty string when either message id is empty.
 */
package com.ralnebex.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnebex.redpacket.message.NotificationMessage;
import com.ralnebex.redpacketsdk.RedPacket;

public class ChatMessageUtils {

    public static String getRedPacketReceiverBackMessageContent(Context context, NotificationMessage message) {
        if (TextUtils.isEmpty(message.getSendUserID()) || TextUtils.isEmpty(message.getReceiveUserID())) {
            Log.e("test'", "empty");
            return "";
        } else {
            String messageContent;
            // When the sender and receiver are the same, the user opened their own packet, so no
            // name is filled into the text.
            if (message.getSendUserID().equals(message.getReceiveUserID())) {
                messageContent = context.getString(R.string.yzh_receive_self_red_packet);
            } else {
                String result = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().currentUserId;
                // When the current user is the receiver, the text names the sender; otherwise it
                // names the receiver.
                if (message.getReceiveUserID().equals(result)) {
                    messageContent = String.format(context.getString(R.string.yzh_you_receive_red_packet), message.getSendUserName());
                } else {
                    messageContent = String.format(context.getString(R.string.yzh_other_receive_you_red_packet), message.getReceiveUserName());
                }
            }

            Log.e("test'", "empty" + messageContent);
            return messageContent;
        }
    }
}
