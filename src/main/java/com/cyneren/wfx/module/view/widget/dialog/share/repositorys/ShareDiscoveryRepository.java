/*
 * Builds share data for a discovery post, in the same way as the post repository. It sets no
 * title, and the URL prefix comes from the stored discovery address. The one-argument constructor
 * fixes uiType to 1, so its ShareInfo always ends up with empty share and short URLs. The
 * ShareInfo is built on the first call and cached.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.bean.zmsq.DiscoveryBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDiscoveryRepository extends BaseShareModelRepository {

    private DiscoveryBean.PostArrBean post;

    public ShareDiscoveryRepository(DiscoveryBean.PostArrBean post) {
        this.post = post;
        // With uiType 1, the branch at the end of getShareInfo always clears the URLs.
        uiType = 1;
    }

    public ShareDiscoveryRepository(int uiType, DiscoveryBean.PostArrBean post) {
        super(uiType);
        this.post = post;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }

    @Override
    public ShareInfo getShareInfo() {
        // The cached object is returned, even if the post has changed since.
        if (shareinfo != null) {
            return shareinfo;
        }
        shareinfo = new ShareInfo();
        String imgPath = "";
        List<String> pathList = null;
        // With no images, the image path is "" and the URL list stays null.
        if (Utils.isListNotEmpty(post.images)) {
            imgPath = post.images.get(0).url;
            pathList = new ArrayList<>(post.images.size());
            for (int i = 0; i < post.images.size(); i++) {
                pathList.add(post.images.get(i).url);
            }
        }
        shareinfo.setMessage(post.content);
        shareinfo.setImgPath(imgPath);
        String url = "{share_url}/vshop_id/{vshop_id}/shop_id/{shop_id}";
        // The share URL part is the discovery page's address (find_url), so vshop 7 and shop 9
        // give "<find_url>/vshop_id/7/shop_id/9".
        url = url.replace("{share_url}", PreferenceUtil.getInstance().getFindURl());
        url = url.replace("{vshop_id}", PreferenceUtil.getInstance().getVShopId());
        url = url.replace("{shop_id}", PreferenceUtil.getInstance().getShopId());
        shareinfo.setShare_infourls(url);
        shareinfo.setShort_url(url);
        shareinfo.setShare_imageurls(pathList);
        // Only uiType 1 clears both URLs. Other values passed to the two-argument constructor keep
        // them.
        if (uiType == 1) {
            shareinfo.setShare_infourls("");
            shareinfo.setShort_url("");
        }
        shareinfo.setShare_uiType(uiType);
        shareinfo.share_type = 1;
        return shareinfo;
    }
}
