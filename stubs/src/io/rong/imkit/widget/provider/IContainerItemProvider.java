/*
 * Stand-in for RongCloud's item templates (io.rong, the IM service, can't be had): the base
 * types of the templates that show a message, and a conversation, in the IM's lists.
 */
package io.rong.imkit.widget.provider;

public interface IContainerItemProvider {

    abstract class MessageProvider implements IContainerItemProvider {
    }

    abstract class ConversationProvider implements IContainerItemProvider {
    }
}
