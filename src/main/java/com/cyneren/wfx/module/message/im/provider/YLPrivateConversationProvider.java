package com.cyneren.wfx.module.message.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for private conversations.
 */
public class YLPrivateConversationProvider extends IContainerItemProvider.ConversationProvider {
}
