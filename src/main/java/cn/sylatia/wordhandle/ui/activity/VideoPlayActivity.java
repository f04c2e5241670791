/*
 * Shows a paged list of videos and plays the chosen one in a single VideoView. onCreate reads the
 * intent extras, installs a default controller and wires pull-to-refresh and load-more to
 * loadDataStart, which fetches one page. setData parses the page, stores its first row for the
 * play button and replaces or appends the adapter rows. A row tap or the play button resolves a
 * stream URL, through BiliUtil or the row's link, and hands it to playVideo1, which rebuilds the
 * controller and starts playback. Lifecycle callbacks pause, resume and release the player, and a
 * banner ad path fills mExpressContainer.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.AdConfig;
import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.request.VideoListReq;
import cn.sylatia.wordhandle.ui.adapter.VideoTypeAdapter;
import cn.sylatia.wordhandle.ui.adapter.holder.VideoTypeViewHolder;
import cn.sylatia.wordhandle.util.BiliUtil;
import cn.sylatia.wordhandle.util.HomeKeyWatcher;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestPlatAd;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayActivity extends TitleBaseActivity {

    private static final String TAG = "VideoPlayActivity";
    /**
     * The one player view reused for every video; each play path releases it before setting a new
     * URL.
     */
    @BindView(R.id.player)
    VideoView dkPlayer;

    @BindView(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    @BindView(R.id.rcl_video_list)
    RecyclerView mRecyclerView;
    private VideoTypeAdapter videoTypeAdapter;
    private StandardVideoController controller;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Only one of these picks the list request: loadDataStart uses items_id when video_type is
     * null or empty, and video_type otherwise.
     */
    String items_id;
    String video_type;
    private String title;
    /**
     * Row that the play button starts. It stays null until setData receives a non-empty page, so
     * an early tap on the play button does nothing.
     */
    private VideoInfoBean videoInfoBean;
    /**
     * Replaced on each play; onBackPressed reads it to tell whether the player is in fullscreen.
     */
    private ControlWrapper wrapper;
    /**
     * Number of the last page requested; the refresh listener and the error and empty paths below
     * move it.
     */
    private int page_index = 1;
    /**
     * Host view into which AdCommonUtils renders the banner ad.
     */
    private FrameLayout mExpressContainer;

    @Override
    public int getContentViewId() {
        return R.layout.activity_vedio_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any @BindView field is used below, or dkPlayer, mRefreshLayout
        // and the others are still null.
        ButterKnife.bind(this);

        mExpressContainer = findViewById(R.id.express_container);

        tv_title.setText(R.string.course);
        // getStringExtra returns null for a missing extra; TextUtils.isEmpty in loadDataStart
        // treats null the same as an empty string.
        video_type = getIntent().getStringExtra("video_type");
        items_id = getIntent().getStringExtra("items_id");
        title = getIntent().getStringExtra("title");
        controller = new StandardVideoController(this);
        dkPlayer.setEnableAudioFocus(false);
        //设置控制器
        StandardVideoController controller = new StandardVideoController(this);
        // The title text "resource" stays until playVideo1 installs a new controller carrying the
        // real video title.
        controller.addDefaultControlComponent("resource", false);
        dkPlayer.setVideoController(controller);

        // A staggered grid with a span count of 1 lays the rows out as a single vertical column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        videoTypeAdapter = new VideoTypeAdapter(this, new VideoTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(VideoTypeViewHolder holder, VideoInfoBean videoInfoBean) {
                try {
                    // A row whose author is "bilibili" and whose source link is non-empty has its
                    // source link passed as the cid to an asynchronous BiliUtil lookup. Any other
                    // row plays getLink() directly; for example, author "bilibili" with an empty
                    // source link takes the direct branch.
                    if (StringUtils.equals(videoInfoBean.getAuthor(), "bilibili")
                            && !StringUtils.isEmpty(videoInfoBean.getSourceLink())) {
                        String videoId = videoInfoBean.getVideoId();
                        String cid = videoInfoBean.getSourceLink();
                        BiliUtil.getUrl(videoId, cid, new BiliUtil.BiliListener() {
                            @Override
                            public void success(String url) {
                                // runOnUiThread keeps the player and view calls on the main
                                // thread, whatever thread BiliUtil calls back on.
                                runOnUiThread(() -> playVideo1(videoInfoBean, url));
                            }

                            @Override
                            public void error(String err) {
                                runOnUiThread(() -> Toast.makeText(MyApplication.getAppContext(), "播放地址出错啦", Toast.LENGTH_SHORT).show());
                            }
                        });
                    } else {
                        playVideo1(videoInfoBean, videoInfoBean.getLink());
                    }
                } catch (Exception e) {
                    // A failure while preparing playback is only logged, and nothing starts
                    // playing.
                    Log.d(TAG, "onClick: " + "================出错了!");
                }
            }
        });
        mRecyclerView.setAdapter(videoTypeAdapter);
        mRefreshLayout.setDisableLoadMore(false);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            // Refresh resets the page counter to 1, and each load-more increments it before
            // requesting, giving pages 1, 2, 3 and so on. A load-more that fails or finds no rows
            // steps it back, so the next load-more asks for the same page again.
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
        // Starts a refresh right away, which runs onRefreshing and loads page 1 when the screen
        // opens.
        mRefreshLayout.autoRefresh(false);
    }

    /**
     * Plays a URL under a plain title, stores the new controller in the field, binds it to
     * dkPlayer and rebuilds wrapper before starting.
     */
    private void playVideo(String title, String url) {
        dkPlayer.release();
        controller = new StandardVideoController(this);
        controller.setMediaPlayer(dkPlayer);
        wrapper = new ControlWrapper(dkPlayer, controller);
        dkPlayer.setUrl(url);
        dkPlayer.setEnableAudioFocus(false);
        dkPlayer.setVideoController(controller);
        controller.addDefaultControlComponent(title, false);
        //隐藏开始按钮
        ivPlay.setVisibility(View.GONE);
        dkPlayer.start();
    }

    /**
     * Each call releases the current stream, sets the URL and builds a fresh controller, because
     * the title is fixed when the default components are added. It also refreshes wrapper so the
     * back button can leave fullscreen. Any exception is only printed, leaving the player
     * released.
     */
    public void playVideo1(VideoInfoBean videoInfoBean, String url) {
        try {
            dkPlayer.release();
            dkPlayer.setUrl(url);
            String title = videoInfoBean.getTitle();
            //设置控制器
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(title, false);
            dkPlayer.setVideoController(controller);
            // Must be rebuilt with the new controller, or fullscreen checks in onBackPressed would
            // query the controller that was replaced.
            wrapper = new ControlWrapper(dkPlayer, controller);
            //隐藏开始按钮
            ivPlay.setVisibility(View.GONE);
            dkPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as the title-based playVideo, except that it also switches dkPlayer to the ijk
     * player factory before setting the controller.
     */
    private void playVideo(VideoInfoBean videoInfoBean, String url) {
        dkPlayer.release();
        controller = new StandardVideoController(this);
        controller.setMediaPlayer(dkPlayer);
        wrapper = new ControlWrapper(dkPlayer, controller);
        dkPlayer.setUrl(url);
        dkPlayer.setEnableAudioFocus(false);
        dkPlayer.setPlayerFactory(IjkPlayerFactory.create());
        dkPlayer.setVideoController(controller);
        controller.addDefaultControlComponent(videoInfoBean.getTitle(), false);
        //隐藏开始按钮
        ivPlay.setVisibility(View.GONE);
        dkPlayer.start();
    }


    /**
     * Starts videoInfoBean using the same bilibili-or-direct routing as a row tap; iv_play is the
     * only view bound to this handler.
     */
    @OnClick({R.id.iv_play})
    protected void clickVip(View view) {
        switch (view.getId()) {
            case R.id.iv_play: {
                if (videoInfoBean == null) {
                    return;
                }
                if (StringUtils.equals(videoInfoBean.getAuthor(), "bilibili")
                        && !StringUtils.isEmpty(videoInfoBean.getSourceLink())) {
                    String videoId = videoInfoBean.getVideoId();
                    String cid = videoInfoBean.getSourceLink();
                    BiliUtil.getUrl(videoId, cid, new BiliUtil.BiliListener() {
                        @Override
                        public void success(String url) {
                            runOnUiThread(() -> playVideo1(videoInfoBean, url));
                        }

                        @Override
                        public void error(String err) {
                            runOnUiThread(() -> Toast.makeText(MyApplication.getAppContext(), "播放地址出错啦", Toast.LENGTH_SHORT).show());
                        }
                    });
                } else {
                    playVideo1(videoInfoBean, videoInfoBean.getLink());
                }
            }
            break;
        }
    }

    /**
     * Both branches handle the callback the same way. An error steps page_index back only for a
     * load-more, and both outcomes call refreshComplete so the spinner stops. A non-empty body
     * goes to setData.
     */
    public void loadDataStart(final int isRefreshOrLoadMore,
                              int pageIndex) {
        if (TextUtils.isEmpty(video_type)) {
            VideoListReq.getData(items_id, pageIndex, new StringCallback() {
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
                    // Only the unwrapped body is logged and parsed. When it is null or empty
                    // nothing further happens: there is no toast, and page_index is not stepped
                    // back on a load-more.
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
        } else {
            VideoListReq.getCodeData(video_type, pageIndex, new StringCallback() {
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
    }

    // isRefreshOrLoadMore: 0 = refresh, 1 = load more
    private void setData(int isRefreshOrLoadMore, String resp) {
        // A JSON syntax error is logged to UMCrash together with the body and leaves respBase
        // null, so it falls into the no-data branch below like an empty page.
        RespVideoBean respBase = null;
        try {
            Gson gson = new Gson();
            respBase = gson.fromJson(resp, RespVideoBean.class);
        } catch (JsonSyntaxException e) {
            UMCrash.generateCustomLog("VideoListResp JsonException", resp);
        }

        if (respBase != null && CollectionUtils.isNotEmpty(respBase.getRows())) {
            // videoInfoBean follows the latest non-empty page. For example, page 1 with rows A, B,
            // C stores A and replaces the list; a load-more that returns D, E stores D and
            // appends, so the list becomes A to E.
            if (respBase.getRows().size() > 0) {
                videoInfoBean = respBase.getRows().get(0);
            }

            if (isRefreshOrLoadMore == 0) {
                videoTypeAdapter.updateData(respBase.getRows());
            } else if (isRefreshOrLoadMore == 1) {
                videoTypeAdapter.appendData(respBase.getRows());
            }
        } else {
            // With page_index at 3 after a load-more, an empty or unparsable page sets it back to
            // 2 and the next load-more asks for page 3 again. A refresh with no rows leaves the
            // adapter's old rows in place.
            if (isRefreshOrLoadMore == 0) {
                ToastUtils.showShort("暂无数据");
            } else if (isRefreshOrLoadMore == 1) {
                page_index--;
                ToastUtils.showShort("没有更多数据了");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player follows the activity lifecycle: paused on stop, resumed on resume and
        // released on destroy.
        dkPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dkPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dkPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // wrapper is set by each play, so before any playback back finishes. In fullscreen, back
        // leaves fullscreen instead of closing the screen.
        if (wrapper == null) {
            finish();
        } else if (wrapper.isFullScreen()) {
            wrapper.toggleFullScreen(this);
        } else {
            finish();
        }
    }

    private HomeKeyWatcher mHomeKeyWatcher;

    private boolean pressedHome;

    private boolean isPlayer;

    private void initHomeKey() {
    }

    /**
     * 加载Banner广告
     */
    private void loadBannerAd() {
        // A banner is requested only when AdConfig reports ads open and the user is not a VIP. Any
        // exception is printed instead of thrown.
        try {
            if (AdConfig.getInstance().isAdOpen()) {
                if (LoginUtils.isVipUser()) {
                    LogUtil.d(TAG, "不加载广告");
                } else {
                    //加载广告
                    getPlatformAdBanner();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a banner request with fixed type, ids and app code, and a channel number read from
     * SharedPreferences key "channel_no" with a fixed default. A successful response is parsed and
     * handed to AdCommonUtils to render into mExpressContainer. Errors are only logged.
     */
    private void getPlatformAdBanner() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("banner");
            reqPlatAdBean.setAppId("YOUR_APP_ID");
            reqPlatAdBean.setAdsenseCode("YOUR_ADSENSE_CODE");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("channel_no", "huawei"));
            reqPlatAdBean.setAppCode("2.1.4");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d(TAG, "返回" + realResponse);
                    if (ResponseBaseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespPlatAdBean adBean = gson.fromJson(realResponse, RespPlatAdBean.class);
                        if (adBean != null && adBean.getData() != null) {
                            ReqAdParamBean data = adBean.getData();
                            // Only for platform "csjad" is the size overridden to 330 by 45 before
                            // the request; other platforms keep the size sent by the server.
                            if ("csjad".equals(data.getAdPlatform())) {
                                //穿山甲的话，要重设宽高
                                data.setWidth(330);
                                data.setHeight(45);
                            }
                            AdCommonUtils.sendAdRequest(data, VideoPlayActivity.this, VideoPlayActivity.this, mExpressContainer, null, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

}
