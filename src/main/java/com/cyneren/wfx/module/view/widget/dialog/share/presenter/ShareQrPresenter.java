/*
 * Fills a share panel with options from a repository and shares one image file. start() must run
 * before share(), because share looks up the option list that start stores. The path must also be
 * set through setImageFromView first, since every share action decodes that file. Option types
 * other than the two WeChat scenes and SAVE_PICTURE do nothing here.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

/**
 * Fills a share view from a repository, and shares the image of the view (set with
 * setImageFromView before share) to a WeChat friend, to moments, or into the gallery.
 */
public class ShareQrPresenter implements ShareDialogContract.SharePresenter {
    /**
     * Width in pixels of the WeChat thumbnail; its height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final ShareDialogContract.ShareView view;
    private final BaseShareModelRepository repository;
    private List<ShareOptionBean> options;
    private String imageFromView;

    public ShareQrPresenter(ShareDialogContract.ShareView view, BaseShareModelRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void start() {
        view.onGetShareInfo(repository.getShareInfo());
        options = repository.getShareOptionBeen();
        view.setData(options);
    }

    /** The path of the image file that is shared. */
    public void setImageFromView(String path) {
        imageFromView = path;
    }

    @Override
    public void share(int position) {
        // position indexes the same list the view received in start(), so a row of the view and
        // its option agree.
        switch (options.get(position).type) {
            case SHARE_WECHAT:
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            case SHARE_WECHAT_MOMENTS:
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case SAVE_PICTURE:
                savePicture();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the image to WeChat; WeChat answers through WXEntryActivity. When the SDK can't send
     * (WeChat missing or too old), the user is told here.
     */
    private void shareToWeChat(int scene) {
        Context context = view.getContext();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFromView);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail keeps the aspect ratio: a 600x900 image gives 150 by 150*900/600 = 225.
        // Multiplying before dividing stops integer division from rounding the ratio to 1 first.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Time-stamped so that each request carries a distinct transaction id, which WeChat echoes
        // in its response.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        String appId = ShopEXConstant.getWEIXIN_APPID(false);
        // The API object is created and registered with the app id on every share; sendReq returns
        // false when the request could not be handed to WeChat.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        if (!api.sendReq(req)) {
            ToastUtil.showMessage(context, "分享失败，请确认已安装微信");
        }
    }

    private void savePicture() {
        Context context = view.getContext();
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                BitmapFactory.decodeFile(imageFromView), new File(imageFromView).getName(), null);
        ToastUtil.showMessage(context, url != null ? "图片已保存到相册" : "保存图片失败");
    }
}
