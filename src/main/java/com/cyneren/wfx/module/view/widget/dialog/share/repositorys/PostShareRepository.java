/*
 * Builds share data for a post: the option list comes from the helper for the chosen uiType, and a
 * ShareInfo is built once and kept in shareinfo. The title falls back to a fixed default when the
 * post has none. The first image becomes the image path and all image URLs are listed. The share
 * URL is filled from a template with the post's origin URL and the stored vshop and shop ids. With
 * uiType 1, both URLs are cleared after they are built.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.text.TextUtils;

import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 文章分享
 **/

public class PostShareRepository extends BaseShareModelRepository {
    //文章post
    private PostBean.Posts post;

    public PostShareRepository(PostBean.Posts post) {
        this.post = post;
        // Without an explicit uiType, a post of type 3 gets uiType 1 and every other post gets 2.
        // uiType 2 falls to the helper's default panel.
        uiType = 2;
        if (post.type == 3) {
            uiType = 1;
        }
    }

    public PostShareRepository(int uiType, PostBean.Posts post) {
        super(uiType);
        this.post = post;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        // The helper fills its list only on the first call and returns that same list afterwards.
        return helper.getListByUiType(uiType);
    }

    @Override
    public ShareInfo getShareInfo() {
        // Built once and cached, so later changes to the post do not show up in it.
        if (shareinfo != null) {
            return shareinfo;
        }
        shareinfo = new ShareInfo();
        String title = "这个话题有点儿意思";
        if (!TextUtils.isEmpty(post.title)) {
            title = post.title;
        }
        String imgPath = "";
        List<String> pathList = null;
        // With no images, imgPath stays "" and the image URL list stays null.
        if (Utils.isListNotEmpty(post.images)) {
            imgPath = post.images.get(0).url;
            pathList = new ArrayList<>(post.images.size());
            for (int i = 0; i < post.images.size(); i++) {
                pathList.add(post.images.get(i).url);
            }
        }
        shareinfo.setTitle(title);
        shareinfo.setMessage(post.content);
        shareinfo.setImgPath(imgPath);
        String url = "{share_url}/vshop_id/{vshop_id}/shop_id/{shop_id}";
        // For example, with vshop 7 and shop 9 the result is "<orign_url>/vshop_id/7/shop_id/9".
        url = url.replace("{share_url}", post.orign_url);
        url = url.replace("{vshop_id}", PreferenceUtil.getInstance().getVShopId());
        url = url.replace("{shop_id}", PreferenceUtil.getInstance().getShopId());
        shareinfo.setShare_infourls(url);
        shareinfo.setShort_url(url);
        shareinfo.setShare_imageurls(pathList);
        if (uiType == 1) {
            // In the uiType 1 panel, both the share URL and the short URL are blanked.
            shareinfo.setShare_infourls("");
            shareinfo.setShort_url("");
        }
        shareinfo.setShare_uiType(uiType);
        shareinfo.share_type = 1;
        return shareinfo;
    }
}
