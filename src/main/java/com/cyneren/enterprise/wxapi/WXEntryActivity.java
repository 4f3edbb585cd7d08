/*
 * Receives the callbacks the WeChat client sends back into the app and routes each through the
 * SDK's handleIntent into onReq or onResp. This happens both when the activity is first created
 * and when it is reused with a new intent. onResp picks a toast message from the response type and
 * error code, and stores the authorization code of a login response in DataSource. It then posts a
 * ShareResumeEvent on the default EventBus and closes the activity.
 */
package com.cyneren.enterprise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.shopex.comm.ShopEXConstant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate, which runs before any onNewIntent on the same instance, so onNewIntent can
	 * use it directly.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this,
				ShopEXConstant.getWEIXIN_APPID(false), true);
		api.registerApp(ShopEXConstant.getWEIXIN_APPID(false));
		api.handleIntent(getIntent(), this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback intent rather than the one
		// that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			default:
				break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		dispathWxMessage(resp);
		// The activity closes after every response, whatever its type or error code.
		finish();
	}


	/**
	 * Both arrays share one order: index 0 for ERR_OK, 1 for ERR_USER_CANCEL and 2 for
	 * ERR_AUTH_DENIED.
	 */
	private String[] WX_AUTH_STATE_MSG = { "授权成功", "取消授权", "授权拒绝" };
	private String[] WX_SHARE_STATE_MSG = { "分享成功", "取消分享", "分享拒绝" };

	/**
	 * 分发微信消息
	 *
	 * @param resp
	 */
	private void dispathWxMessage(BaseResp resp) {
		String msg;

		// Authorization messages are the default, so every response type except a share to WeChat
		// uses them.
		String[] state_msg = WX_AUTH_STATE_MSG;
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				SendAuth.Resp authResp = ((SendAuth.Resp) resp);
				// The code is stored before errCode is looked at.
				DataSource.setWechat_code(authResp.code);
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				state_msg = WX_SHARE_STATE_MSG;
				break;
			default:
				break;
		}

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				msg = state_msg[0];
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				msg = state_msg[1];
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				msg = state_msg[2];
				break;
			// The remaining known codes show the constant's name as the message. Unknown codes
			// fall through to the generic text.
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				msg = "ERR_SENT_FAILED";
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				msg = "ERR_UNSUPPORT";
				break;
			case BaseResp.ErrCode.ERR_COMM:
				msg = "ERR_COMM";
				break;
			case BaseResp.ErrCode.ERR_BAN:
				msg = "ERR_BAN";
				break;
			default:
				msg = "不明异常";
				break;
		}

		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		ShareResumeEvent shareResumeEvent = new ShareResumeEvent();
		// Posted for every response, login included, after the toast.
		EventBus.getDefault().post(shareResumeEvent);

	}
}
