/*
 * Lists history notes plus one extra row after the last note that serves as a load-more footer.
 * The position equal to the list size is that footer, and getItemViewType, onBindViewHolder and
 * getItemCount all rely on this. The view type is stored as the inflated view's tag, so the holder
 * knows which child views to look up. Taps, long presses and each row's more button go to a single
 * OnRecyclerViewItemClickListener with the row position, while the loading flag, set from outside,
 * only changes how the footer is drawn.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;

import com.longtu.base.util.StringUtils;

import java.util.List;

import org.wordpress.android.editor.lib.base.BaseApplication;
import org.wordpress.android.editor.lib.dao.HistoryNote;
import org.wordpress.android.editor.lib.listener.OnRecyclerViewItemClickListener;
import org.wordpress.android.editor.lib.utils.TimeUtils;

/**
 * 历史笔记Adapter
 *
 */
public class HistoryNoteAdapter extends RecyclerView.Adapter<HistoryNoteAdapter.RecViewholder> implements View.OnClickListener, View.OnLongClickListener {
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private List<HistoryNote> listNotes;
    /**
     * Read only when the footer is bound, so a change shows once that row is rebound.
     */
    private boolean loading = false;
    private Context context;
    private static final int NONE = 0;//普通笔记项
    private static final int FOOTER = 2;//底部加载更多控件

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 历史笔记Adapter
     *
     * @param list
     * @param context
     * @param onMyItemClickListener
     */
    public HistoryNoteAdapter(List<HistoryNote> list, Context context, OnRecyclerViewItemClickListener onMyItemClickListener) {
        this.listNotes = list;
        this.context = context;
        this.onItemClickListener = onMyItemClickListener;
    }

    /**
     * 根据下标，判断当前控件类型
     * 若为0，正常显示，若为2底部加载更多显示
     */
    @Override
    public int getItemViewType(int position) {
        // The index one past the last note is the footer; e.g. with 12 notes, positions 0 to 11
        // are notes and 12 is the footer.
        return (position == listNotes.size()) ? FOOTER : NONE;
    }

    @Override
    public RecViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item, parent, false);
        }
        // The holder constructor reads this tag to choose its views, so it has to be set before
        // the holder is created.
        view.setTag(viewType);
        return new RecViewholder(view);
    }

    @Override
    public void onBindViewHolder(final RecViewholder viewholder, int i) {
        if (i == listNotes.size()) {
            viewholder.rlFooter.setVisibility(View.VISIBLE);
            // The footer is first shown at one eighth of BaseApplication.width in height, and the
            // next branch may undo that.
            viewholder.rlFooter.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseApplication.width / 8));
            // With fewer than 11 notes the footer is hidden and shrunk to one pixel; e.g. 10 notes
            // give 11 rows whose last one takes no visible space.
            if (listNotes.size() < 11) {
                viewholder.rlFooter.setVisibility(View.GONE);
                viewholder.rlFooter.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else if (loading) {
                viewholder.tvLoading.setVisibility(View.VISIBLE);
                viewholder.pbLoading.setVisibility(View.GONE);
            } else {
                viewholder.tvLoading.setVisibility(View.GONE);
                viewholder.pbLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the last note shows its divider line and all others hide it, which also resets
            // recycled rows.
            viewholder.viewLine.setVisibility(View.INVISIBLE);
            if (i == listNotes.size() - 1) {
                viewholder.viewLine.setVisibility(View.VISIBLE);
            }
            // A null entry leaves the title, time and cover as the recycled row had them, but the
            // row still gets its position tag and listeners below.
            if (listNotes.get(i) != null) {
                HistoryNote note = listNotes.get(i);
                // An empty title clears what a reused holder showed.
                if (!StringUtils.isEmpty(note.getTitle())) {
                    viewholder.tvTitle.setText(note.getTitle());
                } else {
                    viewholder.tvTitle.setText("");
                }
                viewholder.ivCover.setImageResource(R.mipmap.word2);
                viewholder.tvSync.setVisibility(View.GONE);
                // A failure while converting the update time is swallowed, leaving the previous
                // time text in place.
                try {
                    viewholder.tvTime.setText(TimeUtils.timestampToDate(note.getUpdateTime()));
                } catch (Exception e) {
                }

                viewholder.ibProperties.setColorFilter(Color.parseColor("#ff666666"));
                showPopup(viewholder.ibProperties, i);
            }

            // The position is stored as the tag, so the shared onClick and onLongClick handlers
            // can report which row was hit.
            viewholder.rlNote.setTag(i);
            viewholder.rlNote.setOnClickListener(this);
            viewholder.rlNote.setOnLongClickListener(this);
        }
    }


    @Override
    public int getItemCount() {
        // One more than the number of notes, for the footer row, even when the list is empty.
        return listNotes.size() + 1;
    }


    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            switch (v.getId()) {
                case R.id.rlNote:
                    onItemClickListener.OnItemClick(v, (int) v.getTag());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemClickListener != null) {
            switch (v.getId()) {
                case R.id.rlNote:
                    onItemClickListener.OnItemLongClick(v, (int) v.getTag());
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 笔记Item
     */
    public class RecViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout rlNote;
        ImageView ivCover, ivSelect;
        ImageButton ibProperties;
        private TextView tvTitle, tvTime;
        TextView tvSync, tvBorder, tvLoading;
        private View viewLine;
        ProgressBar pbLoading;
        RelativeLayout rlFooter;
        private View itemView;

        /**
         * Expects the view's tag to be an Integer view type; the fields that belong to the other
         * type stay null.
         */
        public RecViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            int viewType = (Integer) itemView.getTag();
            if (viewType == FOOTER) {
                tvLoading = itemView.findViewById(R.id.tvLoading);
                pbLoading = itemView.findViewById(R.id.pbLoading);
                rlFooter = itemView.findViewById(R.id.rlFooter);
            } else {
                rlNote = itemView.findViewById(R.id.rlNote);
                ivCover = itemView.findViewById(R.id.ivCover);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvSync = itemView.findViewById(R.id.tvSync);
                tvBorder = itemView.findViewById(R.id.tvBorder);
                ivSelect = itemView.findViewById(R.id.ivSelect);
                ibProperties = itemView.findViewById(R.id.ibProperties);
                viewLine = itemView.findViewById(R.id.viewLine);
            }

        }
    }

    /**
     * The lambda captures the bind-time position, so it is replaced on each bind to stay in step
     * with the row.
     */
    private void showPopup(View view, int position) {
        view.setOnClickListener((v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickMore(view, position);
            }
        });
    }
}
