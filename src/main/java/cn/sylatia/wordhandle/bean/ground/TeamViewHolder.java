/*
 * Keeps the title view of a group row, found once at construction, and sets it from the Team
 * passed to update whenever the row is bound.
 */
package cn.sylatia.wordhandle.bean.ground;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;

/**
 * Group title row (item_team_title).
 */
public class TeamViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;

    public TeamViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_team_title);
    }

    public void update(Team team) {
        tvTitle.setText(team.title);
    }
}
