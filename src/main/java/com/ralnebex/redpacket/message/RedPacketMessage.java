package com.ralnebex.redpacket.message;

import io.rong.imlib.model.MessageContent;

/**
 * A red packet sent in a chat.
 */
public class RedPacketMessage extends MessageContent {
}
