/*
 * Shows a two-column grid of free course videos fetched from the video service and plays the
 * chosen one in an embedded player. The starting index comes from the launching intent's
 * "clickPosition" extra. Once the list arrives, the cover, title and view count for that index are
 * filled in. Tapping the cover, the play button or a grid item goes through setDataDetail. It
 * either plays the item's link directly or first resolves a playable URL through BiliUtil, then
 * hands the URL to playVideo. courseVideoList and currentPosition are the state these steps share,
 * and the player is paused when the activity pauses and released on destroy.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.ui.adapter.IndexHotCourseFreeAdapter;
import cn.sylatia.wordhandle.util.BiliUtil;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.newutil.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 类说明：课程列表的详情。
 */
public class CourseDetailFreeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CourseDetailActivity";

    private PromptDialog promptDialog;
    private ImageView ivBack;
    //标题
    private TextView mTxtClassTitle;

    //播放相关
    private VideoView dkPlayer;
    private ImageView currVideoImg;
    private RelativeLayout videoContainer;
    //播放按钮
    private ImageView icPlayBtn;
    //当前播放视频信息
    private TextView currVideoTitle;
    private TextView currVideoViews;
    //列表
    private RecyclerView courseRecView;
    private IndexHotCourseFreeAdapter mCourseListDataAdapter;

    //当前选择视频信息
    private int currentPosition = 0;
    /**
     * Holds the fetched videos by index. The grid adapter is built over it in initData, and
     * setDataList appends rows and then notifies the adapter. updateVideoInfo, setDataDetail and
     * playVideo all read items from it by position.
     */
    private List<VideoInfoBean> courseVideoList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 15;
    private int total = 0;
    private int totalPage = 1;
    private boolean loadFlag = true;
    private boolean showMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        //设置状态栏背景透明
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
        initData();
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        ivBack = findViewById(R.id.iv_back);
        mTxtClassTitle = findViewById(R.id.txt_class_title);
        ivBack.setOnClickListener(this);
        //设置顶部导航栏的高度
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        //播放器
        dkPlayer = findViewById(R.id.dk_player);
        //视频背景
        videoContainer = findViewById(R.id.video_detail_container);
        currVideoImg = findViewById(R.id.curr_video_img);
        //播放按钮
        icPlayBtn = findViewById(R.id.ic_play_btn);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);

        //列表
        courseRecView = findViewById(R.id.detail_rec_view);

        videoContainer.setOnClickListener(this);
        icPlayBtn.setOnClickListener(this);
    }

    private void initData() {
        //获取选中的位置
        currentPosition = getIntent().getIntExtra("clickPosition", 0);
        //列表
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The adapter receives courseVideoList while it is still empty. The grid fills once
        // setDataList's response appends rows and calls notifyDataSetChanged.
        mCourseListDataAdapter = new IndexHotCourseFreeAdapter(this, courseVideoList);
        courseRecView.setLayoutManager(manager);
        courseRecView.setAdapter(mCourseListDataAdapter);

        //加载数据
        setDataList("3491");

        // A grid tap replaces currentPosition and starts playback at once. Afterwards the cover
        // and the play button also play the tapped item.
        mCourseListDataAdapter.setOnItemClickListener(new IndexHotCourseFreeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //当前位置的播放
                currentPosition = pos;
                setDataDetail(currentPosition);
            }
        });
    }

    private void setDataList(String categoryId) {
        try {
            // The request is fixed to page "1" with page size "20" for whatever category id the
            // caller passes.
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setAppId("word_handle");
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setPageSize("20");
            reqVideoBean.setPageIndex("1");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before parsing. If Gson
                    // rejects it, the body is sent as a custom UMCrash log and resp stays null, so
                    // nothing is shown.
                    response = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d(TAG, "返回:" + response);
                    Gson g = new Gson();
                    RespVideoBean resp = null;
                    try {
                        resp = g.fromJson(response, RespVideoBean.class);
                    } catch (JsonSyntaxException e) {
                        UMCrash.generateCustomLog("RespVideoBean JsonException", response);
                    }
                    // Rows are appended only for code "0" with a non-null row list. The cover and
                    // text are then filled in only if currentPosition exists in the list; for
                    // example, clickPosition 25 with 20 rows leaves them unchanged.
                    if (resp != null && "0".equals(resp.getCode()) && resp.getRows() != null) {
                        //加载数据
                        courseVideoList.addAll(resp.getRows());
                        //通知数据更新
                        mCourseListDataAdapter.notifyDataSetChanged();
                        //更新封面和文本信息
                        if (currentPosition < courseVideoList.size()) {
                            updateVideoInfo(currentPosition);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新封面和文本信息
     *
     * @param pos 位置
     */
    private void updateVideoInfo(int pos) {
        // pos must be below courseVideoList.size(); the caller checks it.
        currVideoTitle.setText(courseVideoList.get(pos).getTitle());
        currVideoViews.setText(courseVideoList.get(pos).getUpVote() + "次观看");

        // Before playback, the cover is one of four bundled images picked by position modulo 4.
        // For example, pos 6 gives 6 % 4 = 2 and free3. playVideo later replaces it with the
        // video's own cover image.
        int value = pos % 4;
        if (value == 0) {
            currVideoImg.setImageResource(R.drawable.free1);
        } else if (value == 1) {
            currVideoImg.setImageResource(R.drawable.free2);
        }else if (value == 2) {
            currVideoImg.setImageResource(R.drawable.free3);
        } else {
            currVideoImg.setImageResource(R.drawable.free4);
        }
    }

    public void setDataDetail(int position) {
        // Before the list has loaded, or past its end, there is nothing to play.
        if (position >= courseVideoList.size()) {
            return;
        }
        VideoInfoBean info = courseVideoList.get(position);
        try {
            // Items whose author is not "bilibili", or that have no source link, play their stored
            // link directly. The others need a playable URL resolved through BiliUtil first.
            if (!StringUtils.equals(info.getAuthor(), "bilibili") || StringUtils.isEmpty(info.getSourceLink())) {
                playVideo(info.getLink(), position);
                return;
            }
            // The first argument joins the video id with itself around an underscore, so id 42
            // gives "42_42".
            BiliUtil.getUrl(info.getVideoId() + "_" + info.getVideoId(), info.getSourceLink(), new BiliUtil.BiliListener() {
                @Override
                public void success(String url) {
                    Log.d("xxxxxxx", "id=========: " + info.getVideoId() + "_" + info.getVideoId() + "    url = " + url);

                    // playVideo touches views and the player, so the resolved URL is handed to it
                    // on the UI thread.
                    runOnUiThread(() -> {
                        playVideo(url, position);
                    });

                }

                @Override
                public void error(String msg) {
                    Toast.makeText(CourseDetailFreeActivity.this, "播放地址出错啦", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放视频
    private void playVideo(String videoUrl, int position) {
        // The cover, title and view count are set again from the item. Here the cover is loaded
        // from the video's own image through Glide rather than from the bundled placeholders.
        VideoInfoBean info = courseVideoList.get(position);
        Glide.with(this).load(info.getCoverImage()).into(currVideoImg);
        currVideoTitle.setText(info.getTitle());
        currVideoViews.setText(info.getUpVote() + "次观看");

        // Releasing first stops any video already playing before the new URL is set, so switching
        // items starts from a fresh player.
        dkPlayer.release();
        LogUtil.d(TAG, "dkPlayer url = " + info.getLink());

        dkPlayer.setUrl(videoUrl);
        // The cover, its container and the play button are hidden so the player view shows. This
        // class only ever sets them to GONE.
        currVideoImg.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        icPlayBtn.setVisibility(View.GONE);
        // A new controller carrying the video's title is attached on each play.
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(info.getTitle(), false);
        dkPlayer.setVideoController(controller);
        dkPlayer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.supportFinishAfterTransition();
                break;
            // Tapping the cover area or the play button plays whatever currentPosition holds. That
            // is the intent's clickPosition until a grid item is tapped.
            case R.id.video_detail_container:
            case R.id.ic_play_btn:
                setDataDetail(currentPosition);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        this.supportFinishAfterTransition();
    }

    /**
     * Playback is paused whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dkPlayer.pause();
    }

    /**
     * The player is released once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dkPlayer.release();
    }
}
