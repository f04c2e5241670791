/*
 * Shows a fixed reference list of keyboard shortcuts, grouped under headings, in a RecyclerView.
 * onCreate builds one Team that holds thirteen Member entries. It passes this to a
 * GroupRecyclerAdapter subclass that inflates separate layouts for headers and rows. A
 * GroupItemDecoration adds different dividers between groups, under titles and between rows.
 * Tapping a header shows its title in a toast.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.bean.ground.Member;
import cn.sylatia.wordhandle.bean.ground.MemberViewHolder;
import cn.sylatia.wordhandle.bean.ground.Team;
import cn.sylatia.wordhandle.bean.ground.TeamViewHolder;
import cn.sylatia.wordhandle.ui.adapter.ground.GroupItemDecoration;
import cn.sylatia.wordhandle.ui.adapter.ground.GroupRecyclerAdapter;
import cn.sylatia.wordhandle.ui.adapter.ground.OnChildClickListener;
import cn.sylatia.wordhandle.ui.adapter.ground.OnGroupClickListener;

import java.util.ArrayList;
import java.util.List;

public class HotkeyActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.title_hotkey);

        // Each Team added to this list becomes one section with a header row followed by its
        // members; right now there is a single section.
        final List<Team> lists = new ArrayList<>();
        final List<Member> members = new ArrayList<>();
        members.add(new Member("F1", "显示程序或系统帮助内容"));
        members.add(new Member("F2", "重新命名所选项目"));
        members.add(new Member("F3", "搜索文件或文件夹"));
        members.add(new Member("F5", "刷新当前窗口"));
        members.add(new Member("F6", "循环切换屏幕元素"));
        members.add(new Member("F10", "激活当前程序中的菜单条"));
        members.add(new Member("Ctrl+A", "选中全部内容"));
        members.add(new Member("Ctrl+C", "复制"));
        members.add(new Member("Ctrl+X", "剪切"));
        members.add(new Member("Ctrl+V", "粘贴"));
        members.add(new Member("Ctrl+Z", "撤销"));
        members.add(new Member("Ctrl+Esc", "显示\"开始\"菜单"));
        members.add(new Member("Alt+Enter", "查看所选项目的属性"));
        lists.add(new Team("常用快捷键", members));

        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks getChildCount for the number of rows under each header and binds
        // headers and rows through the two holder types.
        final GroupRecyclerAdapter<Team, TeamViewHolder, MemberViewHolder> recyclerAdapter
                = new GroupRecyclerAdapter<Team, TeamViewHolder, MemberViewHolder>(lists) {

            @Override
            protected TeamViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TeamViewHolder(layoutInflater.inflate(R.layout.item_team_title, parent, false));
            }

            @Override
            protected MemberViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new MemberViewHolder(layoutInflater.inflate(R.layout.item_team_member, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TeamViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
            }

            @Override
            protected void onBindChildViewHolder(MemberViewHolder holder, int groupPosition, int childPosition) {
                // childPosition indexes the group's members list, so it stays below the size
                // returned by getChildCount.
                holder.update(getGroup(groupPosition).members.get(childPosition));
            }

            @Override
            protected int getChildCount(Team group) {
                return group.members.size();
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        // 分割线
        final GroupItemDecoration decoration = new GroupItemDecoration(recyclerAdapter);
        // Three drawables are set: one between groups, one under each title row and one between
        // child rows.
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_white_header, null));
        recyclerView.addItemDecoration(decoration);

        recyclerAdapter.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public void onGroupItemClick(View view, int groupPosition) {
                // With the single section, every header tap shows "常用快捷键".
                showToast(recyclerAdapter.getGroup(groupPosition).title);
            }
        });
        recyclerAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                final Team team = recyclerAdapter.getGroup(groupPosition);
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getContentViewId() {
        // Gives the base activity the layout for this screen; that layout must contain
        // recycler_view for the findViewById call in onCreate.
        return R.layout.activity_hotkey;
    }
}
