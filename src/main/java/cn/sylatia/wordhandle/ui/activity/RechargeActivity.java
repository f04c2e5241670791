/*
 * Runs the paid-membership purchase screen. It loads the product list into a sideways list and
 * shows the agreement links and payment rows (1 = WeChat, 2 = Alipay) that fit the selected
 * product and the payment SDK flags in InitPayConfig. It also fills a ViewFlipper with recent
 * successful orders. The pay button asks the server for order info and passes the reply to the
 * WeChat or Alipay helper. rechargeList, currentPosition and payType are shared by the click
 * handlers and the network callbacks. The views must be bound and looked up in onCreate before any
 * listener or callback touches them.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.bean.OrderReqBean;
import cn.sylatia.wordhandle.http.request.GetOrderInfoReq;
import cn.sylatia.wordhandle.http.response.GetOrderInfoResp;
import cn.sylatia.wordhandle.pay.alipay.AlipayUtils;
import cn.sylatia.wordhandle.pay.alipay.NotifyListener;
import cn.sylatia.wordhandle.pay.wxpay.WXPayUtil;
import cn.sylatia.wordhandle.ui.adapter.RechargeAdapter;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.SuccOrderBean;
import com.zsxf.framework.bean.SuccOrderDataBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.util.EmptyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;

public class RechargeActivity extends TitleBaseActivity {

    @BindView(R.id.iv_back)
    protected ImageView iv_back;
    @BindView(R.id.rechage_rec_view)
    protected RecyclerView rechageRecView;

    private RechargeAdapter rechargeAdapter;

    /**
     * Starts empty and is replaced by the list from the product response. The adapter gets the
     * same data through updateData.
     */
    private List<RechageBean> rechargeList = new ArrayList<>();

    /**
     * Index into rechargeList of the selected product. Item clicks change it only when the
     * position is in range, and 0 is what showXy reads after the first load.
     */
    private int currentPosition = 0;

    private String TAG = "RechargeActivity";

    @BindView(R.id.layout_zhifubao)
    RelativeLayout layout_zhifubao;
    @BindView(R.id.layout_weixin)
    RelativeLayout layout_weixin;
    @BindView(R.id.iv_pay_type_weixin)
    ImageView ivWeiXin;
    @BindView(R.id.iv_pay_type_zhifubao)
    ImageView ivZhiFuBao;

    //默认微信支付
    private int payType = 1;

    private PromptDialog promptDialog;

    private TextView tvYhxy;
    private TextView tvYszc;
    /**
     * These views and cb are looked up by id in initView rather than bound by ButterKnife, so they
     * are null until initView has run.
     */
    private TextView tvDyxy,tvNext;
    private CheckBox cb;

    @BindView(R.id.vf_succ_order)
    ViewFlipper vf_succ_order;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.vip_privacy)
    TextView vip_privacy;

    /**
     * A pay click counts only when more than this many milliseconds have passed since the last
     * accepted pay click. For example, clicks 2000 ms apart are ignored, and clicks 3000 ms apart
     * both go through.
     */
    private int MIN_CLICK_DELAY_TIME = 2500;
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView and initListen, because both use bound fields such as
        // rechageRecView and vip_privacy.
        ButterKnife.bind(this);
        // Must run before initListen, which calls setOnClickListener on the TextViews that
        // initView looks up.
        initView();
        initListen();
        WXPayUtil.registerApp(this);
    }

    /**
     * Wires the four agreement links to WebViewActivity. The first two pass a config keyword for
     * the web screen to resolve. The last two pass a URL read from SPUtils, or a fixed fallback
     * when the stored value is empty.
     */
    private void initListen() {
        tvYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.title_user_agreement));
                intent.putExtra("keyword", "app.protocol.url");
                startActivity(intent);
            }
        });

        tvYszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.title_privacy_policy));
                intent.putExtra("keyword", "app.privacy.url");
                startActivity(intent);
            }
        });

        tvDyxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or absent stored value falls through to the fixed address below.
                String url = SPUtils.getInstance().getString("app.renewal.agreement");
                if (StringUtils.isEmpty(url)){
                    url = "https://docs.example/doc/renewal-agreement";
                }
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "自动续费协议");
                startActivity(intent);
            }
        });

        vip_privacy.setOnClickListener(v -> {
            String url = SPUtils.getInstance().getString("app.vip.service.protocol");
            if (StringUtils.isEmpty(url)){
                url = "https://docs.example/doc/vip-service-agreement";
            }
            Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
    }

    /**
     * Sets visibility for the selected product after the product list loads, and requires
     * currentPosition to be a valid index. Sign type 1 hides the WeChat row and the service link
     * and shows the renewal link and next-price text. Alipay is then shown and preselected only if
     * it is initialized, so with ALI_INIT_FLAG false both payment rows are hidden and payType
     * keeps its old value. For other sign types, WeChat is shown and its icon selected when either
     * WeChat flag is set; this branch changes only the icon, not payType.
     */
    private void showXy(){
        if (rechargeList.get(currentPosition).getSignType() == 1) {
            tvDyxy.setVisibility(View.VISIBLE);
            vip_privacy.setVisibility(View.GONE);
            layout_weixin.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            if (InitPayConfig.ALI_INIT_FLAG){
                payType = 2;
                updatePayChoose(2);//if alipay init success show it. if not to hide
                layout_zhifubao.setVisibility(View.VISIBLE);
            }else {
                layout_zhifubao.setVisibility(View.GONE);
            }
        } else {
            tvDyxy.setVisibility(View.GONE);
            vip_privacy.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
            if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                layout_weixin.setVisibility(View.VISIBLE);
                updatePayChoose(1);//wechat init. show wechat and select it
                if (InitPayConfig.ALI_INIT_FLAG){
                    layout_zhifubao.setVisibility(View.VISIBLE);
                }else {
                    layout_zhifubao.setVisibility(View.GONE);
                }
            }else {
                layout_weixin.setVisibility(View.GONE);
                if (InitPayConfig.ALI_INIT_FLAG){
                    payType = 2;
                    layout_zhifubao.setVisibility(View.VISIBLE);
                    updatePayChoose(2);//if alipay init success show it. if not to hide
                }else {
                    layout_zhifubao.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same visibility rules as showXy, run after an item click. The one difference is the
     * WeChat-available branch, which leaves the icon selection and payType as they were, so an
     * earlier choice stays marked.
     */
    private void clickShowXy(){
        if (rechargeList.get(currentPosition).getSignType() == 1) {
            tvDyxy.setVisibility(View.VISIBLE);
            vip_privacy.setVisibility(View.GONE);
            layout_weixin.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            if (InitPayConfig.ALI_INIT_FLAG){
                payType = 2;
                updatePayChoose(2);//if alipay init success show it. if not to hide
                layout_zhifubao.setVisibility(View.VISIBLE);
            }else {
                layout_zhifubao.setVisibility(View.GONE);
            }
        } else {
            tvDyxy.setVisibility(View.GONE);
            vip_privacy.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
            if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                layout_weixin.setVisibility(View.VISIBLE);
                if (InitPayConfig.ALI_INIT_FLAG){
                    layout_zhifubao.setVisibility(View.VISIBLE);
                }else {
                    layout_zhifubao.setVisibility(View.GONE);
                }
            }else {
                layout_weixin.setVisibility(View.GONE);
                if (InitPayConfig.ALI_INIT_FLAG){
                    payType = 2;
                    layout_zhifubao.setVisibility(View.VISIBLE);
                    updatePayChoose(2);//if alipay init success show it. if not to hide
                }else {
                    layout_zhifubao.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only toggles which icon looks selected, and callers set payType themselves. Any id other
     * than 2 marks WeChat.
     */
    private void updatePayChoose(int payTypeId){
        if (payTypeId ==1){
            ivWeiXin.setSelected(true);
            ivZhiFuBao.setSelected(false);
        }else if(payTypeId == 2){
            ivWeiXin.setSelected(false);
            ivZhiFuBao.setSelected(true);
        }else {
            ivWeiXin.setSelected(true);
            ivZhiFuBao.setSelected(false);
        }
    }

    private void initView() {
        tvYhxy = findViewById(R.id.tv_yhxy);
        tvDyxy = findViewById(R.id.tv_dyxy);
        tvYszc = findViewById(R.id.tv_yszc);
        cb = findViewById(R.id.cb);
        tvNext = findViewById(R.id.tv_next);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);

        // A single-row horizontal staggered grid, so products scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        // The adapter starts with the empty list, and the product callback later pushes the real
        // data with updateData.
        rechargeAdapter = new RechargeAdapter(this, rechargeList);
        // The request is asynchronous. Its callback uses rechargeAdapter, which was created on the
        // line above.
        getProductDataList();

        rechageRecView.setLayoutManager(layoutManager);
        rechageRecView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Out-of-range positions are ignored, so currentPosition always stays a valid
                    // index once set.
                    if (position >= 0 && position < rechargeList.size()) {
                        currentPosition = position;
                        clickShowXy();
                    }
                } catch (Exception e) {
                    LogUtil.e("recharge_vip", "Error:" + e);
                }
            }
        });

        getSuccOrderList();
    }

    /**
     * ButterKnife routes clicks on these four bound views here. The two payment rows set payType
     * and the icon together.
     */
    @OnClick({R.id.iv_back, R.id.layout_zhifubao, R.id.layout_weixin, R.id.btn_pay})
    protected void clickBack(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.layout_zhifubao:
                payType = 2;
                updatePayChoose(2);
                break;
            case R.id.layout_weixin:
                payType = 1;
                updatePayChoose(1);
                break;
            case R.id.btn_pay: //跳转支付
                long currentClickTime = Calendar.getInstance().getTimeInMillis();

                // Uses wall-clock milliseconds. A click within MIN_CLICK_DELAY_TIME of the last
                // accepted one does nothing at all.
                if(currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentClickTime;

                    // This passes when WeChat is chosen and a WeChat flag is set, or when Alipay
                    // is chosen and ALI_INIT_FLAG is set. For example, payType 1 with both WeChat
                    // flags false and Alipay ready fails the outer test, then fails the inner test
                    // because payType is not 2, so the error is shown.
                    if( (!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG) || payType!=1 ){
                        if(!InitPayConfig.ALI_INIT_FLAG || payType!=2){
                            promptDialog.showError("未配置支付信息");
                            // Leaves the switch, so no order is requested.
                            break;
                        }
                    }
                    // Paying requires the agreement checkbox to be ticked. Otherwise only a toast
                    // appears.
                    if(cb.isChecked()){
                        toPay(payType);
                    }else {
                        Toast.makeText(this,"请先勾选相关协议",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    public void getProductDataList(){

        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("0");
            reqRechageBean.setAppId("YOUR_APP_ID");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    Log.d(TAG, "网络错误:"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "h返回:"+response);
                    // The raw body is unwrapped by getRealResponse before the success check and
                    // parsing.
                    String rspstr = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(rspstr)){
                        Gson gson = new Gson();
                        RespRechageBean respBean = gson.fromJson(rspstr,RespRechageBean.class );
                        if(respBean.getData()!=null){
                            // Swaps the field to the new list, and the adapter gets the same list
                            // on the next line.
                            rechargeList = respBean.getData();

                            rechargeAdapter.updateData(respBean.getData());

                            // Runs with the current currentPosition, which is 0 on first load,
                            // against the new list.
                            showXy();

                            // Sets the next-price text for every product with sign type 1. If
                            // several match, the last one's singleAmount wins.
                            for (RechageBean bean:rechargeList){
                                if (bean.getSignType() == 1){
                                    tvNext.setText("体验结束后"+bean.getSingleAmount()+"元/月"+getResources().getString(R.string.price_next));
                                }
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogUtil.e("recharge_vip", "Error:" + e);
        }
    }


    /**
     * 分页获取支付成功的订单
     */
    public void getSuccOrderList(){
        try {
            ReqOrderBean reqOrderBean = new ReqOrderBean();
            reqOrderBean.setAppId("YOUR_APP_ID");
            // Asks for the first page of up to 20 successful orders.
            reqOrderBean.setPageIndex("1");
            reqOrderBean.setPageSize("20");
            RequestGetOrderInfo.getSuccListData(reqOrderBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    Log.d("tag_http", "网络错误:"+e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d("tag_http", "返回:"+realResponse);

                    if(ResponseBaseUtils.isSuccess(realResponse)){
                        Gson gson = new Gson();
                        SuccOrderDataBean succOrderDataBean = gson.fromJson(realResponse, SuccOrderDataBean.class);
                        // The ticker is filled, and made visible, only when the response has at
                        // least one row.
                        if(succOrderDataBean!=null && CollectionUtils.isNotEmpty(succOrderDataBean.getRows())){
                            updateSuccOrder(succOrderDataBean.getRows());
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e("recharge_vip", "Error:" + e);
        }
    }

    /**
     * Builds one flipper page per order. Page i holds three rows: orders i, i+1 and i+2, wrapping
     * past the end. With 2 orders, page 0 shows 0, 1, 0 and page 1 shows 1, 0, 1. Any exception
     * stops the loop, and it is only logged.
     */
    private void updateSuccOrder(List<SuccOrderBean> succOrderList){

        try{
            vf_succ_order.setVisibility(View.VISIBLE);
            // Flipping starts before the pages are added, so the flipper begins cycling as the
            // children arrive.
            vf_succ_order.startFlipping();

            for(int i=0;i<succOrderList.size();i++){
                SuccOrderBean succOrderBean = succOrderList.get(i);
                // 1,2,3 view panger bgview
                View childBaseView = View.inflate(this, R.layout.item_flipper_base , null);
                LinearLayout itemContainer = childBaseView.findViewById(R.id.item_container);

                //1 view
                View childView1 = View.inflate(this, R.layout.item_flipper_child_base, null);
                String contentVal = getPhone(succOrderBean.getUserName())+"   "+succOrderBean.getTimes()+"   购买"+succOrderBean.getName();
                ImageView avatarView1 = childView1.findViewById(R.id.item_avatar);
                TextView contentView1 = childView1.findViewById(R.id.item_content);
                contentView1.setText(contentVal);
                if(!StringUtils.isEmpty(succOrderBean.getAvatar())){
                    Glide.with(this).load(succOrderBean.getAvatar()).into(avatarView1);
                }
                itemContainer.addView(childView1);

                //2 view
                addSuccOrder(succOrderList, i+1,itemContainer);

                //3 view
                addSuccOrder(succOrderList, i+2,itemContainer);

                vf_succ_order.addView(childBaseView);
            }
        }catch (Exception e){
            Log.e("recharge_vip", "Error:" + e);
        }
    }

    /**
     * Adds one order row to a page container, wrapping index back into range. It does nothing for
     * a null or empty list or a null entry.
     */
    private void addSuccOrder(List<SuccOrderBean> successOrderList,int index,LinearLayout addView){
        if(successOrderList!=null && successOrderList.size()>0){
            int showPosition = 0;
            // True when index is at or past the end. For example, size 3 and index 4 gives
            // position 1.
            if(index+1>successOrderList.size()){
                // wrap around to the start of the list
                showPosition = index % successOrderList.size();
            }else{
                showPosition = index;
            }

            SuccOrderBean succOrderBean = successOrderList.get(showPosition);
            if(succOrderBean!=null){
                View childView = View.inflate(this, R.layout.item_flipper_child_base, null);
                String contentVal = getPhone(succOrderBean.getUserName())+"   "+succOrderBean.getTimes()+"   购买"+succOrderBean.getName();
                ImageView avatarView = childView.findViewById(R.id.item_avatar);
                TextView contentView = childView.findViewById(R.id.item_content);
                contentView.setText(contentVal);
                if(!StringUtils.isEmpty(succOrderBean.getAvatar())){
                    Glide.with(this).load(succOrderBean.getAvatar()).into(avatarView);
                }
                addView.addView(childView);
            }
        }
    }

    /**
     * Masks a user name by keeping the first character and the last two with five asterisks
     * between them, so "abcdef" becomes "a*****ef". Names shorter than 3, empty names and null are
     * returned as given.
     */
    private String getPhone(String userName){
        String phone = userName;
        if(EmptyUtils.isNotEmpty(userName)){
            if(userName.length()>=3){
                phone = userName.substring(0,1)+"*****"+userName.substring(userName.length()-2);
            }
        }
        return phone;
    }

    /**
     * Requests order info for the selected product and starts the chosen SDK payment. With an
     * empty list the error is shown, and the range check below then skips the request. Users who
     * are not logged in only get a login prompt.
     */
    private void toPay(int paytypeId){
        try{
            if(this.rechargeList == null || this.rechargeList.size()==0){
                promptDialog.showError("获取不到支付产品");
            }

            if (LoginUtils.isLogin()) {

                if(this.currentPosition>=0 && this.currentPosition<this.rechargeList.size()){
                    RechageBean rechageBean = this.rechargeList.get(this.currentPosition);
                    OrderReqBean orderReqBean = new OrderReqBean();
                    orderReqBean.setPayType(paytypeId);
                    // The order request carries only the pay type and the product id of the
                    // selected product.
                    orderReqBean.setProductId(rechageBean.getProductId());

                    GetOrderInfoReq.getData(orderReqBean, new StringCallback(){
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.d("tag_http", "getPrepayId error=="+e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String rspstr = ResponseBaseUtils.getRealResponse(response);
                            LogUtil.d("tag_http", "getPrepayId success=="+rspstr);
                            // An empty unwrapped body is treated as a payment error.
                            if(!TextUtils.isEmpty(rspstr)){
                                Gson gson = new Gson();
                                GetOrderInfoResp orderBean = null;
                                try {
                                    // Malformed JSON is recorded through UMCrash, and orderBean
                                    // stays null, which leads to the payment error below.
                                    orderBean = gson.fromJson(rspstr, GetOrderInfoResp.class);
                                } catch (JsonSyntaxException e) {
                                    UMCrash.generateCustomLog("VideoListResp JsonException", rspstr);
                                }
                                if (orderBean != null) {
                                    // Code "0" means the order was created. Any other code shows
                                    // the server's message.
                                    if("0".equals(orderBean.getCode())){
                                        if(paytypeId == 1){
                                            // The WeChat result is not handled in this callback.
                                            WXPayUtil.startPay(orderBean,rechageBean );
                                        }else if(paytypeId == 2){
                                            // Copied into a final local so the anonymous listener
                                            // can reference it.
                                            final GetOrderInfoResp finalOrderBean = orderBean;
                                            AlipayUtils alipayUtils = new AlipayUtils(RechargeActivity.this, new NotifyListener() {
                                                @Override
                                                public void success(Object object) {

                                                    // On Alipay success this shows a message, sends the
                                                    // prepay id to the server's notify call and
                                                    // refreshes the login state.
                                                    promptDialog.showSuccess("支付成功");
                                                    //调用支付成功通知接口
                                                    AlipayUtils.notifyOrder(finalOrderBean.getData().getPrepayid());

                                                    //更新用户状态
                                                    LoginUtils.updateLogin();
                                                }

                                                @Override
                                                public void error(Object object) {
                                                    promptDialog.showError("支付失败");
                                                }
                                            });
                                            alipayUtils.startPay(orderBean,rechageBean );
                                        }
                                    }else{
                                        promptDialog.showError(orderBean.getMsg());
                                    }
                                }else{
                                    promptDialog.showError("支付异常");
                                }
                            }else{
                                promptDialog.showError("支付异常");
                            }
                        }
                    });
                }
            }else{
                promptDialog.showInfo("请登录");
            }
        }catch (Exception e){
            LogUtil.e("recharge_vip", "Error:" + e);
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }
}
