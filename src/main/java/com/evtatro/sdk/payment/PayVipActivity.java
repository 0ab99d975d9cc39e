/*
 * Screen for buying a VIP plan. It loads a plan list from a remote online value or, failing that,
 * a config URL, then shows the plans in a single column where the user picks one plan and a
 * payment channel. The picked plan lives in mCurPos and mCurViPItem: loadData sets them and the
 * adapter's row clicks change them, and onClick reads them when the pay button is tapped. A static
 * sPayCallback, set by start and cleared in onDestroy, lets the caller handle the payment; without
 * it, doPay routes to doZfbPay or doWxPay according to payMode. Payment results arrive as bus
 * messages that receivePayMsg reposts to the UI handler, where processUIMessage closes the
 * progress dialog and shows the matching dialog or toast.
 */
package com.evtatro.sdk.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ui.WebHtmlUI;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.pay.ZhifubaoMainPay;
import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.ui.aid.MyProgressDialog;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.DateUtils;
import com.normedex.sdk.utils.Gid;
import com.normedex.sdk.utils.MobileInfoUtil;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.sdk.utils.XMBEventUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.talvedex.sdk.pay.WeixinMainPay;
import com.talvedex.sdk.pay.WeixinUtils;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.utils.UserIDUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.PayDlgVO;
import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能介绍：购买VIP
 */
public class PayVipActivity extends BaseHandlerACActivity implements View.OnClickListener {

    public static void start(final Activity act) {
        start(act, null);
    }

    public static void start(final Activity act, final String title) {
        start(act, title, null);
    }

    /**
     * The callback goes into a static field before launch, so passing null also clears one left by
     * an earlier launch; onCreate reads the title extra back.
     */
    public static void start(final Activity act, final String title, final IPayCallback callback) {
        final Intent intent = new Intent(act, PayVipActivity.class);
        intent.putExtra("title", title);
        PayVipActivity.sPayCallback = callback;
        BaseUtils.startActivity(act,intent);
    }

    String mUrl;
    TextView tvNotice;
    RecyclerView rvVipList;
    EditText etContactPhone;
    TextView tvPrice;
    TextView tvbtnPay;
    LinearLayout pBottom;
    LinearLayout loading;
    LinearLayout llRoot;
    LinearLayout llNotice;
    TextView tvBuyVipPs;
    TextView tvUserID;
    TextView tvbuyAgreement;
    LinearLayout llZfbPay;
    LinearLayout llWxPay;
    ImageView imgZfbPay;
    ImageView imgWxPay;
    LinearLayout llPayModeTag;
    /**
     * 0 sends payment through doZfbPay and any other value through doWxPay; onCreate narrows it to
     * 0 or 1.
     */
    int payMode = 0;
    ViPAdapter mAdapter;
    /**
     * Index of the highlighted plan in the adapter; convert compares each row's layout position
     * against it.
     */
    int mCurPos = 0;
    /**
     * Seconds between notice updates; onCreate keeps it within 1 to 36000.
     */
    int mNoticeGapSecond = 5;
    /**
     * Static so start can hand it over before the activity exists; every instance shares it, and
     * onDestroy clears it.
     */
    static IPayCallback sPayCallback;
    ViPConfigVO mViPConfigVO;
    /**
     * Plan that onClick pays for; it stays null until loadData succeeds.
     */
    ViPConfigVO.ViPItem mCurViPItem;
    private MyProgressDialog mProgressDialog;

    private static final String TAG = "PayVipActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xpay_activity_buy_vip);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setDisplayHomeAsUpEnabled(true);

        tvNotice = findViewById(R.id.tvNotice);
        rvVipList = findViewById(R.id.rvVipList);
        etContactPhone = findViewById(R.id.etContactPhone);
        tvPrice = findViewById(R.id.tvPrice);
        tvbtnPay = findViewById(R.id.tvbtnPay);
        pBottom = findViewById(R.id.pBottom);
        loading = findViewById(R.id.ll_load);
        llRoot = findViewById(R.id.ll_root);
        llNotice = findViewById(R.id.ll_notice);
        tvBuyVipPs = findViewById(R.id.tv_buy_vip_ps);
        tvbuyAgreement = findViewById(R.id.tv_buy_agreement);
        tvbtnPay.setOnClickListener(this);
        tvbuyAgreement.setOnClickListener(this);

        final String title = getIntent().getStringExtra("title");
        if (StringUtils.noNullStr(title)) {
            this.setTitle(title);
        } else {
            this.setTitle(getString(R.string.xpay_buy_vip_def_title));
        }


        mUrl = getResources().getString(R.string.vip_config_url);

        try {
            // The resource value is parsed with "5" given to StringUtils.getValue as the fallback;
            // only a missing resource is caught, which leaves the field's default of 5.
            mNoticeGapSecond = Integer.parseInt(StringUtils.getValue(Gid.getS(getActivity(), R.string.notice_gap_second), "5"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The cap is 10 × 60 × 60 = 36000, so 36000 is kept while 36001 or -3 becomes 5.
        if (mNoticeGapSecond <= 0 || mNoticeGapSecond > 10 * 60 * 60) {// 间隔大于10小时或者不大于0秒，都设置为默认值
            mNoticeGapSecond = 5;
        }

        // The loading view stays up until loadData hides it, and the notice bar stays hidden until
        // the config turns its switch on.
        loading.setVisibility(View.VISIBLE);
        llRoot.setVisibility(View.VISIBLE);
        llNotice.setVisibility(View.GONE);

        // The adapter starts without data; loadData later fills getData() in place and notifies.
        mAdapter = new ViPAdapter(R.layout.xpay_item_buy_vip, null);
        // A span count of 1 lays the plans out as one vertical column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvVipList.setLayoutManager(gridLayoutManager);
        rvVipList.setAdapter(mAdapter);

        llZfbPay = findViewById(R.id.ll_zfb_pay);
        llWxPay = findViewById(R.id.ll_wx_pay);
        imgZfbPay = findViewById(R.id.img_zfb_pay);
        imgWxPay = findViewById(R.id.img_wx_pay);
        // The channel rows only change payMode and the check icons; nothing is charged until the
        // pay button is tapped.
        llZfbPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMode = 0;

                imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_checked);
                imgWxPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
            }
        });
        llWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMode = 1;

                imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
                imgWxPay.setImageResource(R.drawable.xpay_pay_ic_checked);
            }
        });

        // The Wx row needs all three conditions: device support, payment config and the remote
        // flag.
        if (WeixinUtils.isSupportWxPay() && WeixinUtils.hasWeixinPayConfig() && AdSwitchUtils.Sws.Wx.flag) {
            llWxPay.setVisibility(View.VISIBLE);
        } else {
            llWxPay.setVisibility(View.GONE);
        }


        // The Zfb row is also shown whenever the Wx row is hidden, so at least one channel row is
        // always visible.
        if (AdSwitchUtils.Sws.Zfb.flag || View.GONE == llWxPay.getVisibility()) {
            llZfbPay.setVisibility(View.VISIBLE);
        } else {
            llZfbPay.setVisibility(View.GONE);
        }


        // A remote value may preselect the channel; if parsing it throws, the exception is only
        // logged and payMode keeps 0.
        try {
            final String paymodestr = AdSwitchUtils.Vs.pay_mode.value;
            payMode = Integer.parseInt(paymodestr);
        } catch (Exception e) {
            if(Spu.isSucK(TAG)){
                LogUtils.iTag(TAG, e.toString());
            }
        }

        // Normalizes the choice: 1 survives only while the Wx row is visible, and anything else,
        // such as 2 or a 1 with Wx hidden, becomes 0 with the Zfb icon checked.
        if (1 == payMode && View.VISIBLE == llWxPay.getVisibility()) {
            payMode = 1;

            imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
            imgWxPay.setImageResource(R.drawable.xpay_pay_ic_checked);
        } else {
            payMode = 0;

            imgZfbPay.setImageResource(R.drawable.xpay_pay_ic_checked);
            imgWxPay.setImageResource(R.drawable.xpay_pay_ic_unchecked);
        }

        llPayModeTag = findViewById(R.id.ll_pay_mode_tag);
        llPayModeTag.setVisibility(BaseUtils.isOldMode(this) ? View.GONE : View.VISIBLE);
        // initData may reach loadData right away when the online value is present, so the list and
        // adapter are set up before it.
        initData();

        // Registering lets receivePayMsg get payment results; onDestroy unregisters.
        BusUtils.register(this);



        // Without a stored user ID, the label shows today's date as an eight-digit yyyyMMdd string
        // in brackets.
        String userid = UserLoginDb.getUserID();
        if (StringUtils.isNullStr(userid)) {
            userid = DateUtils.getCurDateByFormat("yyyyMMdd");
        }
        tvUserID = findViewById(R.id.tvUserID);
        tvUserID.setText(String.format("[%s]", userid));
        tvUserID.setVisibility(View.VISIBLE);
    }

    /**
     * Tries the online switch value first and fetches from the URL only when that value is absent
     * or cannot be parsed.
     */
    public void initData() {
        ViPConfigVO vo = loadVIPConfigFromMTA();
        if(vo!=null){
            loadData(vo);
        }else{
            loadVIPConfigFromJsonURL();
        }
    }

    /**
     * Any lookup or parse exception is swallowed and handled like an empty value, so null comes
     * back and initData falls back to the URL.
     */
    private ViPConfigVO loadVIPConfigFromMTA(){
        try {
            String json = AdSwitchUtils.getInstance(Utils.getApp()).getOnlineValue("vip_config");
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(json)){
                Gson gson = new Gson();
                Type type = new TypeToken<ViPConfigVO>(){}.getType();
                return gson.fromJson(json, type);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Both callbacks fall back to ViPConfigVO.getRawViPConfig(). On failure, that config must hold
     * at least one plan or the error tip shows. On a null response, it goes straight to loadData,
     * which shows the error itself when the config is null or has no plans.
     */
    private void loadVIPConfigFromJsonURL(){
        PayWebAPI.loadViPConfig(mUrl, new PayWebApiCallback<ViPConfigVO>() {
            @Override
            public void onFailure(final Call call, final Exception e) {
                final ViPConfigVO vo = ViPConfigVO.getRawViPConfig();
                if (vo != null && vo.getVips() != null && vo.getVips().size() > 0) {
                    loadData(vo);
                } else {
                    popErrorTip();
                }
            }

            @Override
            public void onResponse(final ViPConfigVO vo, final Call call, final Response response) {
                ViPConfigVO v = vo;
                if (v == null) {
                    v = ViPConfigVO.getRawViPConfig();
                }
                loadData(v);
            }
        });
    }

    /**
     * A null config or missing activity goes straight to the error tip; otherwise the work runs
     * inside runOnUiThread so the web callbacks can call this.
     */
    public void loadData(final ViPConfigVO vo) {
        if (this.getActivity() != null && vo != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    PayVipActivity.this.mViPConfigVO = vo;

                    final List<ViPConfigVO.ViPItem> vips = PayVipActivity.this.mViPConfigVO.getVips();
                    // Default index from the config, checked below against the list size.
                    PayVipActivity.this.mCurPos = vo.getDef_vip_index();
                    final String announcements = vo.getAnnouncements();

                    if (StringUtils.noNullStr(announcements)) {
                        tvBuyVipPs.setText(announcements);
                    }

                    final boolean isNotice = PayVipActivity.this.mViPConfigVO.isNoticeSwitch();

                    // Old rows are cleared first, so a repeated load replaces the list rather than
                    // appending to it.
                    mAdapter.getData().clear();

                    if (vips != null && !vips.isEmpty()) {
                        mAdapter.getData().addAll(vips);

                        // An out-of-range default falls back to the first plan: with two plans, an
                        // index of 2 or -1 becomes 0, while 1 is kept.
                        PayVipActivity.this.mCurPos = PayVipActivity.this.mCurPos >= 0 && PayVipActivity.this.mCurPos < vips.size() ?
                                PayVipActivity.this.mCurPos : 0;

                        // Set here so onClick has a plan even if the user never taps a row.
                        PayVipActivity.this.mCurViPItem = vips.get(PayVipActivity.this.mCurPos);

                        mAdapter.notifyDataSetChanged();

                        loading.setVisibility(View.GONE);
                        rvVipList.setVisibility(View.VISIBLE);
                        llRoot.setVisibility(View.VISIBLE);

                        // Message 1024 reaches processUIMessage, which calls startNotice, and
                        // startNotice then keeps scheduling itself.
                        if (isNotice) {
                            // 开始滚动通知
                            PayVipActivity.this.postUIMessage(1024);
                            llNotice.setVisibility(View.VISIBLE);
                        } else {
                            llNotice.setVisibility(View.GONE);
                        }


                    } else {
                        // An empty plan list counts as a failure: the index resets and the error
                        // dialog replaces the content.
                        PayVipActivity.this.mCurPos = 0;
                        popErrorTip();
                    }

                }
            });
        } else {
            PayVipActivity.this.mCurPos = 0;
            popErrorTip();
        }
    }

    /**
     * Hides loading, content and notice together before showing the dialog; nothing happens when
     * getActivity() is null.
     */
    public void popErrorTip() {
        if (this.getActivity() != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.setVisibility(View.GONE);
                    llRoot.setVisibility(View.GONE);
                    llNotice.setVisibility(View.GONE);

                    errorTipDlg(PayVipActivity.this.getActivity());
                }
            });
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void popViPInfoDlg(final Activity activity, final OrderBeanV2 orderBeanV2) {
        if (activity != null && orderBeanV2 != null) {
            vipInfoDlg(activity, orderBeanV2);
        }
    }

    public static void popViPInfoDlg(final Activity activity) {
        popViPInfoDlg(activity, OrderBeanV2.getOrderBean());
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // mCurViPItem and mViPConfigVO are only set after loadData succeeds, so a tap while the
        // config is still loading does nothing.
        if (id == R.id.tvbtnPay && mCurViPItem != null) {
            // The trimmed contact must pass StringUtils.noNullStr; otherwise a toast asks for it
            // and no payment starts.
            String contact = etContactPhone.getText().toString().trim();
            if (StringUtils.noNullStr(contact)) {
                // Stored on the plan so getContactInfo can read it back when the order is built.
                mCurViPItem.setUserContact(contact);
                // The order title prefers the plan's Zfb remark, with the plan name given as the
                // fallback.
                String title = mCurViPItem.getZfbRemark();
                title = StringUtils.getValue(title, mCurViPItem.getName());
                final String price = "" + mCurViPItem.getCurPirce();
                // The expiry builds on the network date; for example, 30 plan days gives the
                // moment 30 days later.
                final String deadtime = buildDeadTime(mCurViPItem.getVipDays());

                // A caller-supplied callback replaces the built-in payment and receives this
                // activity as extra; otherwise doPay uses payMode and the stored user ID.
                IPayCallback cb = sPayCallback;
                if(cb!=null){
                    cb.onPay(title,price,deadtime,mCurViPItem,UserLoginDb.get(),this);
                }else{
                    this.doPay(getActivity(), title, price, deadtime, getContactInfo(mCurViPItem),UserLoginDb.getUserID());
                }

            } else {
                BaseUtils.popMyToast(getActivity(), "联系方式不能为空");
            }
        } else if (id == R.id.tv_buy_agreement && mViPConfigVO != null) {
            // Reachable only after a config has loaded, because mViPConfigVO is null before that.
            WebHtmlUI.startWithURL(getActivity(), "购买协议", mViPConfigVO.getBuy_agreement_url());
        }

    }

    /**
     * 接收支付消息
     */
    @Keep
    @BusUtils.Bus(tag = "tag_receive_pay_msg")
    public void receivePayMsg(final PayBusUtils.Msg busmsg){
        if(busmsg == null){
            return;
        }
        // Reposting moves the work onto the UI handler, so processUIMessage can touch views
        // whichever thread delivered the bus message.
        this.postUIMessage(busmsg.what,busmsg.arg1,busmsg.arg2,busmsg.obj);
    }

    @Override
    public void processUIMessage(final Message msg) {
        // Base handling runs first; the branches below then act on this screen's own codes.
        super.processUIMessage(msg);
        if (msg.what == 1024) {
            startNotice();
        }else if(msg.what == 2044){
            // Each result branch first posts 2002, so the progress dialog opened by 2001 closes
            // before the toast or dialog appears.
            postUIMessage(2002);
            ToastUtils.showLong("网络异常，检查网络状态并重试！");
        }else if(msg.what == 1102){
            postUIMessage(2002);
            errorOrderDlg(this);
        }else if(msg.what == 1202){
            postUIMessage(2002);
            errorOrderDlg(this);
        }else if(msg.what == 1401){
            // 支付成功
            postUIMessage(2002);
            XMBEventUtils.send(XMBEventUtils.EventType.pay_success);
            // Order state is refreshed before the dialog opens, and finish() closes this screen
            // right after launching it, leaving the dialog activity in front.
            OrderBeanV2.updateOrderBean();
            paySuccessBackDlg(this);
            finish();
        }else if(msg.what == 1402){
            postUIMessage(2002);
            // msg.obj is cast to String as the failure reason; checkOrderDlg substitutes a default
            // text when it is empty.
            checkOrderDlg(this,(String)msg.obj);
        }else if(msg.what == 1403){
            postUIMessage(2002);
            ToastUtils.showLong("支付取消！");
        }else if(msg.what == 2001){
            // 显示加载框
            try{
                // The dialog is created once and reused; each 2001 replaces its text with msg.obj,
                // and show is skipped while it is already up.
                if (null == mProgressDialog) {
                    mProgressDialog = new MyProgressDialog(PayVipActivity.this, "正在努力加载中...");
                }
                mProgressDialog.changeText(msg.obj);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(msg.what == 2002){
            // 关闭加载框
            if (null != mProgressDialog) {
                // Nothing happens if no 2001 has created the dialog yet.
                mProgressDialog.cancel();
            }
        }
        if(Spu.isSucK(TAG)){
            LogUtils.dTag(TAG, "processUIMessage-->" + msg);
        }
    }

    public void startNotice() {
        // Each run sets one notice string and queues the next run on uiHandler, so the text
        // changes every mNoticeGapSecond seconds; for example, 5 gives a 5000 ms delay.
        String notice = UserIDUtils.getViPNoticeV2(mViPConfigVO);

        if(Spu.isSucK(TAG)){
            LogUtils.dTag(TAG, "startNotice-->" + notice);
        }
        tvNotice.setText(notice);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNotice();
            }
        }, mNoticeGapSecond * 1000);
    }

    public void doZfbPay(final Activity activity, final String title, final String price, final String deadtime, final String contact,String userid) {
        if (activity != null) {
            // The order ID comes from getCombinedIDV2, and the title fills both text arguments
            // that follow it; with a null activity, the method only shows a toast and logs.
            new ZhifubaoMainPay(Gid.getS(activity, R.string.xmb_app_id), Gid.getS(activity, R.string.ALIPAY_APP_ID),
                    activity, null).newPay(getCombinedIDV2(), title, title, price, deadtime, contact, userid);
        }else{
            ToastUtils.showLong("系统初始化异常，请检查网络后重启APP再试");
            LogUtils.eTag(TAG,"系统初始化异常，请检查网络后重启APP再试");
        }
    }

    public void doWxPay(final Activity activity, final String title, final String price, final String deadtime, final String contact,String userid) {
        if (activity != null) {
            // The Wx path adds an app ID and a key read from remote switch values; its other
            // arguments match doZfbPay.
            final String wxappid = AdSwitchUtils.Vs.weixin_appid.value;
            final String bangdingKey = AdSwitchUtils.Vs.weixinpay_sys_key.value;
            new WeixinMainPay(Gid.getS(activity, R.string.xmb_app_id), Gid.getS(activity, R.string.ALIPAY_APP_ID),
                    activity, null).newPay(getCombinedIDV2(), title, title, price, deadtime, contact, userid, wxappid, bangdingKey);
        }else{
            ToastUtils.showLong("系统初始化异常，请检查网络后重启APP再试");
            LogUtils.eTag(TAG,"系统初始化异常，请检查网络后重启APP再试");
        }
    }

    public void doPay(final Activity activity, final String title, final String price, final String deadtime, final String contact, String userid) {
        // Any payMode other than 0 goes to the Wx path.
        if (payMode == 0) {
            this.doZfbPay(activity, title, price, deadtime, contact, userid);
        } else {
            this.doWxPay(activity, title, price, deadtime, contact, userid);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String buildDeadTime(final int vipDays) {
        // Starts from PayUtils.getCurNetDate rather than the device clock. Calendar.add rolls over
        // months, so 30 days from the 15th of a 31-day month lands on the 14th of the next; the
        // result is formatted as yyyy-MM-dd HH:mm:ss.
        final Date date = PayUtils.getCurNetDate();
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, vipDays);
        final Date calendarTime = c.getTime();
        final String deadtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendarTime);
        return deadtime;
    }

    public static String getCombinedIDV2(){
        // Returns the cached combined ID, or the freshly computed one given as the fallback, which
        // is built from xmb_app_id or, when that is empty, app_id.
        return StringUtils.getValue(ACacheUtils.getCacheCombinedID(),
                ACacheUtils.getCombinedID(StringUtils.getValue(AdSwitchUtils.Vs.xmb_app_id.value,AdSwitchUtils.Vs.app_id.value)));
    }

    /**
     * 提供默认回调
     */
    public IPayCallback getDefPayCallback(final Activity act){
        // Returns null without an activity; the callback it builds routes back into doPay with
        // act.
        if(act == null){
            return null;
        }
        return new IPayCallback(){

            @Override
            public void onPay(String title, String price, String deadtime, ViPConfigVO.ViPItem vipitem, UserLoginVO loginVO, Object extra) {
                String userid = null;
                if(loginVO!=null){
                    // The user ID is the login's id as text, or null when there is no login.
                    userid = loginVO.getId()+"";
                }
                doPay(act,title,price,deadtime,getContactInfo(vipitem),userid);
            }
        };
    }

    /**
     * Joins the contact and device code with a slash. A null item leaves info null, and Java
     * string concatenation then yields "null/" followed by the code. If the device code lookup
     * throws, the contact alone is returned.
     */
    public String getContactInfo(final ViPConfigVO.ViPItem vipitem){
        String info = null;
        if(vipitem!=null){
            info = vipitem.getUserContact();
        }
        try{
            info = info + "/" + MobileInfoUtil.getInstance(this).getDeviceCode();
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback keeps it from outliving this screen, and unregistering
        // stops bus delivery to the destroyed activity.
        sPayCallback = null;
        BusUtils.unregister(this);
    }


    /**
     * Cancel restarts the launcher UI, matching the text that asks the user to reopen the app, and
     * confirm opens feedback; a null or empty reason is shown as a default text.
     */
    public void checkOrderDlg(final Activity act,final String reason){
        new SweetAlertDialog(act, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("检查订单")
                .setContentText("检查订单异常，服务器开小差啦~如果你已经付款成功，重进APP看看VIP是否生效，如果未开通成功，请联系我们的在线客服。失败原因:" + (StringUtils.isNullStr(reason)?"未知原因":reason))
                .setCancelText("立即重进APP")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        PayUtils.reStartLauncherUI(act);
                    }
                })
                .setConfirmText("联系在线客服")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        BaseUtils.gotoFeedbackUI(act);
                    }
                })
                .show();
    }

    public void paySuccessDlg(final Activity act){
        // The dialog cannot be cancelled, takes its texts from string resources, and restarts the
        // launcher UI on confirm.
        final PayDlgVO vo = new PayDlgVO(Gid.getS(act,R.string.pay_suc_dlg_title),
                Gid.getS(act,R.string.pay_suc_dlg_msg),
                Gid.getS(act,R.string.pay_suc_dlg_confirm));
        vo.setCancel(false);
        PayDlgActivity.start(act, vo, new IPayDlgDefCallback() {
            @Override
            public void sure() {
                PayUtils.reStartLauncherUI(act);
            }
        });
    }

    public void paySuccessBackDlg(final Activity act){
        // Like paySuccessDlg but with its own texts and no callback, so no code of this class runs
        // on confirm.
        final PayDlgVO vo = new PayDlgVO(Gid.getS(act,R.string.pay_suc_dlg_back_title),
                Gid.getS(act,R.string.pay_suc_dlg_back_msg),
                Gid.getS(act,R.string.pay_suc_dlg_back));
        vo.setCancel(false);
        PayDlgActivity.start(act, vo,null);
    }

    public static void vipInfoDlg(final Activity act, final OrderBeanV2 orderBeanV2){
        // The expiry shown is OrderBeanV2.getTotalDeadtime(), formatted by TimeUtils.date2String.
        final PayDlgVO vo = new PayDlgVO("欢迎您，尊贵的VIP会员",
                "您当前可以尽情享受VIP专属特权，会员有效期至：" + TimeUtils.date2String(OrderBeanV2.getTotalDeadtime()),
                "返回上级");
        vo.setCancel(false);
        PayDlgActivity.start(act, vo);
    }

    public void errorTipDlg(final Activity act){
        // Shown by popErrorTip; confirming only dismisses it, and the content views stay hidden
        // behind it.
        new SweetAlertDialog(act, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("数据初始化失败")
                .setContentText("请确认网络畅通后重启应用再试")
                .setConfirmText("知道啦")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }

    public void errorOrderDlg(final Activity act){
        // Shown for codes 1102 and 1202; one button opens wireless settings and the other opens
        // feedback.
        new SweetAlertDialog(act, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("生成订单")
                .setContentText("生成支付订单异常，请检查网络后再试或咨询在线客服")
                .setCancelText("前往检查网络")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        NetworkUtils.openWirelessSettings();
                    }
                })
                .setConfirmText("咨询在线客服")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        BaseUtils.gotoFeedbackUI(act);
                    }
                })
                .show();
    }

    public static void removeViPConfigVOCache(){
        // Removes the object cached under the ViPConfigVO key; any exception is only printed.
        try{
            ACacheUtils.removeObject("ViPConfigVO");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 功能介绍：列表适配器
     */
    public class ViPAdapter extends BaseQuickAdapter<ViPConfigVO.ViPItem, BaseViewHolder> {

        /**
         * Inner class so rows can read mCurPos and update the activity's tvPrice.
         */
        ViPAdapter(final int layoutResId, final List<ViPConfigVO.ViPItem> data) {
            super(layoutResId, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final ViPConfigVO.ViPItem item) {
            // The position is captured at bind time and reused by the click listener below.
            final int pos = baseViewHolder.getLayoutPosition();

            final TextView tv_vip_type_name = baseViewHolder.getView(R.id.tv_vip_type_name);
            final TextView tv_vip_type_old_price = baseViewHolder.getView(R.id.tv_vip_type_old_price);
            final TextView tv_vip_type_price = baseViewHolder.getView(R.id.tv_vip_type_price);
            final TextView tv_vip_group_desc = baseViewHolder.getView(R.id.tv_vip_group_desc);
            final RadioButton rbNormal = baseViewHolder.getView(R.id.rb_vip_type_item);
            final RadioButton rbPress = baseViewHolder.getView(R.id.rb_vip_type_item_press);
            final View llVIPItem = baseViewHolder.getView(R.id.ll_vip_item);
            final View group_desc_divider = baseViewHolder.getView(R.id.group_desc_divider);

            // The yen entity is decoded on each bind and padded with spaces to serve as the price
            // prefix.
            final String moneyFlagStr = Html.fromHtml(" &yen ").toString();

            tv_vip_type_name.setText(item.getName());
            tv_vip_type_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_vip_type_old_price.setText(moneyFlagStr + item.getOldPrice());
            tv_vip_type_price.setText(moneyFlagStr + item.getCurPirce());
            tv_vip_group_desc.setText(item.getDescription());

            //默认的文字颜色
            ColorStateList textColor = PayVipActivity.this.getResources().getColorStateList(R.color.pay_color_vip_text);

            // Only the row at mCurPos gets the pressed look, and binding it also copies its price
            // into the bottom tvPrice.
            if (pos == PayVipActivity.this.mCurPos) {// 按下

                textColor = PayVipActivity.this.getResources().getColorStateList(R.color.pay_color_vip_text_press);
                llVIPItem.setBackgroundResource(R.drawable.xpay_pay_bg_vip_group_press);
                group_desc_divider.setBackgroundResource(R.drawable.xpay_pay_dash_line_press);

                tvPrice.setText(moneyFlagStr + item.getCurPirce());

                rbNormal.setVisibility(View.GONE);
                rbPress.setVisibility(View.VISIBLE);
            } else {//恢复
                llVIPItem.setBackgroundResource(R.drawable.xpay_pay_bg_vip_group);
                group_desc_divider.setBackgroundResource(R.drawable.xpay_pay_dash_line_normal);

                rbNormal.setVisibility(View.VISIBLE);
                rbPress.setVisibility(View.GONE);
            }

            tv_vip_type_name.setTextColor(textColor);
            tv_vip_type_old_price.setTextColor(textColor);
            tv_vip_type_price.setTextColor(textColor);
            tv_vip_group_desc.setTextColor(textColor);

            // A tap moves the selection to this row and rebinds every row through
            // notifyDataSetChanged, so the previous row returns to the normal look.
            llVIPItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mCurPos = pos;
                    mCurViPItem = item;
                    tvPrice.setText(moneyFlagStr + item.getCurPirce());

                    ViPAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

}
