/*
 * Holds the views of one video row, each found once by id in the constructor, so binding code can
 * set them directly. It also carries the TTNativeExpressAd that belongs to this row, through
 * getmTTAd and setmTTAd.
 */
package cn.sylatia.wordhandle.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Row of item_rcl_video_horizontal: cover, title, duration, play count, and a container for the
 * native ad this row holds.
 */
public class VideoTypeViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_item_title;
    public TextView tv_item_time;
    public TextView tv_item_collect;
    public ImageView iv_item_video;
    public ViewGroup mExpressContainer;

    /**
     * This field is only stored here; the holder never loads, renders or releases the ad.
     */
    private TTNativeExpressAd mTTAd;

    public VideoTypeViewHolder(View itemView) {
        super(itemView);
        tv_item_title = itemView.findViewById(R.id.tv_item_title);
        tv_item_time = itemView.findViewById(R.id.tv_item_time);
        tv_item_collect = itemView.findViewById(R.id.tv_item_collect);
        iv_item_video = itemView.findViewById(R.id.iv_item_video);
        // findViewById returns null for an id that is absent from the inflated layout, so the
        // layout must contain each of these ids.
        mExpressContainer = itemView.findViewById(R.id.fl_item_express);
    }

    public TTNativeExpressAd getmTTAd() {
        return mTTAd;
    }

    public void setmTTAd(TTNativeExpressAd mTTAd) {
        this.mTTAd = mTTAd;
    }
}
