/*
 * Stand-in for RongCloud's IM kit (io.rong, the IM service, can't be had). It keeps the app key
 * it was set up with, the message types and the templates that the app registers, and the token
 * the app connected with (the stand-in's tokens are user ids). Registering before init fails,
 * as the kit needs init first.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public class RongIM {
    private static RongIM instance;

    private final String appKey;
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private final List<IContainerItemProvider.MessageProvider> messageTemplates = new ArrayList<>();
    private final List<IContainerItemProvider.ConversationProvider> conversationTemplates = new ArrayList<>();
    private boolean messageAttachedUserInfo;
    private String token;

    private RongIM(String appKey) {
        this.appKey = appKey;
    }

    public static void init(Context context, String appKey) {
        instance = new RongIM(appKey);
    }

    /** null until init. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.add(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider template) {
        instance.messageTemplates.add(template);
    }

    public static void connect(String token) {
        instance.token = token;
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider template) {
        conversationTemplates.add(template);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<Class<? extends MessageContent>> getMessageTypes() {
        return messageTypes;
    }

    public List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return messageTemplates;
    }

    public List<IContainerItemProvider.ConversationProvider> getConversationTemplates() {
        return conversationTemplates;
    }

    /** The user the IM is connected for. */
    public String getCurrentUserId() {
        return token;
    }
}
