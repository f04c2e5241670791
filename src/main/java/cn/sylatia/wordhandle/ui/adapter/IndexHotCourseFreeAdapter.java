/*
 * Shows the free-course list on the index page, one row per video entry, with a placeholder image
 * that cycles through four drawables by row position, plus the title and a view-count line. Each
 * row's click handler is set once, when the holder is created. If the user is not logged in, a tap
 * starts the login flow instead of selecting the row. Otherwise it records the tapped position,
 * tells the registered listener and redraws every row. The adapter keeps the caller's list object
 * itself, so updateData and addData change that same list.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;

import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

/**
 *
 *         首页--免费教程
 */
public class IndexHotCourseFreeAdapter extends RecyclerView.Adapter<IndexHotCourseFreeAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private int currentPosition = 0;
    /**
     * This is the same list reference the constructor received. updateData and addData mutate it
     * in place, and getItemCount reads its size directly.
     */
    private List<VideoInfoBean> mList;
    //适配器选择监听
    private OnItemClickListener onItemClickListener;

    public IndexHotCourseFreeAdapter(Activity mActivity, List<VideoInfoBean> list) {
        this.mActivity = mActivity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated here, and the click handler is attached once per holder
        // rather than on every bind.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_course_list_free, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The login check happens at tap time, so a user who logs in later can select rows
            // without the list being rebuilt.
            holder.itemContainer.setOnClickListener(v -> {
                if (!ResponseUtils.isLogin()) {
                    new LoginUtils(mActivity).authLogin();
                } else {
                    // The position is read when the tap happens, not when the holder is created,
                    // so it follows the row's current place in the data. RecyclerView returns
                    // NO_POSITION (-1) when the holder has no current position.
                    int position = holder.getAdapterPosition();
                    currentPosition = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    // Every row is rebound after a tap, not just the tapped one.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            //设置图片
            if(position%4==0){
                holder.imageView.setImageResource(R.drawable.free1);
            } else if(position%4==1){
                holder.imageView.setImageResource(R.drawable.free2);
            } else if(position%4==2){
                holder.imageView.setImageResource(R.drawable.free3);
            } else {
                holder.imageView.setImageResource(R.drawable.free4);
            }
            holder.titleView.setText(mList.get(position).getTitle());
            // The view count is the up-vote value followed by a fixed suffix, so 120 becomes
            // "120人观看". Any exception here is only printed, which leaves the row partly bound.
            holder.viewsView.setText(mList.get(position).getUpVote()+"人观看");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView viewsView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_tumbimg);
            titleView = itemView.findViewById(R.id.tv_course_title);
            viewsView = itemView.findViewById(R.id.tv_course_views);
            itemContainer = itemView.findViewById(R.id.lly_course_bean_container);
        }
    }

    /**
     * 更新刷新数据
     *
     * @param newData 数据
     */
    public void updateData(List<VideoInfoBean> newData) {
        mList.clear();
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     *
     * @param newData 数据
     */
    public void addData(List<VideoInfoBean> newData) {
        // New items are appended after the existing ones, and then the whole list is rebound
        // rather than only the inserted range.
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
