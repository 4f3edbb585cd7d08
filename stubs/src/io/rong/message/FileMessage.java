/*
 * Stand-in for RongCloud's file message (io.rong, the IM service, can't be had).
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
}
