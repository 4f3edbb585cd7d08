package com.cyneren.wfx.module.message.im.provider;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * The IM's template for posts shared as rich content messages.
 */
public class PostRichContentMessageProvider extends IContainerItemProvider.MessageProvider {
}
