package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.shopex.comm.PreferenceUtil;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests to its server. Paths are relative to the server that NetWorkManager was given;
 * each request carries the logged-in user's passport_id.
 */
public class NetworkRepository {

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Asks the server's domain lookup to resolve the host of host[:port][/path]; the answer is the
     * same text with the host resolved.
     */
    public static void requestParseDomain(String domainUrl, CallBack<String> callBack) {
        NetWorkManager.get("/api/dns", params("host", domainUrl), callBack);
    }

    /**
     * Asks the version URL that the domain lookup stored, or else the server's own version URL.
     */
    public static void getVersionInfo(String versionName, BaseHttpCallBack<String> callBack) {
        String url = DataSource.getIp_version_url();
        if (TextUtils.isEmpty(url)) {
            url = ServerUrl.getDomainVersionUrl().replace("https://", "");
        }
        NetWorkManager.get("https://" + url, params("version", versionName, "platform", "android"), callBack);
    }

    /**
     * Sends the stored WeChat ids along, so that a phone login binds them to the account.
     */
    public static void requestLogin(String mobile, String password, BaseHttpCallBack<String> callBack) {
        PreferenceUtil preferences = PreferenceUtil.getInstance();
        NetWorkManager.post("/api/login", params("mobile", mobile, "password", password,
                "openid", preferences.getOpenid(), "unionid", preferences.getUnionid()), callBack);
    }

    public static void requestWeChatLogin(String openid, String unionid, BaseHttpCallBack<String> callBack) {
        NetWorkManager.post("/api/login/wechat", params("openid", openid, "unionid", unionid), callBack);
    }

    public static void requestInitInfo(BaseHttpCallBack<String> callBack) {
        NetWorkManager.get("/api/init", params(), callBack);
    }

    public static void requestZoneInfo(BaseHttpCallBack<String> callBack) {
        NetWorkManager.get("/api/zone", params(), callBack);
    }

    public static void requestDownstreamTeam(int ds_team_level, String ds_team_owner_id, String keyword,
                                             String order, int page, BaseHttpCallBack<InviteTeamBean> callBack) {
        NetWorkManager.get("/api/team/downstream", params("ds_team_level", String.valueOf(ds_team_level),
                "ds_team_owner_id", ds_team_owner_id, "keyword", keyword, "order", order,
                "page", String.valueOf(page)), callBack);
    }

    public static void requestTeamInfo(String team_id, BaseHttpCallBack<TeamCoopSuppliersBean> callBack) {
        NetWorkManager.get("/api/team/info", params("team_id", team_id), callBack);
    }

    /**
     * settings is the JSON list of {supplier_id, level_id} to set for each of the members.
     */
    public static void requestTeamBatchChangeLevel(String team_id, String member_ids, String settings,
                                                   BaseHttpCallBack<String> callBack) {
        NetWorkManager.post("/api/team/level", params("team_id", team_id, "member_ids", member_ids,
                "settings", settings), callBack);
    }

    public static void requestYzhInfo(BaseHttpCallBack<YZH_Info> callBack) {
        NetWorkManager.get("/api/yzh", params(), callBack);
    }

    public static void requestMemberList(String status, int role, int offset, int limit, String team_id,
                                         String keyword, String level_id, String supplier_id,
                                         BaseHttpCallBack<TeamMemberData> callBack) {
        NetWorkManager.get("/api/team/members", params("status", status, "role", String.valueOf(role),
                "offset", String.valueOf(offset), "limit", String.valueOf(limit), "team_id", team_id,
                "keyword", keyword, "level_id", level_id, "supplier_id", supplier_id), callBack);
    }

    public static void requestGroupTeam(String group_id, BaseHttpCallBack<TeamBean> callBack) {
        NetWorkManager.get("/api/team/group", params("group_id", group_id), callBack);
    }
}
