/*
 * Lists videos for one type code, fetched page by page with pull-to-refresh and load-more. The
 * "vedio_type" extra is sent with every request through getCodeData, and setData either replaces
 * or appends the adapter rows. Tapping a row opens VideoPlayActivity, passing the row's category
 * id, title and link as extras. The page counter follows the same refresh and step-back rules as
 * the player screen.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.AdConfig;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.request.VideoListReq;
import cn.sylatia.wordhandle.ui.adapter.VideoTypeAdapter;
import cn.sylatia.wordhandle.ui.adapter.holder.VideoTypeViewHolder;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;

public class VideoTypeActivity extends TitleBaseActivity {


    private static final String TAG = "VideoTypeActivity";
    @BindView(R.id.rv_type_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    private VideoTypeAdapter videoTypeAdapter;
    /**
     * Page last requested; refresh sets it to 1, while load-more raises it and steps it back on
     * failure or empty data.
     */
    private int page_index = 1;
    /**
     * Read from the "vedio_type" extra and passed unchanged to every getCodeData call.
     */
    String vedio_type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        vedio_type = getIntent().getStringExtra("vedio_type");
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        videoTypeAdapter = new VideoTypeAdapter(this, new VideoTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(VideoTypeViewHolder holder, VideoInfoBean bean) {
                // An activity started from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // which is set below.
                Intent intent = new Intent(VideoTypeActivity.this.getApplicationContext(),
                        VideoPlayActivity.class);
                // No "video_type" extra is set, so VideoPlayActivity reads it as null and loads
                // its list by items_id, using this category id.
                intent.putExtra("items_id", bean.getCategoryId());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("play_url", bean.getLink());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                VideoTypeActivity.this.getApplicationContext().startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(videoTypeAdapter);
        mRefreshLayout.setDisableLoadMore(false);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            // Refresh resets the counter to 1, and load-more increments it before requesting. A
            // load-more that fails or finds no rows steps it back, so that page is asked again.
            @Override
            public void onRefreshing() {
                page_index = 1;
                loadDataStart(0, page_index);
            }

            @Override
            public void onLoadingMore() {
                page_index++;
                loadDataStart(1, page_index);
            }
        });
        mRefreshLayout.setEnableSmoothRollbackWhenCompleted(true);
        //如果要让内容不满一屏时，也可以加载更多，请设置为false
        mRefreshLayout.setDisableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.autoRefresh(false);
    }

    @OnClick({R.id.iv_back})
    protected void clickBack(View view) {
        // Finishes the screen after any shared-element exit transition has run.
        supportFinishAfterTransition();
    }

    /**
     * Unlike the player screen there is no branch here: every page comes from getCodeData with
     * vedio_type. Errors step back only a load-more, and both outcomes stop the spinner.
     */
    public void loadDataStart(final int isRefreshOrLoadMore,
                              int pageIndex) {

        VideoListReq.getCodeData(vedio_type, pageIndex, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误：" + e.getMessage());
                if (isRefreshOrLoadMore == 1) {
                    page_index--;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                String resp = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", "返回：" + resp);
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (resp != null && !resp.isEmpty()) {
                    setData(isRefreshOrLoadMore, resp);
                }
            }
        });
    }

    // isRefreshOrLoadMore: 0 = refresh, 1 = load more
    private void setData(int isRefreshOrLoadMore, String resp) {
        // Unparsable JSON is logged to UMCrash and leaves respBase null, which takes the no-data
        // branch below.
        RespVideoBean respBase = null;
        try {
            Gson gson = new Gson();
            respBase = gson.fromJson(resp, RespVideoBean.class);
        } catch (JsonSyntaxException e) {
            UMCrash.generateCustomLog("VideoListResp JsonException", resp);
        }

        if (respBase != null && CollectionUtils.isNotEmpty(respBase.getRows())) {

            if (isRefreshOrLoadMore == 0) {
                videoTypeAdapter.updateData(respBase.getRows());
            } else if (isRefreshOrLoadMore == 1) {
                videoTypeAdapter.appendData(respBase.getRows());
            }
        } else {
            if (isRefreshOrLoadMore == 0) {
                ToastUtils.showShort("暂无数据");
            } else if (isRefreshOrLoadMore == 1) {
                // For example, a load-more for page 4 that returns no rows sets page_index back to
                // 3, so the next load-more asks for page 4 again.
                page_index--;
                ToastUtils.showShort("没有更多数据了");
            }
        }
    }

    /**
     * Checks the ad switch and VIP status; with ads open and a VIP user it only logs that no ad is
     * loaded.
     */
    private void showInsertAd() {
        if (AdConfig.getInstance().isAdOpen()) {
            if (LoginUtils.isVipUser()) {
                LogUtil.d(TAG, "不加载广告");
            }
        }
    }
}
