/*
 * Shows a list of video entries, each with its title and one of six fixed cover images. The
 * adapter owns its list, which updateData replaces and appendData extends, both then redrawing
 * every row. A tap first notifies the optional listener and then requires a login. After that it
 * opens the video player or, when payment is on and the user is not a VIP, the recharge screen.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.response.AdCodeListResp;
import cn.sylatia.wordhandle.pay.PayConfig;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.VideoPlayActivity;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    /**
     * Must be an Activity if a tap can happen while logged out, because the login path casts it.
     */
    private Context context;
    /**
     * Starts empty and is never handed out, so lists passed in are copied element by element
     * rather than shared.
     */
    private List<AdCodeListResp.RowsBean.ItemsBean> mDataList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public HomeAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces all entries with the new ones, then rebinds every row.
     */
    public void updateData(List<AdCodeListResp.RowsBean.ItemsBean> newData) {
        mDataList.clear();
        mDataList.addAll(newData);
        notifyDataSetChanged();
    }

    public void appendData(List<AdCodeListResp.RowsBean.ItemsBean> newData) {
        mDataList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the constructor's context rather than the parent's, so rows take that
        // context's theme.
        return new HomeHolder(LayoutInflater.from(context).inflate(R.layout.item_rcl_video_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeHolder holder, int position) {
        // The entry is captured at bind time for the intents below, while the listener gets the
        // holder's current adapter position.
        final AdCodeListResp.RowsBean.ItemsBean wordBean = mDataList.get(position);
        holder.itemName.setText(wordBean.getTitle());
        // The six fixed cover images repeat every six positions.
        switch (position % 6) {
            case 0:
                holder.itemImg.setImageResource(R.mipmap.curation01);
                break;
            case 1:
                holder.itemImg.setImageResource(R.mipmap.curation02);
                break;
            case 2:
                holder.itemImg.setImageResource(R.mipmap.curation03);
                break;
            case 3:
                holder.itemImg.setImageResource(R.mipmap.curation04);
                break;
            case 4:
                holder.itemImg.setImageResource(R.mipmap.curation05);
                break;
            case 5:
                holder.itemImg.setImageResource(R.mipmap.curation06);
                break;
        }
        //　设置点击监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about every tap, even when the login check below then stops
                // navigation.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
                if (!ResponseUtils.isLogin()) {
                    new LoginUtils((Activity) context).authLogin();
                    return;
                }
                // With payment on, only VIPs reach the player and others go to RechargeActivity;
                // with payment off, any logged-in user reaches the player.
                if (PayConfig.getInstance().isPayOpen()) {
                    if (cn.sylatia.wordhandle.auth.LoginUtils.isVip()) {
                        // Both paths to the player pass the entry's id, title and link under
                        // items_id, title and play_url.
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("items_id", wordBean.getItemsId());
                        intent.putExtra("title", wordBean.getTitle());
                        intent.putExtra("play_url", wordBean.getLink());
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, RechargeActivity.class));
                    }
                } else {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("items_id", wordBean.getItemsId());
                    intent.putExtra("title", wordBean.getTitle());
                    intent.putExtra("play_url", wordBean.getLink());
                    context.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //　自定义的　ViewHolder
    public class HomeHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row; binding only sets the cover image and title text.
         */
        ImageView itemImg;
        TextView itemName;

        public HomeHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.tv_pic);
            itemName = itemView.findViewById(R.id.tv_name);
        }
    }

    //　自定义的点击监听事件
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //　设置 Item 点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
