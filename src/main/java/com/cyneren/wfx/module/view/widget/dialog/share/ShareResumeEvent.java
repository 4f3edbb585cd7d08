package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * Posted on EventBus when a share has ended (the share dialog closed, or WeChat answered), so the
 * page that shared can go on.
 */
public class ShareResumeEvent {
}
