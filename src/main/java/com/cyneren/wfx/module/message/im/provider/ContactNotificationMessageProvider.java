package com.cyneren.wfx.module.message.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for contact notification messages.
 */
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider {
}
