package com.ralnebex.redpacket.message;

import io.rong.imlib.model.MessageContent;

/**
 * A message that carries nothing and shows nothing.
 */
public class EmptyMessage extends MessageContent {
}
