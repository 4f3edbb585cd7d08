/*
 * Starts WXEntryActivity with an intent shaped like a WeChat callback and checks how it handles an
 * auth answer and a share answer. deliver() writes a BaseResp into the extras with toBundle and
 * adds the token, version, package and checksum extras, so the activity's own handler processes
 * it. Each test then checks the stored code or the posted event, the toast, and that the activity
 * finishes.
 */
package com.cyneren.wfx.share;

import android.content.Intent;
import android.os.Bundle;

import com.cyneren.enterprise.wxapi.WXEntryActivity;
import com.cyneren.wfx.comm.DataSource;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's answers, delivered to WXEntryActivity as WeChat sends them. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity deliver(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the extras.
        resp.toBundle(bundle);
        int sdk = 638058496;
        // The same sdk value goes into the version extra and into the call that fills the checksum
        // extra, so the two agree.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
        // The activity is returned after setup so tests can check whether it finished.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void authAnswerStoresTheCodeAndFinishes() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity activity = deliver(resp);
        // The auth code from the answer is stored in DataSource.
        assertEquals("code-1", DataSource.getWechat_code());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAnswerPostsShareResume() {
        // Reuses the counting subscriber from ShareQrDialogTest.
        ShareQrDialogTest.Resumes resumes = new ShareQrDialogTest.Resumes();
        EventBus.getDefault().register(resumes);
        BaseResp resp = new SendMessageToWX.Resp();
        // A cancelled share, not a successful one. The resume event must still be posted once, and
        // the toast reports the cancel.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        try {
            assertTrue(deliver(resp).isFinishing());
        } finally {
            EventBus.getDefault().unregister(resumes);
        }
        assertEquals(1, resumes.count);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
