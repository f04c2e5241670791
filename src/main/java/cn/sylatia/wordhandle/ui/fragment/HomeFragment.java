/*
 * Shows the home screen: a two-column grid of recommended ad material paged by pull-to-refresh and
 * load-more, a grid of at most two free courses, and a promotion banner switched by remote config.
 * onCreateView binds the views, wires the refresh layout and starts a refresh, whose onRefreshing
 * calls loadDataStart; setData then replaces or appends rows in homeAdapter. initData fires the
 * config and course requests and builds the course grid. Every bound click and each course item
 * click first requires a login. requestPermission and onRequestPermissionsResult create an empty
 * note and open the editor once storage read access is granted.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.request.AdCodeListReq;
import cn.sylatia.wordhandle.http.request.ConfigListReq;
import cn.sylatia.wordhandle.http.response.AdCodeListResp;
import cn.sylatia.wordhandle.http.response.ConfigListResp;
import cn.sylatia.wordhandle.ui.activity.CourseDetailFreeActivity;
import cn.sylatia.wordhandle.ui.activity.HotkeyActivity;
import cn.sylatia.wordhandle.ui.activity.VideoTypeActivity;
import cn.sylatia.wordhandle.ui.activity.WelfareActivity;
import cn.sylatia.wordhandle.ui.activity.WordWebEditActivity;
import cn.sylatia.wordhandle.ui.adapter.HomeAdapter;
import cn.sylatia.wordhandle.ui.adapter.IndexHotCourseFreeAdapter;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.SizeUtils;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;
import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.Note;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;
    @BindView(R.id.rcl_video_group)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_introduction)
    View btn_introduction;
    @BindView(R.id.btn_advanced)
    View btn_advanced;
    @BindView(R.id.btn_senior)
    View btn_senior;
    @BindView(R.id.iv_hotkey)
    View iv_hotkey;

    private HomeAdapter homeAdapter;
    /**
     * Shared by the refresh listener, loadDataStart's error handler and setData; it holds the page
     * the latest load-more asked for.
     */
    private int page_index = 1;
    @BindView(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    //轮播列表

    private List<AdMaterialBean> bannerList = new ArrayList<>();
    private List<Object> imageUrlData = new ArrayList<>();
    private IndexHotCourseFreeAdapter indexHotCourseAdapter;
    /**
     * Backs indexHotCourseAdapter; setDataList refills this same list in place, so the adapter
     * never needs a new list instance.
     */
    private List<VideoInfoBean> hotCourseList = new ArrayList<>();
    /**
     * Looked up with findViewById in onCreateView rather than bound, so the binding's unbind does
     * not clear it.
     */
    private RecyclerView rvFree;
    @BindView(R.id.promotion_item)
    RelativeLayout promotion_item;
    @BindView(R.id.promotion_close_img)
    ImageView promotion_close_img;

    @BindView(R.id.promotion_logo_img)
    ImageView promotion_logo_img;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;

    //创建对象
    public static HomeFragment newInstance(String text) {
        // Putting the text in the arguments Bundle keeps it across fragment recreation, where
        // onCreate reads it back.
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and mContentText then
        // stays null.
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before any use of the annotated fields below; it also attaches the
        // click handlers that call clickClass.
        ButterKnife.bind(this, view);
        // Two-column grid for the ad material rows that loadDataStart and setData supply.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(getActivity());
        mRecyclerView.setAdapter(homeAdapter);
        rvFree = view.findViewById(R.id.rv_free);
        // Passing false turns load-more on, so the layout can call onLoadingMore below.
        mRefreshLayout.setDisableLoadMore(false);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            // A refresh resets page_index to 1. Each load-more increments it before the request, so
            // the first load-more after a refresh asks for page 2. A load-more that fails or finds
            // no rows steps it back, so that page is asked again.
            @Override
            public void onRefreshing() {
                page_index = 1;
                loadDataStart(0, 1);
            }
            @Override
            public void onLoadingMore() {
                page_index++;
                loadDataStart(1, page_index);
            }
        });
        mRefreshLayout.setEnableSmoothRollbackWhenCompleted(true);
        mRefreshLayout.setDisableLoadMoreWhenContentNotFull(true);
        // Starts a refresh at once, which runs onRefreshing and requests page 1 of the ad list;
        // initData then runs in this same call.
        mRefreshLayout.autoRefresh(false);
        initData();
        return view;
    }
     /**
     * description 获取推荐分类视频数据
     */
    private void setDataList(String categoryId) {
        // The outer catch covers only exceptions thrown while building and sending the request;
        // network failures arrive in onError, which just logs them.
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            // Always page 1: the course list is fetched once and never paged.
            reqVideoBean.setPageSize(String.valueOf(10));
            reqVideoBean.setPageIndex(String.valueOf(1));
            reqVideoBean.setAppId("word_handle");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d(TAG,"网络错误:" + e.getMessage());
                }
                @Override
                public void onResponse(String response, int id){
                    //解密数据
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    //log输出结果
                    LogUtil.d(TAG,"返回:" + realResponse);
                    Gson gson = new Gson();
                    RespVideoBean data = null;
                    try {
                        // A body that is not valid JSON leaves data null after the crash log, so
                        // the list keeps whatever rows it already had.
                        data = gson.fromJson(realResponse,RespVideoBean.class);
                    } catch (JsonSyntaxException e) {
                        UMCrash.generateCustomLog("RespVideoBean JsonException", realResponse);
                    }
                    // Any code other than "0", or a null row list, is ignored without a message.
                    if (data != null && "0".equals(data.getCode())&& data.getRows() != null){
                        // At most two items are kept. With 10 rows only indices 0 and 1 are added;
                        // with 2 or fewer rows all are added. They replace the rows of an earlier
                        // call, so a recreated view shows each course once.
                        hotCourseList.clear();
                        if (data.getRows().size() > 2){
                            for (int i = 0; i < data.getRows().size(); i++){
                                if (i < 2){
                                    hotCourseList.add(data.getRows().get(i));
                                }
                            }
                        }else {
                            hotCourseList.addAll(data.getRows());
                        }
                        indexHotCourseAdapter.notifyDataSetChanged();
                    }
                }
             });
        } catch (Exception e) {
            e.printStackTrace();
       }
    }
    /**
     * Called once per view creation from onCreateView, after binding, because it uses rvFree and
     * its responses change promotion_item and hotCourseList.
     */
    private void initData() {
        //活动开关
        getConfigData("app.activity.switch");
        //推荐分类视频数据
        setDataList("3491");
        //课程推荐数据
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        indexHotCourseAdapter = new IndexHotCourseFreeAdapter(getActivity(), hotCourseList);
        rvFree.setLayoutManager(layoutManager);
        rvFree.setAdapter(indexHotCourseAdapter);
        rvFree.setFocusable(false);
        rvFree.setNestedScrollingEnabled(false);
        // Each item gets 5dp above and 2.5dp on its other sides, so two stacked items sit 7.5dp
        // apart (2.5 bottom plus 5 top) and two side-by-side items 5dp apart (2.5 plus 2.5).
        rvFree.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SizeUtils.dip2px(getContext(), 5);
                outRect.bottom = SizeUtils.dip2px(getContext(), 2.5f);
                outRect.left = SizeUtils.dip2px(getContext(), 2.5f);
                outRect.right = SizeUtils.dip2px(getContext(), 2.5f);
            }
        });
        // Logged-out users are sent to login instead; logged-in users open the course detail with
        // only the tapped position passed as clickPosition. The catch also absorbs a position past
        // the end of hotCourseList.
        indexHotCourseAdapter.setOnItemClickListener(position -> {
            try {
                if (!ResponseUtils.isLogin()) {
                    new LoginUtils(requireActivity()).authLogin();
                    return;
                }
                VideoInfoBean videoInfoBean = hotCourseList.get(position);
                Intent courseIntent = new Intent(getContext(), CourseDetailFreeActivity.class);
                courseIntent.putExtra("clickPosition", position);
                startActivity(courseIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 获取DaoManager实例


        daoManager = DaoManager.getInstance(getActivity());

    }
    /**
     * The login check runs before the switch, so while logged out even the close icon opens login
     * instead of hiding the banner.
     */
    @OnClick({R.id.btn_introduction, R.id.btn_advanced, R.id.btn_senior , R.id.iv_hotkey, R.id.promotion_logo_img, R.id.promotion_close_img})
    protected void clickClass(View view) {
        if (!ResponseUtils.isLogin()) {
            new LoginUtils(requireActivity()).authLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_introduction:
                // The three level buttons share VideoTypeActivity and differ only in the type key
                // and title.
                startClassActivity("introduction", getString(R.string.title_introduction), VideoTypeActivity.class);
                break;
            case R.id.btn_advanced:
                startClassActivity("advanced", getString(R.string.title_advanced), VideoTypeActivity.class);
                break;
            case R.id.btn_senior:
                startClassActivity("senior", getString(R.string.title_senior), VideoTypeActivity.class);
                break;
            case R.id.iv_hotkey:
                Intent hotkeyIntent = new Intent(getContext(), HotkeyActivity.class);
                startActivity(hotkeyIntent);
                break;

            case R.id.promotion_logo_img:
                Intent welfareIntent = new Intent(getContext(), WelfareActivity.class);
                welfareIntent.putExtra("sourceTitle","活动");
                startActivity(welfareIntent);
                break;
            case R.id.promotion_close_img:
                // Hiding is only local: a later getConfigData response, as on the next view
                // creation, can show the banner again.
                promotion_item.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * Assigned in initData and used by createNote, so createNote depends on initData having run
     * for this view.
     */
    private DaoManager daoManager ;
    // 定义常量用于请求权限的码
    private static final int RC_EXTERNAL_STORAGE_PERM = 123;

    // 定义需要请求的权限
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * From API 23 it checks read access to external storage and either requests it, continuing in
     * onRequestPermissionsResult, or creates the note directly; below API 23 it returns without
     * doing anything.
     */
    private void requestPermission() {
        //android 6.0 之后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasExternalStorage = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasExternalStorage != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(STORAGE_PERMISSIONS, RC_EXTERNAL_STORAGE_PERM);
            } else {
                //已经有权限了
                createNote();
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // RC_EXTERNAL_STORAGE_PERM tells this fragment's storage request apart from other
        // permission results.
        if(requestCode == RC_EXTERNAL_STORAGE_PERM)  {
            // Only the first result is checked because STORAGE_PERMISSIONS holds a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取到了权限
                createNote();
            } else {

                // The confirm handler is empty, so after a denial no note is created and the user
                // stays on this screen.
                new XPopup.Builder(requireActivity())
                        .asConfirm("提示", "您拒绝了授权存储权限,将不能正常使用文档编写功能",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                })
                        .show();
            }
        }
    }
    public void createNote(){
        // The editor opens only for a returned note with a positive id; a null note or an id of 0
        // leaves the user here.
        Note note = daoManager.createNote("",1L);
        if (note != null && note.getId()  > 0){
            Intent noteIntent = new Intent(getActivity(), WordWebEditActivity.class);
            noteIntent.putExtra("noteId",note.getId());
            startActivity(noteIntent);
        }
    }

    /**
     * Both extras are plain strings; the type key is spelled vedio_type, and whatever reads it has
     * to use the same spelling.
     */
    private void startClassActivity(String videoType, String title, Class<?> tClass) {
        Intent intent = new Intent();
        intent.setClass(getContext(), tClass);
        intent.putExtra("vedio_type", videoType);
        intent.putExtra("title", title);

        getContext().startActivity(intent);
    }

   /**
     * 获取首页推荐广告素材数据
     */

    public void loadDataStart(int isRefreshOrLoadMore,int pageIndex){

        // isRefreshOrLoadMore is 0 for a refresh and 1 for a load-more; the callback captures it
        // and hands it to setData, which then replaces or appends rows. pageIndex is sent along
        // with the "home_recommend" code.
        AdCodeListReq.getData("home_recommend",pageIndex, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.d("tag_http","网络错误："+e.getMessage());
                // Only a failed load-more rolls page_index back; a failed refresh leaves it at 1.
                if (isRefreshOrLoadMore == 1) {
                    page_index--;
                }
                // The null check covers a callback that arrives after the binding's unbind has
                // cleared mRefreshLayout.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
            }
            @Override
            public void onResponse(String response, int i) {
                //解密数据
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                //log输出结果
                LogUtil.d("tag_http","返回："+ realResponse);
                // The spinner stops before parsing, so it stops even when the body turns out empty
                // or invalid.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                // A null or empty body skips setData, so no toast shows and a load-more keeps its
                // raised page_index.
                if (realResponse != null && !realResponse.isEmpty()){
                    setData(isRefreshOrLoadMore,realResponse);
                }
            }
        });


    }
    /**
     * Shared by refresh and load-more responses; isRefreshOrLoadMore picks both the toast text and
     * whether rows replace or extend the list.
     */
    private void setData(int isRefreshOrLoadMore, String realResponse) {
        AdCodeListResp adCodeListRespData = null;
        try {
            adCodeListRespData = new Gson().fromJson(realResponse, AdCodeListResp.class);
        } catch (JsonSyntaxException e) {
            // After logging, adCodeListRespData stays null and falls into the empty-page branch
            // below.
            UMCrash.generateCustomLog("AdCodeListResp JsonException", realResponse);
        }
        // An empty or unparsable page shows "暂无数据" on refresh and "没有更多数据了" on load-more,
        // and steps page_index back, so the next load-more asks for the same page again.
        if (adCodeListRespData == null || adCodeListRespData.getData() == null || !CollectionUtils.isNotEmpty(adCodeListRespData.getData().getDataList())) {
            if (isRefreshOrLoadMore == 0) {
                ToastUtils.showShort("暂无数据");
            } else if (isRefreshOrLoadMore == 1) {
                page_index--;
                ToastUtils.showShort("没有更多数据了");
            }
            return;
        }
        // isRefreshOrLoadMore 0 replaces the list and 1 appends to it. Any other value, even with
        // data present, changes nothing.
        if (isRefreshOrLoadMore == 0) {
            homeAdapter.updateData(adCodeListRespData.getData().getDataList());
        } else {
            if (isRefreshOrLoadMore == 1) {
                homeAdapter.appendData(adCodeListRespData.getData().getDataList());
            }
        }


    }

    /**
     * 描述：获取活动开关
     */
    private void getConfigData(String configType) {
        // Reads only the first config entry for configType and shows promotion_item only when its
        // value is "0"; any other value, null included, hides it.
        try {
            ConfigListReq.getData(configType, new StringCallback() {
                // Nothing happens on failure, so promotion_item keeps the visibility it already
                // had.
                @Override
                public void onError(Call call, Exception e, int i) {
                    //请求数据错误
                }

                @Override
                public void onResponse(String response, int i) {
                    //解密数据
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    ConfigListResp configListResp = null;
                    try {
                        configListResp = new Gson().fromJson(realResponse, ConfigListResp.class);
                    } catch (JsonSyntaxException e) {
                        UMCrash.generateCustomLog("ConfigListResp JsonException", realResponse);
                    }
                    // An unparsable or empty list also returns early and leaves the banner as it
                    // is.
                    if (configListResp == null || !CollectionUtils.isNotEmpty(configListResp.getData())) {
                        return;
                    }
                    ConfigListResp.DataBean dataBean = configListResp.getData().get(0);
                    if (dataBean == null) {
                        return;
                    }
                    if ("0".equals(dataBean.getConfigValue())) {
                        //0开启
                        promotion_item.setVisibility(View.VISIBLE);
                    } else {
                        promotion_item.setVisibility(View.GONE);
                    }


                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while sending the request, and just logs them.
            LogUtil.e(TAG, "error=====" + e.getMessage());
        }
    }

}
