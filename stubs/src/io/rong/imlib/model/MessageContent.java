/*
 * Stand-in for RongCloud's message base type (io.rong, the IM service, can't be had): the type
 * every message that the IM carries extends.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
