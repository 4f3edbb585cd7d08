/*
 * Shows one tab of a team list as a pull-to-refresh RecyclerView, paged from
 * NetworkRepository.requestDownstreamTeam. The query sent depends on the tab index read from the
 * arguments and on refresh_type, which the host activity switches with setRefresh_type before
 * calling refresh. The adapter holds the page counter: pull-down resets it to zero, each
 * successful response advances it, and has_next decides whether pull-up stays enabled. Responses
 * post an InviteTeamCountEvent, and tapping an entry that has members posts an InviteTeamEvent,
 * both on the default EventBus.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.InviteTeamCountEvent;
import com.cyneren.wfx.comm.event.InviteTeamEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class InviteTeamFragment extends BaseFragment {
    protected BaseRecyclerAdapter<InviteTeamBean.Team_arr> mAdapter;

    private PullToRefreshRecyclerView recyclerView;
    /**
     * Selects the query built in requestDownstreamTeam; level mode is the default until the
     * activity switches to owner mode for a tapped entry.
     */
    private InviteTeamListActivity.REFRESH_TYPE refresh_type = InviteTeamListActivity.REFRESH_TYPE.DS_TEAM_LEVEL;

    /**
     * Tab position from the "index" argument, 0 or 1 as set by the activity; in level mode it
     * picks the team level.
     */
    private  int index;

    private String owner_id;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must run before the index check at the end of initView, because index stays 0 until the
        // arguments are read.
        getBundle ();
        recyclerView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容",0);
        recyclerView.setEmptyView(emptyView);
        mAdapter = new InviteTeamAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts at page 0 so the response clears the old rows; pull-up keeps
                // the current page and appends.
                mAdapter.setPageZero();
                requestDownstreamTeam();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestDownstreamTeam();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<InviteTeamBean.Team_arr>() {
            @Override
            public void onItemClick(int position, InviteTeamBean.Team_arr data) {
                // Entries without downstream members are ignored. Otherwise target item 1 tells
                // the activity to show this entry's members on the second tab.
                if(data.ds_team_count<=0)
                    return;
                EventBus.getDefault ().post (new InviteTeamEvent(1,data.owner_id,data.mobile));
            }
        });
        showOrHideEmptyView();
        // Only the first tab loads on creation; the second waits for the activity to call refresh.
        if(index == 0){
            refresh();
        }
    }
    private void getBundle(){
        index = getArguments().getInt("index",0);
    }


    private void requestDownstreamTeam() {
        String ds_team_owner_id = null;
        String keyword = null;
        int ds_team_level = 0;
        int page = mAdapter.getPage ();
        switch (refresh_type){
            case DS_TEAM_LEVEL:
                // Index 0 asks for level 1 and index 1 for level 0; owner mode always asks for
                // level 1 of owner_id.
                ds_team_level = index==0?1:0;
                if(index==1) {
                    ds_team_level = 0;
                }
                ds_team_owner_id = null;
                break;
            case DS_TEAM_OWNER_ID:
                ds_team_level = 1;
                ds_team_owner_id = owner_id;
                break;
        }
        NetworkRepository.requestDownstreamTeam (ds_team_level, ds_team_owner_id, keyword, null, page, new BaseHttpCallBack<InviteTeamBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(InviteTeamBean inviteTeamBean) {
                super.onResponse(inviteTeamBean);
                // Posted when either count is positive but carries only ds_1_count, e.g. counts 0
                // and 4 post an event holding 0.
                if(inviteTeamBean!=null&&(inviteTeamBean.ds_1_count>0||inviteTeamBean.ds_2_count>0))
                    EventBus.getDefault ().post (new InviteTeamCountEvent(inviteTeamBean.ds_1_count));
                // A first-page response replaces the list even when it brings no entries.
                if(page==0){
                    mAdapter.clear();
                }

                if(inviteTeamBean==null|| inviteTeamBean.team_arr==null){
                    return;
                }
                mAdapter.addAll(inviteTeamBean.team_arr);
                mAdapter.pagePlusOne ();
                // More pages enable pull-up for the next page; otherwise only pull-down remains.
                if(inviteTeamBean.has_next>0){
                    recyclerView.setMode (PullToRefreshBase.Mode.BOTH);
                }else{
                    recyclerView.setMode (PullToRefreshBase.Mode.PULL_FROM_START);
                }
                showOrHideEmptyView();
            }
        });
    }

    public void showOrHideEmptyView() {
        if (recyclerView.getEmptyView() == null) {
            return;
        }
        // Counts through the inner RecyclerView's adapter, so the empty view follows whatever the
        // adapter holds.
        if (recyclerView.getRefreshableView ().getAdapter().getItemCount() == 0) {
            recyclerView.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            recyclerView.getEmptyView().setVisibility(View.GONE);
        }
    }

    public void setRefresh_type(InviteTeamListActivity.REFRESH_TYPE refresh_type,String owner_id) {
        this.refresh_type = refresh_type;
        this.owner_id = owner_id;
    }

    public void refresh(){
        // mAdapter is null until initView has run, so a call before the view exists does nothing.
        if(mAdapter!=null){
            mAdapter.clear();
            // After 300 ms ptrRunn puts the list into its refreshing state.
            handler.postDelayed(ptrRunn, 300);
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_invite_team;
    }

    public InviteTeamListActivity.REFRESH_TYPE getRefresh_type() {
        return refresh_type;
    }

    protected Handler handler =  new Handler();
    protected Runnable ptrRunn = new Runnable() {
        @Override
        public void run() {
            recyclerView.setRefreshing();
        }
    };
}
