package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * @Description 商品分享数据配置
 **/
public class ShareProductRepository extends BaseShareModelRepository {
    //商品分享数据
    protected Product_Arr productArr;

    public ShareProductRepository(Product_Arr product_arr) {
        this.productArr = product_arr;
        // uiType 3 selects the shop panel in the helper.
        uiType = 3;
    }

    public ShareProductRepository(int uiType, ShareInfo shareinfo) {
        super(uiType, shareinfo);
    }

    @Override
    public ShareInfo getShareInfo() {
        // A ShareInfo given to the constructor is shared as it is. Otherwise each call builds a new
        // one: share and short URL are the same product URL, and the QR title is the product title
        // shown by ShareQRView.
        if (shareinfo != null) {
            return shareinfo;
        }
        ShareInfo info = new ShareInfo();
        info.setShare_infourls(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        info.setImgPath(productArr.img);
        info.setMessage(productArr.product.getYl_desc());
        info.setTitle(productArr.title);
        info.setShort_url(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        info.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        info.setQrTitle(productArr.title);
        return info;
    }
}
