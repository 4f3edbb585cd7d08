/*
 * Stand-in for RongCloud's group notification message (io.rong, the IM service, can't be had).
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
}
