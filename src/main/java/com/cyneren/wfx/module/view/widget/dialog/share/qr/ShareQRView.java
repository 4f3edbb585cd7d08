/*
 * Shows a centered dialog with a title, a QR code for the shared content URL and a product image,
 * above a horizontal row of share options. Once setPresenter stores the presenter, it starts it
 * right away. setData fills the option row. onGetShareInfo sets the title, renders the QR bitmap
 * and loads the image with Fresco behind a progress dialog. A tap on an option passes its position
 * to the presenter's share(). For a ShareQrPresenter, the tap first hands over a JPEG snapshot of
 * the dialog. show() and dismiss() are forwarded to the dialog, and onDestroy releases the QR
 * bitmap.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.simplelistview.SimpleListView;
import com.shopex.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.BaseShareView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareQrPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareQRView extends BaseShareView {
    protected Context mContext;
    private SimpleDraweeView iv_product_icon;
    private TextView tv_share_title;
    private ImageView iv_qr;
    private ImageView iv_advertisement_close;
    private File fileFromView;
    private SimpleListView simpleListView;
    /**
     * Owned by this view: set in onGetShareInfo and recycled in onDestroy.
     */
    private Bitmap qr_bitmap;
    /**
     * All widgets live in this dialog's layout, not in the view itself, so every lookup goes
     * through mDialog.
     */
    private ShareQRDialog mDialog;

    public ShareQRView(Context context) {
        super(context);
        mContext = context;
        mDialog = new ShareQRDialog(context);
        ShopexApplication.instance.initShareSDK();
        initView();
    }

    private void initView() {
        // The dialog has already inflated dialog_share_qr in its constructor, so these lookups can
        // run straight after it is created.
        iv_product_icon = (SimpleDraweeView) mDialog.findViewById(R.id.iv_product_icon);
        tv_share_title = (TextView) mDialog.findViewById(R.id.tv_share_title);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);
        iv_advertisement_close = (ImageView) mDialog.findViewById(R.id.iv_advertisement_close);
        iv_advertisement_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button also posts a ShareResumeEvent on the default EventBus.
                // dismiss() below does not post it.
                mDialog.dismiss(); //关闭Dialog
                EventBus.getDefault().post(new ShareResumeEvent());
            }
        });
        simpleListView = (SimpleListView) mDialog.findViewById(R.id.lv_qr_bottom);
        simpleListView.setOrientation(LinearLayout.HORIZONTAL);
        simpleListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // Only a ShareQrPresenter gets the snapshot path. Other presenters receive just
                // the position, which indexes the list last passed to setData.
                if (mPresenter instanceof ShareQrPresenter) {
                    ((ShareQrPresenter) mPresenter).setImageFromView(getFileFromView().getPath());
                }
                mPresenter.share(position);
            }
        });
    }

    /**
     * Both the failure and the final-image callbacks end the loading indicator. Intermediate
     * images are ignored, so the indicator stays up until loading really ends.
     */
    private ControllerListener productIconControllerListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            onLoadingFinish();
        }
    };

    private void loadImage(String url) {
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
        // The URI goes through Utils.qiniuUrlProcess with 0 and 230dp in pixels. Passing the old
        // controller lets Fresco reuse it when the image is reloaded.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(productIconControllerListener)
                .setUri(Utils.qiniuUrlProcess(url, 0, Utils.dp2px(getContext(), 230)))
                .setOldController(iv_product_icon.getController())
                .build();
        iv_product_icon.setController(controller);

    }

    private void onLoadingFinish() {
        // The Handler posts to the calling thread's looper, and the progress dialog is hidden 240
        // ms after loading ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        }, 240);
    }

    private File getFileFromView() {
        // Made only once, on the first share tap, and then reused. Anything that changes in the
        // dialog later will not appear in the shared file. The file name comes from the current
        // time in milliseconds.
        if (fileFromView == null) {
            fileFromView = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis()
                    + ".jpg"), Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root)), 2048);
        }
        return fileFromView;
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        super.setPresenter(presenter);
        // The presenter is started at once, so it must be ready when it is handed in.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        if (qr_bitmap != null) {
            // Recycling and then setting the field to null makes a second onDestroy do nothing.
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void setData(List<ShareOptionBean> list) {
        super.setData(list);
        // A new adapter is built on every call, so the row always matches the latest list.
        simpleListView.setAdapter(new ShareQRAdapter(list));
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {
        super.onGetShareInfo(shareInfo);
        tv_share_title.setText(shareInfo.getQrTitle());
        // The QR code encodes the content URL, while the text above it comes from the separate QR
        // title.
        qr_bitmap = QRCode.createQRCode(shareInfo.getContentUrl());
        iv_qr.setImageBitmap(qr_bitmap);
        loadImage(shareInfo.getImgPath());

    }

    @Override
    public void show() {
        super.show();
        mDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialog.dismiss();
    }

    private class ShareQRDialog extends BaseDialog {

        public ShareQRDialog(Context context) {
            super(context, R.layout.dialog_share_qr, R.style.MyDialog);
            final WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.CENTER;
            // Width is the screen width minus 40dp, about 20dp per side when centered. For
            // example, 1080 px at density 3 gives 1080 − 120 = 960 px.
            params.width = ShopexApplication.mWidth - Utils.dp2px(context, 40);
            params.windowAnimations = R.style.anim_menu_bottombar;

        }
    }

    private class ShareQRAdapter extends BaseAdapter {
        private List<ShareOptionBean> shareOptionBeen;

        public ShareQRAdapter(List<ShareOptionBean> shareOptionBeen) {
            this.shareOptionBeen = shareOptionBeen;
        }

        @Override
        public int getCount() {
            return shareOptionBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return shareOptionBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call, and convertView is ignored. The cast needs a
            // LinearLayout parent. A weight of 1 makes the items share the row width equally, so
            // three options get a third each.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_qrdialog_share_item, parent, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.weight = 1f;
            ImageView shareQrImageView = (ImageView) view.findViewById(R.id.shareQrImageView);
            // share_option must hold a decimal drawable id, like the values ShareQrRepository
            // supplies. Integer.valueOf throws NumberFormatException for anything else.
            shareQrImageView.setImageResource(Integer.valueOf(shareOptionBeen.get(position).share_option));
            return view;
        }
    }
}
