/*
 * Shows a pageable list of course videos for the type given to newInstance, loaded from the server
 * one page at a time through a pull-to-refresh layout. onCreateView binds views and reads the
 * type. It then sets an adapter whose item click chooses between login, the recharge screen and
 * video playback, and starts an automatic refresh. Refresh and load-more both go through
 * loadDataStart, where taskType 0 means refresh and 1 means load more. Its callback ends the
 * refresh animation and hands the payload to setData, which parses it and either replaces or
 * appends the adapter's rows, while page_index is the shared counter these steps move.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.request.VideoListReq;
import cn.sylatia.wordhandle.pay.PayConfig;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.VideoPlayActivity;
import cn.sylatia.wordhandle.ui.adapter.VideoTypeAdapter;
import cn.sylatia.wordhandle.ui.adapter.holder.VideoTypeViewHolder;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;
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

public class StudyCourseListFragment extends Fragment {

    /**
     * Filled from the vedio_type argument in onCreateView; stays null if no arguments were set,
     * and is passed as-is to the request.
     */
    String vedio_type;

    @BindView(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_video_type)
    RecyclerView mRecyclerView;

    private VideoTypeAdapter videoTypeAdapter;
    /**
     * Page most recently requested; the refresh listener below sets and advances it.
     */
    private int page_index = 1;

    public static StudyCourseListFragment newInstance(String text) {
        StudyCourseListFragment fragment = new StudyCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vedio_type", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_course_list_fragment, container, false);
        // Binding must happen before mRefreshLayout or mRecyclerView is used below.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vedio_type = bundle.getString("vedio_type");
        }
        // A one-span vertical staggered grid, so the items stack in a single column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        videoTypeAdapter = new VideoTypeAdapter(getActivity(),
                new VideoTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(VideoTypeViewHolder holder, VideoInfoBean item) {
                        // A user who is not logged in is sent to login. A logged-in user plays the
                        // video when payment is switched off. When payment is on, only a VIP user
                        // plays it and anyone else is sent to RechargeActivity.
                        if (!ResponseUtils.isLogin()) {
                            new LoginUtils(getActivity()).authLogin();

                        } else {
                            if (PayConfig.getInstance().isPayOpen()) {
                                if (ResponseUtils.isVipUser()) {
                                    //已付费用户
                                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                                    intent.putExtra("items_id", item.getCategoryId());
                                    intent.putExtra("title", item.getTitle());
                                    intent.putExtra("play_url", item.getLink());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                } else {
                                    getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
                                }
                            } else {
                                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                                intent.putExtra("items_id", item.getCategoryId());
                                intent.putExtra("title", item.getTitle());
                                intent.putExtra("play_url", item.getLink());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }

                        }

                    }
                });
        mRecyclerView.setAdapter(videoTypeAdapter);
        mRefreshLayout.setDisableLoadMore(false);
        mRefreshLayout.materialStyle();

        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            // Refresh resets the page counter to 1 and each load-more increments it first, so pages
            // are requested as 1, 2, 3 and so on. A load-more that fails or finds no rows steps it
            // back, so that page is asked again.
            @Override
            public void onRefreshing() {
                page_index = 1;
                loadDataStart(0, page_index);
            }

            @Override
            public void onLoadingMore() {
                loadDataStart(1, ++page_index);
            }
        });

        mRefreshLayout.setEnableSmoothRollbackWhenCompleted(true);
        // Load-more stays off while the list is shorter than the screen, so a first page that does
        // not fill it cannot trigger page 2.
        mRefreshLayout.setDisableLoadMoreWhenContentNotFull(true);
        // Triggers onRefreshing straight away, so page 1 loads as soon as the view is created.
        mRefreshLayout.autoRefresh(false);

        return view;
    }

    /**
     * taskType decides how setData treats the rows (0 replaces the list, 1 appends), and pageIndex
     * is sent with vedio_type in the request.
     */
    public void loadDataStart(int taskType, int pageIndex) {
        VideoListReq.getCodeData(vedio_type, pageIndex, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.d("tag_http", "网络错误：" + e.getMessage());
                if (taskType == 1) {
                    page_index--;
                }
                // The callback is asynchronous and can arrive when the layout field is null, so it
                // is checked before use.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int i) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", "返回：" + realResponse);
                // The spinner is stopped before the payload is checked, so a null or empty body
                // still ends the refresh while the list stays as it was.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (realResponse == null || realResponse.isEmpty()) {
                    return;
                }
                setData(taskType, realResponse);
            }
        });
    }

    private void setData(int taskType, String realResponse) {
        RespVideoBean videoListResp = null;

        // A malformed body is logged to UMCrash with its full text and leaves videoListResp null,
        // which falls into the no-data branch below.
        try {
            Gson gson = new Gson();
            videoListResp = gson.fromJson(realResponse, RespVideoBean.class);
        } catch (JsonSyntaxException e) {
            UMCrash.generateCustomLog("VideoListResp JsonException", realResponse);
        }

        // A null response or a null or empty row list counts as no data; on refresh the current
        // list is kept and a toast is shown.
        if (videoListResp == null || !CollectionUtils.isNotEmpty(videoListResp.getRows())) {
            if (taskType == 0) {
                //刷新
                ToastUtils.showShort("暂无数据");
            } else if (taskType == 1) {
                page_index--;
                ToastUtils.showShort("没有更多数据了");
            }
            return;
        } else {
            // Refresh replaces the adapter contents with the first page; load-more appends the new
            // page after what is already shown.
            if (taskType == 0) {
                //刷新
                videoTypeAdapter.updateData(videoListResp.getRows());
            } else if (taskType == 1) {
                videoTypeAdapter.appendData(videoListResp.getRows());
            }
        }

    }
}
