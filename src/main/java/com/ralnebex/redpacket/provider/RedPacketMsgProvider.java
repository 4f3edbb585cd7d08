package com.ralnebex.redpacket.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for red packet messages.
 */
public class RedPacketMsgProvider extends IContainerItemProvider.MessageProvider {
}
