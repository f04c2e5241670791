/*
 * Holds a child row's two text views, looked up once when the holder is built, and fills them from
 * a Member each time update binds the row.
 */
package cn.sylatia.wordhandle.bean.ground;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;

/**
 * Child row (item_team_member): key and description.
 */
public class MemberViewHolder extends RecyclerView.ViewHolder {

    private TextView tvKey;
    private TextView tvDesc;

    public MemberViewHolder(View itemView) {
        super(itemView);
        tvKey = itemView.findViewById(R.id.tv_member_key);
        tvDesc = itemView.findViewById(R.id.tv_member_desc);
    }

    public void update(Member member) {
        tvKey.setText(member.key);
        tvDesc.setText(member.desc);
    }
}
