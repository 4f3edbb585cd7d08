package com.cyneren.wfx.module.message.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for group conversations.
 */
public class YLGroupConversationProvider extends IContainerItemProvider.ConversationProvider {
}
