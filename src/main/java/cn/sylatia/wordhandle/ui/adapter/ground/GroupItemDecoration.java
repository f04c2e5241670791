/*
 * Adds spacing and paints dividers for the flattened group list of a GroupRecyclerAdapter. For
 * each row, dividerAbove and dividerBelow turn its adapter position into a drawable or null by
 * asking the adapter for the row's group and child index. getItemOffsets reserves that drawable's
 * height as the row's top or bottom inset. onDraw then paints the drawable into the same gap, just
 * outside the row's margins. Both passes use the same two lookups, so the reserved space and the
 * painted divider always match.
 */
package cn.sylatia.wordhandle.ui.adapter.ground;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the three dividers of a GroupRecyclerAdapter list: the group divider above every group
 * title but the first, the title divider below each group title, and the child divider between
 * two child rows of a group. Each takes its drawable's intrinsic height.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider;
    private Drawable titleDivider;
    private Drawable childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable groupDivider) {
        this.groupDivider = groupDivider;
    }

    public void setTitleDivider(Drawable titleDivider) {
        this.titleDivider = titleDivider;
    }

    public void setChildDivider(Drawable childDivider) {
        this.childDivider = childDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A null drawable measures 0, so a row with no divider gets no gap. For example, with a
        // 2px group divider and a 1px title divider, the title of group 1 gets top 2 and bottom 1,
        // while the title of group 0 gets top 0 and bottom 1.
        outRect.set(0, height(dividerAbove(position)), 0, height(dividerBelow(position)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Drawable above = dividerAbove(position);
            if (above != null) {
                // The divider's bottom edge sits at the row's top minus its margin, so the divider
                // fills exactly the top inset that getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                above.setBounds(left, bottom - height(above), right, bottom);
                above.draw(c);
            }
            Drawable below = dividerBelow(position);
            if (below != null) {
                int top = child.getBottom() + params.bottomMargin;
                below.setBounds(left, top, right, top + height(below));
                below.draw(c);
            }
        }
    }

    /**
     * A title row (child -1) gets the group divider only for groups after the first. A child row
     * gets the child divider only from its second child on, so the first child sits right under
     * the title divider. Each call walks the groups twice through the adapter's lookups.
     */
    private Drawable dividerAbove(int position) {
        int group = adapter.getGroupPosition(position);
        int child = adapter.getChildPosition(position);
        if (child < 0) {
            return group > 0 ? groupDivider : null;
        }
        return child > 0 ? childDivider : null;
    }

    private Drawable dividerBelow(int position) {
        return adapter.getChildPosition(position) < 0 ? titleDivider : null;
    }

    private static int height(Drawable drawable) {
        // Drawables with no intrinsic size report -1, such as ColorDrawable, so the value is
        // clamped to 0 instead of giving a negative inset.
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
    }
}
