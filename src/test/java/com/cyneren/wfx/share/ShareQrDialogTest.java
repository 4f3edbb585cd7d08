/*
 * Builds the QR share dialog for one product the way a product page does. A ShareProductRepository
 * turns a Product_Arr into ShareInfo, and a ShareQrRepository and ShareQrPresenter feed that to a
 * ShareQRView. openDialog runs before each test and stores the shown dialog and its row of options
 * in fields. The tests then check the title and the decoded QR, closing, saving the snapshot, and
 * the two WeChat options. After each action, idle() runs the main-looper work so that its effects
 * are visible before the assertions.
 */
package com.cyneren.wfx.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareQrPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareQrRepository;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.shopex.comm.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR share dialog as a product page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareQrDialogTest {
    private Activity activity;
    private Dialog dialog;
    private ViewGroup options;

    @Before
    public void openDialog() {
        // The vshop id is in place before the share info is built from the product.
        PreferenceUtil.getInstance().setVShopId("7");
        Product_Arr product = new Product_Arr();
        product.bproduct_id = "42";
        product.title = "红茶礼盒";
        product.img = "https://localhost/42.jpg";
        product.product = new Product_Arr.Product();
        ShareInfo info = new ShareProductRepository(product).getShareInfo();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareQRView view = new ShareQRView(activity);
        view.setPresenter(new ShareQrPresenter(view, new ShareQrRepository(info, null)));
        view.show();
        // show() can leave work queued on the main looper. Running it first puts the dialog among
        // the shown dialogs before the search below.
        idle();
        // Other dialogs may have been shown too. The one holding lv_root is taken, and if several
        // hold it, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.lv_root) != null) {
                dialog = d;
            }
        }
        // lv_qr_bottom holds the option views, which the tests click by index.
        options = dialog.findViewById(R.id.lv_qr_bottom);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so clicks and shows take effect before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTitleQrOfTheContentUrlAndThreeOptions() throws Exception {
        assertTrue(dialog.isShowing());
        assertEquals("红茶礼盒", ((TextView) dialog.findViewById(R.id.tv_share_title)).getText().toString());
        // Reads the QR bitmap back from the ImageView and decodes it with ZXing. This checks the
        // encoded content, not just that some image exists.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the RGB pixels into black and white for QRCodeReader. decode
        // throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR must encode the share URL of product 42.
        assertEquals(ServerUrl.SHOP.getShopProductShareUrl("42"), text);
        // Three options: WeChat, Moments and save picture. The other tests click them by index 0,
        // 1 and 2.
        assertEquals(3, options.getChildCount());
    }

    public static class Resumes {
        int count;

        @Subscribe
        public void onEvent(ShareResumeEvent event) {
            count++;
        }
    }

    @Test
    public void closingDismissesAndPostsShareResume() {
        Resumes resumes = new Resumes();
        // Registered only around the click and unregistered in finally, so a failing click cannot
        // leave it on the default bus for later tests.
        EventBus.getDefault().register(resumes);
        try {
            dialog.findViewById(R.id.iv_advertisement_close).performClick();
            idle();
        } finally {
            EventBus.getDefault().unregister(resumes);
        }
        assertFalse(dialog.isShowing());
        // Closing must post exactly one ShareResumeEvent.
        assertEquals(1, resumes.count);
    }

    @Test
    public void savePicturePutsTheSnapshotInTheGallery() {
        // Child 2 is the save picture option.
        options.getChildAt(2).performClick();
        idle();
        // The first recorded insert is the gallery entry. get(0) throws if nothing was inserted.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // the snapshot of the dialog, a JPEG in the app's temp folder
        String name = insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Both the name suffix and the size of the file with that name are checked, so a gallery
        // entry without a written file fails.
        assertTrue(name.endsWith(".jpg") && DataSource.getWfxTmpFile(name).length() > 0);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatOptionsReportWhatTheSdkAnswers() {
        // Children 0 and 1 are the WeChat and Moments options. The toast is reset each round so
        // that the second check cannot pass on the first click's toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            options.getChildAt(i).performClick();
            idle();
            // WeChat isn't installed here: the SDK refuses
            assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        }
    }
}
