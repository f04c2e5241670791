/*
 * Maps flat RecyclerView positions onto (group, child) pairs over the groups list, where a child
 * index of -1 marks the group's title row. locate walks the groups in order, so item count, view
 * type, binding and click handling all agree on one layout. Each lookup costs time in proportion
 * to the number of groups. Subclasses supply the holders, the binding and the child count of each
 * group. The list is kept by reference, so counts follow whatever it holds at the moment
 * RecyclerView asks.
 */
package cn.sylatia.wordhandle.ui.adapter.ground;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows groups as flat rows: each group is a title row followed by its child rows. For groups A
 * (2 children) and B (1 child) the positions are 0 = A title, 1 = A child 0, 2 = A child 1,
 * 3 = B title, 4 = B child 0.
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private List<G> groups;
    private OnGroupClickListener onGroupClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupRecyclerAdapter(List<G> groups) {
        this.groups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.onGroupClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    /**
     * The group that the flat position falls in.
     */
    public int getGroupPosition(int position) {
        return locate(position)[0];
    }

    /**
     * The child index of the flat position within its group, or -1 for the group's title row.
     */
    public int getChildPosition(int position) {
        return locate(position)[1];
    }

    /**
     * Each group uses one slot for its title, then its children. Tracing groups A(2) and B(1) at
     * position 3: in A, rest 3 becomes 2 after the title, 2 is not below 2, so rest drops to 0; at
     * B, rest is 0, giving {1, -1}, B's title.
     */
    private int[] locate(int position) {
        int rest = position;
        for (int group = 0; group < groups.size(); group++) {
            if (rest == 0) {
                return new int[]{group, -1};
            }
            rest--;
            int count = getChildCount(groups.get(group));
            if (rest < count) {
                return new int[]{group, rest};
            }
            rest -= count;
        }
        // Reached when the position is at or past getItemCount(); with an empty list every
        // position ends here.
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : groups) {
            // Each group counts one title row plus its children, so an empty list gives 0.
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getChildPosition(position) < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent);
        }
        return onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        // The casts hold because onCreateViewHolder built this holder from getItemViewType, which
        // uses the same locate mapping for the position.
        if (place[1] < 0) {
            onBindGroupViewHolder((GVH) holder, place[0]);
        } else {
            onBindChildViewHolder((CVH) holder, place[0], place[1]);
        }
        // Each bind replaces the row's click listener. The listener fields are read at click time,
        // so listeners set after binding still receive clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder may have moved since binding, so the place is taken at click time.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int[] clicked = locate(adapterPosition);
                if (clicked[1] < 0) {
                    if (onGroupClickListener != null) {
                        onGroupClickListener.onGroupItemClick(v, clicked[0]);
                    }
                } else if (onChildClickListener != null) {
                    onChildClickListener.onChildClick(v, clicked[0], clicked[1]);
                }
            }
        });
    }
}
