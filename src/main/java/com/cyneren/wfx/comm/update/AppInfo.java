/*
 * Parses the server's JSON response into a Version object and copies its start-up, config and URL
 * fields into the PreferenceUtil singleton, where the rest of the app reads them. The caller
 * builds an AppInfo with the response and the handler, then calls setAppInfo once. Each section of
 * the response is optional and is applied only when present. Any exception while parsing or
 * copying shows a toast, posts message 2 to the handler after one second, and returns false.
 * Fields written before the exception stay written, so a failure can leave preferences partly
 * updated.
 */
package com.cyneren.wfx.comm.update;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.shopex.comm.MLog;
import com.shopex.comm.PreferenceUtil;
import com.shopex.comm.ShopEXConstant;
import com.shopex.comm.ToastUtil;
import com.cyneren.wfx.application.ShopexApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;

/**
 * app信息管理器
 */
public class AppInfo {
	private static final String TAG = AppInfo.class.getSimpleName();
    /**
     * Used only on failure, to tell the caller that applying the response failed.
     */
    private Handler mHandler;
	private String mResponse;//服务器返回数据

	/**
	 * 构造函数
	 * @param response 服务器返回数据
	 */
	public AppInfo(String response, Handler handler){
        this.mHandler = handler;
		mResponse = response;
	}
	
	/**
	 * 设置应用的相关信息
	 */
	public boolean setAppInfo() {
        try {
            // The whole response is parsed here, so malformed JSON goes straight to the catch
            // block and the method returns false.
            Version version       = JSON.parseObject(mResponse, Version.class);
            Version.Urls urls     = version.urls;
            Version.OpenapiInfo openapiInfo = version.openapi_info;
            PreferenceUtil sp     = PreferenceUtil.getInstance();
            if(version.init_info!=null){
                // The YL platform stores only the start image, while other platforms also store
                // the supplier id.
                if(ShopEXConstant.isYLPlatform()) {
                    sp.setStartImgUrl(version.init_info.start_img);
                }else {
                    String supplier_id = version.init_info.supplier_id;
                    PreferenceUtil.getInstance().setSupplierId(supplier_id);
                    PreferenceUtil.getInstance().setStartImgUrl(version.init_info.start_img);
                }
            }
            Version.ConfInfo conf_info = version.conf_info;
            if(conf_info!=null){
                MLog.i(TAG,String.format("九图分享模式%s",conf_info.wechatPictureShare==1?"通过意图直接分享":"本地保存，手动分享"));
                sp.setWechatPicShareMode(conf_info.wechatPictureShare);
                sp.setQQShareHide(conf_info.qqShareHide);
                sp.setWeiboShareHide(conf_info.weiboShareHide);
                sp.setWechatShareHide(conf_info.wechatShareHide);
                sp.setRealTimeSearch(conf_info.realTimeSearch);
                sp.setOpen_reg(conf_info.open_reg);
                sp.setWhiteListUrl(conf_info.whiteListUrl);
                sp.setRegister_code(conf_info.register_code);
                // Only the first pattern in the list is stored, serialized back to a JSON string,
                // and nothing is written when the list is empty.
                if(Utils.isListNotEmpty(conf_info.mmjlPattern))
                sp.setMmjlPattern(JSON.toJSONString(conf_info.mmjlPattern.get(0)));
            }

            // The response's openapi_info only decides whether this block runs, because the origin
            // domain is taken from the configured mode URL and not from the response.
            if (openapiInfo != null) {
                MLog.i(TAG,"获取urls相关内容："+urls);
                MLog.i(TAG,"获取主机地址数据相关内容："+ openapiInfo.toString());
                DataSource.setOrginDomain(ShopEXConstant.getMode().getUrl());
                MLog.i(TAG,"获取主机地址分析后内容："+sp.getOrginDomain());
            }
            if(urls!=null) {
                sp.setAboutUrl(urls.about_url);
                sp.setHelpUrl(urls.help_url);
                sp.setReCommendURL(urls.recommend_url);
                sp.setMaiFouDomain(urls.maifou_domain);
                sp.setRobotUrl(urls.robot_url);
                sp.setCustomServiceUrl(urls.custom_service_url);
                String yl_domain;
                String find_url;
                if (ShopEXConstant.getEnvironmental() == ShopEXConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                    //正式服务器返回为主
                    yl_domain = urls.yl_domain;
                    find_url = urls.find_url;
                    sp.setYLDomainUrl(yl_domain);
                    sp.setFindURl(find_url);
                } else {
                    switch (ShopEXConstant.getEnvironmental()) {
                        case DEBUG:
                            yl_domain = ShopEXConstant.getMode().getH5Domain();
                            find_url = "http://" + yl_domain + "/find/index";
                            break;
                        case STAGE:
                            yl_domain = ShopEXConstant.getMode().getH5Domain();
                            find_url = "http://" + yl_domain + "/find/index";
                            break;
                        default:
                            yl_domain = "";
                            find_url = "";
                            break;
                    }

                    sp.setYLDomainUrl(yl_domain);
                    sp.setFindURl(find_url);
                }
                MLog.i(TAG,"获取urls关于相关内容："+sp.getAboutUrl());
                MLog.i(TAG,"获取urls帮助相关内容："+sp.getHelpUrl());
                // These reads only log the preference values; nothing here depends on them.
                MLog.i(TAG,"获取urls统计相关内容："+ sp.getStarUrl());
                MLog.i(TAG,"获取urls建议相关内容："+sp.getReCommendURL());
                MLog.i(TAG,"获取urls新统计相关内容："+ sp.getSTATISTICS_URL());
            }
            // Returns true even when every optional section was null and nothing was stored.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(ShopexApplication.getInstance(),"数据异常");
            // Message 2 is sent one second after the toast.
            mHandler.sendEmptyMessageDelayed(2,1000);
            return false;
        }

	}
}
