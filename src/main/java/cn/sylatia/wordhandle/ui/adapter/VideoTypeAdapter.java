/*
 * Binds video entries into rows, showing the title, duration, up-vote count and a rounded cover
 * image loaded through Glide, or a default image when there is no cover. The adapter owns its own
 * list, which starts empty, and updateData and appendData copy items into it. Each bind also
 * clears the holder's ad container and destroys any ad object the holder still keeps, so reused
 * rows never carry an old ad. The private banner method asks a platform endpoint for ad settings,
 * parses the reply with Gson, then loads a native express ad. It places the first returned ad in
 * the holder's container and records it on the holder, so the next bind destroys it.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.ui.adapter.holder.VideoTypeViewHolder;
import cn.sylatia.wordhandle.util.GlideUtils;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.UIUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.ad.pangle.CSJNativeAdLoadUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 *         类型
 */
public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeViewHolder> {

    private static final String TAG = "VideoTypeAdapter";

    /**
     * The adapter creates and owns this list, so the item count is 0 until updateData or
     * appendData adds entries.
     */
    private List<VideoInfoBean> mDataList = new ArrayList<>();
    private OnItemClickListener mClickListener;
    /**
     * This is overwritten on every onCreateViewHolder call, so it only ever refers to the view
     * inflated most recently.
     */
    private View itemView;
    private boolean isPlayer;
    private Activity mActivity;

    public interface OnItemClickListener {
        void onClick(VideoTypeViewHolder holder, VideoInfoBean bean);
    }


    public VideoTypeAdapter(Activity activity,OnItemClickListener clickListener) {
        mActivity = activity;
        mClickListener = clickListener;
    }

    /**
     * 更新刷新数据
     *
     * @param newData 数据
     */
    public void updateData(List<VideoInfoBean> newData) {
        mDataList.clear();
        mDataList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     *
     * @param newData 数据
     */
    public void appendData(List<VideoInfoBean> newData) {

        mDataList.addAll(newData);

        notifyDataSetChanged();
    }


    @Override
    public VideoTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent and attachToRoot false. That way the parent's
        // layout params apply, while RecyclerView itself attaches the view.
        itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_rcl_video_horizontal, parent, false);
        return new VideoTypeViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(VideoTypeViewHolder holder, int position) {
        VideoInfoBean rowsBean = mDataList.get(position);
        holder.tv_item_title.setText(rowsBean.getTitle());
        String duration = rowsBean.getDuration();
        // Concatenating with "" turns a null duration into the text "null" instead of throwing.
        holder.tv_item_time.setText(duration + "");
        holder.tv_item_collect.setText(rowsBean.getUpVote());//播放次数
        // With no cover URL, the default image replaces whatever a recycled holder last showed.
        if (!TextUtils.isEmpty(rowsBean.getCoverImage())) {
            // The default mipmap is passed along with the cover URL for the rounded-corner helper.
            GlideUtils.displayImageToRoundedCorners(mActivity,R.mipmap.icon_default_more, rowsBean.getCoverImage(), holder.iv_item_video);
        } else {
            // Clearing the view in Glide cancels any load still pending for this reused view, so
            // an older cover cannot arrive after the default image is set.
            Glide.with(mActivity).clear(holder.iv_item_video);
            holder.iv_item_video.setImageResource(R.mipmap.icon_default_more);
        }

        // Ad state belongs to each holder, so the container is emptied and any stored ad is
        // destroyed before the holder shows a different row.
        holder.mExpressContainer.removeAllViews();
        if(holder.getmTTAd() !=null){
            holder.getmTTAd().destroy();
            holder.setmTTAd(null);
        }

        if (mClickListener != null) {
            // The listener is replaced on every bind so that it captures the bean for the current
            // position, not the bean from the holder's earlier use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClick(holder, rowsBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The request is asynchronous. The holder passed in is the one that gets the ad later,
     * whatever row it is showing by then.
     */
    private void getPlatformAdBanner(VideoTypeViewHolder holder){
        try {
            //发起网络请求，获取广告信息
            ReqPlatAdBean bean = new ReqPlatAdBean();
            bean.setAdType("native");
            bean.setAppId("YOUR_APP_ID");
            bean.setAdsenseCode("YOUR_ADSENSE_CODE");
            // The channel number comes from the SharedPreferences key "channel_no", and a fixed
            // default is used when that key is missing.
            bean.setChannelNumber(SPUtils.getInstance().getString("channel_no","huawei"));
            bean.setAppCode("2.1.4");
            RequestPlatAd.getAdsenseData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(TAG,"ERROR:"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw reply is unwrapped first, and the reply is parsed into a bean only
                    // when the success check passes.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d(TAG,"返回"+realResponse);
                    if (ResponseBaseUtils.isSuccess(realResponse)){
                        //成功后获取信息
                        RespPlatAdBean respBean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if(respBean!=null && respBean.getData() !=null){
                            ReqAdParamBean data = respBean.getData();
                            // Only for platform "csjad" is the ad sized to the screen width in dp
                            // with a fixed height of 120. On a 360dp-wide screen that gives 360 x
                            // 120. Other platforms keep the sizes the server sent.
                            if("csjad".equals(data.getAdPlatform())){
                                data.setWidth((int) UIUtils.getScreenWidthDp(mActivity));
                                data.setHeight(120);
                            }
                            // sendNativeAdRequest fills this list, and the success callback reads
                            // its first element.
                            List<TTNativeExpressAd> mTTAds = new ArrayList<>();
                            AdCommonUtils.sendNativeAdRequest(data, mActivity, mActivity, null, mTTAds, new AdCallBackListener() {
                                @Override
                                public void success(String msg) {
                                    // 直接拿到第一条广告
                                    TTNativeExpressAd ad = mTTAds.get(0);
                                    //记录该广告控制器
                                    holder.setmTTAd(ad);
                                    // The container is emptied again right before showing the ad,
                                    // so it ends up holding only this ad's view.
                                    holder.mExpressContainer.removeAllViews();
                                    CSJNativeAdLoadUtils.showAd(ad,holder.mExpressContainer, mActivity, null);
                                }
                                @Override
                                public void fail(String msg) {

                                }
                                @Override
                                public void error(String msg) {

                                }
                                @Override
                                public void close(String msg)
                                {

                                }
                                @Override
                                public void onTimeout(String msg)
                                {

                                }
                            },false);
                        }
                    }
                }
            });
        }catch (Exception e){
            // Failures while building or sending the request are only logged at debug level, and
            // no ad is shown.
            LogUtil.d(TAG,"getPlatformAd"+e.getMessage());
        }
    }
}
