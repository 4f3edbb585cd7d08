package com.ralnebex.redpacket.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for the notices that a red packet was taken.
 */
public class NotificationMsgProvider extends IContainerItemProvider.MessageProvider {
}
