/*
 * Lets the user set levels for a team's cooperating suppliers and save them for a group of
 * members. On start it loads the team's supplier list into MemberLevelSettingAdapter; Save sends
 * the adapter's level settings with the team and member ids and closes with RESULT_OK once a
 * response arrives. While the adapter reports settings, Back asks for confirmation instead of
 * leaving. The activity implements the pull listener, but pulling is disabled and both callbacks
 * are empty.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MemberLevelSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    private PullToRefreshListView mListView;
    private MemberLevelSettingAdapter mAdapter;

    private String team_id;
    /**
     * Passed unchanged to the batch level request; both ids come from the starting intent and are
     * null when the extra is missing.
     */
    private String team_member_ids;

    private TextView tv_total_suppliers;

    @Override
    protected int getContentViewRes ()
    {
        return R.layout.activity_member_level_setting;
    }

    @Override
    protected void initView()
    {
        super.initView();
        // Reads the ids before requestSuppliers, which sends team_id.
        initData();
        tv_bar_title.setText("设置等级");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshLV);
        tv_total_suppliers = (TextView) findViewById (R.id.tv_total_suppliers);
        mListView.setOnRefreshListener(this);
        mAdapter = new MemberLevelSettingAdapter(this);
        mListView.setAdapter(mAdapter);
        // With pulling disabled, the empty pull callbacks are not reached by a gesture.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestSuppliers();
    }

    private void initData(){
        team_id = getIntent().getStringExtra("key_team_id");
        team_member_ids = getIntent().getStringExtra("key_team_member_ids");
    }

    @Override
    public void onPullDownToRefresh (PullToRefreshBase refreshView)
    {

    }

    @Override
    public void onPullUpToRefresh (PullToRefreshBase refreshView)
    {

    }

    @Override
    public void onClick (View v)
    {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bar_right_title:
                // A null result from getSupplierLevelSettings makes Save do nothing; the same
                // check decides how Back behaves.
                if (mAdapter.getSupplierLevelSettings () != null)
                    requestChangeLevel();
                break;
        }
    }

    private void requestSuppliers(){
        NetworkRepository.requestTeamInfo(team_id,new BaseHttpCallBack<TeamCoopSuppliersBean>(){
            @Override
            public void onBefore (OkHttpRequest request)
            {
                super.onBefore (request);
                // The loading dialog shown here is dismissed in onError or onResponse.
                MemberLevelSettingActivity.this.showLoadingDialog ("");
            }

            @Override
            public void onError (Call call, Exception e)
            {
                super.onError (call, e);
                MemberLevelSettingActivity.this.disMissLoadingDialog ();
            }

            @Override
            public void onResponse (TeamCoopSuppliersBean suppliersBean)
            {
                super.onResponse (suppliersBean);
                MemberLevelSettingActivity.this.disMissLoadingDialog ();
                // Clearing first makes a reload replace rows instead of appending; the label shows
                // the list size, e.g. three suppliers give 合作商家(3).
                mAdapter.clear ();
                mAdapter.addAll (suppliersBean.getCoop_suppliers ());
                tv_total_suppliers.setText ("合作商家("+suppliersBean.getCoop_suppliers ().size ()+")");
            }
        });
    }

    private void requestChangeLevel(){
        NetworkRepository.requestTeamBatchChangeLevel(team_id, team_member_ids, mAdapter.getSupplierLevelSettings (), new BaseHttpCallBack<String>(){
            @Override
            public void onBefore (OkHttpRequest request)
            {
                super.onBefore (request);
                MemberLevelSettingActivity.this.showLoadingDialog ("");
            }

            @Override
            public void onError (Call call, Exception e)
            {
                super.onError (call, e);
                MemberLevelSettingActivity.this.disMissLoadingDialog ();
            }

            @Override
            public void onResponse (String response)
            {
                super.onResponse (response);
                MemberLevelSettingActivity.this.disMissLoadingDialog ();
                // RESULT_OK reaches the starting activity only after a response arrives; an error
                // leaves this screen open with the edits.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed () {
        if (mAdapter.getSupplierLevelSettings () != null) {
            // The first listener closes without saving; the second leaves the screen open.
            Utils_Dialog.ShowTips (this, "你做的改变尚未保存，确认取消？",
                    new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            MemberLevelSettingActivity.this.finish ();

                        }
                    },
                    new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {

                        }
                    });
        }else {
            super.onBackPressed ();
        }
    }
}
