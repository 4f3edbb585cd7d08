package com.cyneren.wfx.module.message.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for group notification messages.
 */
public class GroupNotificationMessageProvider extends IContainerItemProvider.MessageProvider {
}
