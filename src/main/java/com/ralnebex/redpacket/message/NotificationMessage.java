/*
 * Immutable message content that holds the sender's and the receiver's user ID and name, fixed at
 * construction and read back through the getters.
 */
package com.ralnebex.redpacket.message;

import io.rong.imlib.model.MessageContent;

/**
 * The notice that a red packet was taken: who sent it and who took it.
 */
public class NotificationMessage extends MessageContent {
    /**
     * All four fields are final and set only by the constructor, which checks none of them, so a
     * null passed in comes back unchanged from its getter.
     */
    private final String sendUserID;
    private final String sendUserName;
    private final String receiveUserID;
    private final String receiveUserName;

    public NotificationMessage(String sendUserID, String sendUserName, String receiveUserID, String receiveUserName) {
        this.sendUserID = sendUserID;
        this.sendUserName = sendUserName;
        this.receiveUserID = receiveUserID;
        this.receiveUserName = receiveUserName;
    }

    public String getSendUserID() {
        return sendUserID;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getReceiveUserID() {
        return receiveUserID;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }
}
