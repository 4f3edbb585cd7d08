/*
 * Hosts two InviteTeamFragment tabs in a ViewPager under a sliding tab strip, and as the Pager for
 * BaseSlidingTabAdapter supplies the fragment list and tab titles. EventBus events from the
 * fragments drive it: a tapped entry switches the second tab to that entry's members, and count
 * events rewrite the header line. Selecting a tab in level mode puts every tab back into level
 * mode and reloads them.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseSlidingTabAdapter;
import com.cyneren.wfx.comm.event.InviteTeamCountEvent;
import com.cyneren.wfx.comm.event.InviteTeamEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InviteTeamListActivity extends BaseActivity implements BaseSlidingTabAdapter.Pager{
    private BaseSlidingTabLayout slidingTabLayout;
    private ViewPager inviteTeamListViewPager;
    /**
     * Filled by addFragments before the adapter is set; every entry is an InviteTeamFragment,
     * which the casts below rely on.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private TextView tv_info;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invite_team_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        addFragments();
        slidingTabLayout = (BaseSlidingTabLayout)findViewById(R.id.slidingTabLayout);
        inviteTeamListViewPager = (ViewPager)findViewById(R.id.inviteTeamListViewPager);
        inviteTeamListViewPager.setAdapter(new BaseSlidingTabAdapter(this,this));
        slidingTabLayout.setViewPager(inviteTeamListViewPager);
        tv_info = (TextView) findViewById (R.id.tv_info);
        tv_info.setText ("直接邀请(0人)");
        setTitleRes("我的团队");
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // After a drill-down the second tab is in owner mode, so selecting it keeps the
                // member list, while selecting the first tab resets both tabs and reloads them.
                if(((InviteTeamFragment)fragments.get(position)).getRefresh_type()==REFRESH_TYPE.DS_TEAM_LEVEL){
                    for(BaseFragment fragment:fragments){
                        ((InviteTeamFragment)fragment).setRefresh_type (REFRESH_TYPE.DS_TEAM_LEVEL,null);
                        ((InviteTeamFragment)fragment).refresh();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * targetItem must be at least 1 because the tab before it is reset too; the fragments post 1,
     * touching tabs 1 and 0. Owner mode is set before the page switch, so if that switch reaches
     * onPageSelected it finds owner mode and keeps the member list.
     */
    @Subscribe
    public void onEventMainThread(InviteTeamEvent event){
        ((InviteTeamFragment)fragments.get(event.targetItem)).setRefresh_type (REFRESH_TYPE.DS_TEAM_OWNER_ID,event.owner_id);
        ((InviteTeamFragment)fragments.get(event.targetItem)).refresh();
        ((InviteTeamFragment)fragments.get(event.targetItem-1)).setRefresh_type (REFRESH_TYPE.DS_TEAM_LEVEL,null);
        inviteTeamListViewPager.setCurrentItem(event.targetItem);
        tv_info.setText(event.mobile+"的成员");
    }

    @Subscribe
    public void onEventMainThread(InviteTeamCountEvent event){
        // Shows only the direct-invite count carried by the event.
        tv_info.setText ("直接邀请("+event.ds_1_count+"人)");
    }
    void addFragments(){
        // Cleared first so a repeated call does not add a second pair; the index arguments 0 and 1
        // match the order of getTabs.
        fragments.clear();
        InviteTeamFragment fragment = new InviteTeamFragment();
        InviteTeamFragment fragment1 = new InviteTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("index",1);
        fragment.setArguments(bundle);
        fragment1.setArguments(bundle1);
        fragments.add(fragment);
        fragments.add(fragment1);
    }

    @Override
    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public String[] getTabs() {
        String[] tabs = new String[]{"直接邀请","团队成员"};
        return tabs;
    }


    public enum REFRESH_TYPE {
         DS_TEAM_LEVEL,
         DS_TEAM_OWNER_ID,
    }
}
