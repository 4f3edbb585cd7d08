/*
 * Shows team members in a RecyclerView on top of BaseRecyclerAdapter, which keeps the list, the
 * paging and the row taps. This class only inflates item_invite_team rows and fills their three
 * text views from each Team_arr item.
 */
package com.cyneren.wfx.module.team.inviteTeam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.InviteTeamBean;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

/**
 * Rows of the team list: a member's name and mobile, and the size of the member's own team.
 */
public class InviteTeamAdapter extends BaseRecyclerAdapter<InviteTeamBean.Team_arr> {
    private final Context context;

    public InviteTeamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_invite_team, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, InviteTeamBean.Team_arr item) {
        Holder row = (Holder) holder;
        row.tv_nickname.setText(item.nickname);
        row.tv_mobile.setText(item.mobile);
        // The count sits between two fixed words; a ds_team_count of 12 shows "团队12人".
        row.tv_team_count.setText("团队" + item.ds_team_count + "人");
    }

    /**
     * Looks up the three text views once per created row, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_nickname;
        final TextView tv_mobile;
        final TextView tv_team_count;

        Holder(View itemView) {
            super(itemView);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_team_count = (TextView) itemView.findViewById(R.id.tv_team_count);
        }
    }
}
