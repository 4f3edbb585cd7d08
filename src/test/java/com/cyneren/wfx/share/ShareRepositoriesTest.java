/*
 * Checks, for each share repository, the ShareInfo it builds and the ordered list of SharePlatform
 * options its panel offers. panel() flattens getShareOptionBeen() to option types, so whole panels
 * are compared in order, duplicates included. The shop ids set before each test, vshop 7 and shop
 * 9, appear as path segments on post and discovery links. The constructors that take a leading 6
 * give a shorter panel, and for products they return the ShareInfo they were given.
 */
package com.cyneren.wfx.share;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.zmsq.DiscoveryBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareDiscoveryRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareQrRepository;
import com.shopex.comm.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The panel and the share contents that each repository gives. */
@RunWith(RobolectricTestRunner.class)
public class ShareRepositoriesTest {

    @Before
    public void shop() {
        // These ids end up in links as /vshop_id/7/shop_id/9.
        PreferenceUtil.getInstance().setVShopId("7");
        PreferenceUtil.getInstance().setShopId("9");
    }

    /**
     * Keeps order and duplicates, so a panel that lists an option twice is compared that way.
     */
    private static List<SharePlatform> panel(BaseShareModelRepository repository) {
        List<SharePlatform> types = new ArrayList<>();
        for (ShareOptionBean option : repository.getShareOptionBeen()) {
            types.add(option.type);
        }
        return types;
    }

    /**
     * A post with one image and the base link h/p. Its type decides the panel and whether a link
     * is shared.
     */
    private static PostBean.Posts post(int type) {
        PostBean.Posts post = new PostBean.Posts();
        post.type = type;
        post.orign_url = "h/p";
        PostBean.Posts.ImagesBean image = new PostBean.Posts.ImagesBean();
        image.url = "https://img/1.jpg";
        post.images = Arrays.asList(image);
        return post;
    }

    private static Product_Arr product() {
        Product_Arr product = new Product_Arr();
        product.bproduct_id = "42";
        product.title = "红茶";
        product.product = new Product_Arr.Product();
        Product_Arr.ImagesBean image = new Product_Arr.ImagesBean();
        image.url = "https://img/42.jpg";
        product.product.images = Arrays.asList(image);
        return product;
    }

    @Test
    public void postsShareTheirLinkExceptImageTextPosts() {
        PostShareRepository article = new PostShareRepository(post(1));
        ShareInfo info = article.getShareInfo();
        // The base link h/p gets /vshop_id/7/shop_id/9 appended, built from the ids set in shop().
        assertEquals("h/p/vshop_id/7/shop_id/9", info.getShare_infourls());
        assertEquals(Arrays.asList("https://img/1.jpg"), info.getShare_imageurls());
        assertEquals(Arrays.asList(SHARE_WECHAT, SHARE_WECHAT_MOMENTS, SHARE_COPY), panel(article));

        // Type 3 shares no link and offers the nine-image and save-with-words options instead.
        PostShareRepository imageText = new PostShareRepository(post(3));
        assertEquals("", imageText.getShareInfo().getShare_infourls());
        assertEquals(Arrays.asList(SHARE_NINE_TOFRIEND, SHARE_NINE_TO_MOMENT, SAVE_PIC_WORDS), panel(imageText));
    }

    @Test
    public void discoveryPostsShareNoLinkUnlessAnotherPanelIsAsked() {
        DiscoveryBean.PostArrBean post = new DiscoveryBean.PostArrBean();
        // An empty discovery post built with the plain constructor gets an empty short url.
        assertEquals("", new ShareDiscoveryRepository(post).getShareInfo().getShort_url());
        PreferenceUtil.getInstance().setFindURl("https://h5/find/index");
        // With 6 the repository gives a link built from the saved find URL plus the shop ids, and
        // only WeChat and copy.
        ShareDiscoveryRepository linked = new ShareDiscoveryRepository(6, post);
        assertEquals("https://h5/find/index/vshop_id/7/shop_id/9", linked.getShareInfo().getShare_infourls());
        assertEquals(Arrays.asList(SHARE_WECHAT, SHARE_COPY), panel(linked));
    }

    @Test
    public void productsGetTheShopPanelAndTheProductUrl() {
        ShareProductRepository repository = new ShareProductRepository(product());
        ShareInfo info = repository.getShareInfo();
        assertEquals(ServerUrl.SHOP.getShopProductShareUrl("42"), info.getShare_infourls());
        assertEquals(Arrays.asList("https://img/42.jpg"), info.getShare_imageurls());
        // The product panel lists SHARE_NINE_TO_MOMENT twice, at positions 1 and 3, and this
        // assertion pins that.
        assertEquals(Arrays.asList(SHARE_WECHAT, SHARE_NINE_TO_MOMENT, SHARE_COPY, SHARE_NINE_TO_MOMENT,
                SHARE_PRODUCT_QR), panel(repository));
        // The QR repository built from the same info offers WeChat, Moments and save picture.
        assertEquals(Arrays.asList(SHARE_WECHAT, SHARE_WECHAT_MOMENTS, SAVE_PICTURE),
                panel(new ShareQrRepository(info, null)));

        ShareProductRepository given = new ShareProductRepository(6, info);
        // Given 6 and a ShareInfo, the repository returns that very instance.
        assertSame(info, given.getShareInfo());
        assertEquals(Arrays.asList(SHARE_WECHAT, SHARE_COPY), panel(given));
    }

    @Test
    public void hiddenWeChatDropsTheWeChatOptions() {
        // With WeChat sharing hidden, every WeChat option is removed and the rest keep their
        // order. Products keep copy and QR, image-text posts keep save with words, and the QR
        // panel keeps save picture.
        PreferenceUtil.getInstance().setWechatShareHide(1);
        assertEquals(Arrays.asList(SHARE_COPY, SHARE_PRODUCT_QR), panel(new ShareProductRepository(product())));
        assertEquals(Arrays.asList(SAVE_PIC_WORDS), panel(new PostShareRepository(post(3))));
        assertEquals(Arrays.asList(SAVE_PICTURE), panel(new ShareQrRepository(new ShareInfo(), null)));
    }
}
