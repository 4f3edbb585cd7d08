/*
 * Stand-in for RongCloud's template for file messages (io.rong, the IM service, can't be had).
 */
package io.rong.imkit.widget.provider;

public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider {
}
