/*
 * Holds one purchase record (amount, count, trade number, order time and deadline) and, through
 * static helpers, manages the cached list of these records that decides VIP status. Records arrive
 * as JSON through addOrderBeans and are prepended to the list kept by ACacheUtils under
 * Cache_KEY_V2_ARY. getTotalDeadtime folds that list into one expiry date, which hasViP and isVIP
 * compare with PayUtils network time. hasPay reads the separate ViPConfigVO switch, and
 * updateOrderBean starts the network time, order and config requests through PayWebAPI.
 */
package com.evtatro.sdk.payment.vo;

import android.support.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.normedex.sdk.nb.utils.NbDataUtils;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.DateUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单信息
 */
@Keep
public class OrderBeanV2 implements Serializable {

    public static final String CHECK_VIP_TYPE_AUTO = "check_vip_type_auto";
    public static final String CHECK_VIP_TYPE_DEFAULT = "check_vip_type_default";
    /**
     * 以用户ID为主
     */
    public static final String CHECK_VIP_TYPE_USER = "check_vip_type_user";
    /**
     * 以cid为主
     */
    public static final String CHECK_VIP_TYPE_CID = "check_vip_type_cid";
    /**
     * 用户cid与用户id查询
     */
    public static final String CHECK_VIP_TYPE_CID_OR_USER = "check_vip_type_cid_or_user";
    /**
     * Cache key under which updateOrderBean stores its non-empty key argument.
     */
    public static final String CHECK_VIP_TYPE_KEY = "check_vip_type_key";

    /**
     * 订单缓存key
     */
    public static final String Cache_KEY = "OrderBean";
    /**
     * v2格式订单缓存key
     */
    public static final String Cache_KEY_V2 = "OrderBeanV2";
    /**
     * Key of the cached record list read by getTotalDeadtime and extended by addOrderBeans.
     */
    public static final String Cache_KEY_V2_ARY = Cache_KEY_V2 + "s";

    /**
     * 全局日志标签
     */
    private static final String TAG = OrderBeanV2.class.getSimpleName();

    /**
     * 删除订单
     */
    public static void removeOrderBean(){
        // Clears the V2 single and list entries; the Cache_KEY entry is not touched, so
        // getOrderBean can still return it afterwards.
        ACacheUtils.removeObject(Cache_KEY_V2);
        ACacheUtils.removeObject(Cache_KEY_V2_ARY);
    }

    /**
     * 保存订单
     */
    public static void setOrderBean(OrderBeanV2 OrderBean) {
        // Writes under Cache_KEY_V2 only, while getOrderBean checks Cache_KEY before this key.
        ACacheUtils.setAppFileCacheObject(Cache_KEY_V2, OrderBean);
    }
    public static void setOrderBeans(ArrayList<OrderBeanV2> mOrderBeans) {
        ACacheUtils.setAppFileCacheObject(Cache_KEY_V2_ARY, mOrderBeans);
    }

    /**
     * 获取订单信息
     */
    public static OrderBeanV2 getOrderBean() {
        // Cache_KEY takes precedence: the V2 entry is read only when nothing is cached under
        // Cache_KEY.
        OrderBeanV2 obj = NbDataUtils.getMyAppFileCacheObject(Cache_KEY, OrderBeanV2.class);
        if (obj == null) {
            obj = NbDataUtils.getMyAppFileCacheObject(Cache_KEY_V2, OrderBeanV2.class);
        }
        return obj;
    }
    public static ArrayList<OrderBeanV2> getOrderBeans() {
        ArrayList<OrderBeanV2> obj = null;
        // Any failure while reading or converting the cached list is printed and returned as null,
        // the same as no list.
        try {
            obj = NbDataUtils.getMyAppFileCacheObject(Cache_KEY_V2_ARY, new TypeToken<ArrayList<OrderBeanV2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Blank input is ignored. Parsed records go to the front in their JSON order, ahead of older
     * ones, with no duplicate check, and the whole list is written back; a parse failure leaves
     * the cache unchanged.
     */
    public static void addOrderBeans(String mOrderBeans) {
        if (StringUtils.isNullStr(mOrderBeans)) {
            return;
        }

        try {
            ArrayList<OrderBeanV2> orderBeans = getOrderBeans();
            if (orderBeans == null) {
                orderBeans =  new ArrayList<>();
            }
            ArrayList<OrderBeanV2> temp = GsonUtils.fromJson(mOrderBeans, new TypeToken<ArrayList<OrderBeanV2>>() {
            }.getType());
            if (temp != null) {
                orderBeans.addAll(0, temp);
                setOrderBeans(orderBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean hasViP() {
        boolean isOpenVip = false;
        Date totalDeadtime = getTotalDeadtime();
        if (totalDeadtime != null) {
            long nd = PayUtils.getCurNetDate().getTime();
            long vd = totalDeadtime.getTime();
            // Active only while network time is before the combined deadline; the empty-list
            // deadline of epoch 0 gives false for any later current time.
            isOpenVip = nd < vd;
        }
        // The debug line is written only when Spu.isSucK enables this tag.
        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "hasViP-->" + isOpenVip);
        }
        return isOpenVip;
    }

    /**
     * 判断是否有支付
     *
     * @return 返回true代表开通，false代表关闭
     */
    public static boolean hasPay() {
        boolean isOpenPay = false;
        ViPConfigVO vipServiceConfig = ViPConfigVO.getAllViPConfig();
        if (vipServiceConfig != null) {
            // Both the server pay switch and the C1 flag must be set; with no config, payment
            // stays off.
            isOpenPay = vipServiceConfig.isPaySwitch() && AdSwitchUtils.Sws.C1.flag;
        }

        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "hasPay-->" + isOpenPay);
        }

        return isOpenPay;
    }

    /**
     * True when payment is offered and no VIP period is active.
     */
    public static boolean hasPayNoViP() {
        return hasPay() && !hasViP();
    }

    public static boolean hasViPNoLogin() {
        return hasViP() && !UserLoginDb.isLogin();
    }

    /**
     * 请求vip信息
     */
    public static void updateOrderBean() {
        updateOrderBean(null);
    }

    public static void updateOrderBean(String key) {
        updateOrderBean(null, null, key);
    }

    /**
     * 请求vip信息
     *
     * @param queryOrderCallback
     */
    public static void updateOrderBean(PayWebApiCallback<ResultBean> queryOrderCallback, PayWebApiCallback<ViPConfigVO> configCallback) {
        updateOrderBean(queryOrderCallback, configCallback, null);
    }

    public static void updateOrderBean(PayWebApiCallback<ResultBean> queryOrderCallback, PayWebApiCallback<ViPConfigVO> configCallback, String key) {
        // A non-empty key is stored before any request starts.
        if (StringUtils.noNullStr(key)) {
            //存储key
            ACacheUtils.setCacheValue(CHECK_VIP_TYPE_KEY, key);
        }

        // Network time is refreshed first, then orders and VIP config are requested, each
        // reporting to its own callback, which the shorter overloads pass as null.
        PayWebAPI.updateNetTime();

        //更新vip信息
        PayWebAPI.queryOrder(queryOrderCallback);

        //更新vip配置
        PayWebAPI.loadViPConfig(configCallback);
    }

    public static Date getTotalDeadtime() {
        return getTotalDeadtime(getOrderBeans());
    }

    /**
     * No records gives Date(0) and one record returns its dead_time as is. Otherwise each record's
     * paid duration (dead minus order time) is summed and added to the earliest order time, and
     * the result is raised to the latest single deadline if that is later.
     */
    public static Date getTotalDeadtime(List<OrderBeanV2> orderBeans) {
        Date totalDeadtime = new Date(0);
        long totalTime = 0;
        if (orderBeans != null && !orderBeans.isEmpty()) {
            int size = orderBeans.size();
            if (size == 1) {
                totalDeadtime = orderBeans.get(0).getDead_time();
            } else {
                long totalDeadtimeMax = 0;
                long oldOrderTime = orderBeans.get(0).getOrder_time().getTime();
                for (int i = 0; i < size; i++) {
                    OrderBeanV2 temp = orderBeans.get(i);
                    long oriderTime = temp.getOrder_time().getTime();
                    long deadTime = temp.getDead_time().getTime();

                    // In days: orders at 0 ending 30 and at 10 ending 40 give earliest 0, total 30
                    // + 30 = 60 and max 40, so 60; orders at 0 ending 10 and at 100 ending 130
                    // give 0 + 40 = 40 < 130, so 130.
                    oldOrderTime = oldOrderTime > oriderTime ? oriderTime : oldOrderTime;
                    totalDeadtimeMax = totalDeadtimeMax < deadTime ? deadTime : totalDeadtimeMax;

                    totalTime = totalTime + (deadTime - oriderTime);
                }

                totalDeadtime = new Date(oldOrderTime + totalTime < totalDeadtimeMax ? totalDeadtimeMax : oldOrderTime + totalTime);
            }
        }

        return totalDeadtime;
    }

    @Keep
    private int id;
    @Keep
    private double money;
    @Keep
    private int pay_count;
    @Keep
    private String pay_xmb_trade_no;
    /**
     * Start and end of the paid period; getTotalDeadtime uses their difference as the record's
     * duration and, for two or more records, calls getTime on both, so neither may be null.
     */
    @Keep
    private java.util.Date order_time;
    @Keep
    private java.util.Date dead_time;

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized records
     * fail to deserialize.
     */
    private static final long serialVersionUID = 3749837482311983451L;

    @Override
    public String toString() {
        return "OrderBeanV2{" +
                "id=" + id +
                ", money=" + money +
                ", pay_count=" + pay_count +
                ", pay_xmb_trade_no='" + pay_xmb_trade_no + '\'' +
                ", order_time=" + DateUtils.getStringByFormat(order_time, "yyyy/MM/dd HH:mm:ss") +
                ", dead_time=" + DateUtils.getStringByFormat(dead_time, "yyyy/MM/dd HH:mm:ss") +
                '}';
    }

    public OrderBeanV2() {
    }

    public OrderBeanV2(int id, double money, int pay_count, String pay_xmb_trade_no, Date order_time, Date dead_time) {
        this();
        this.id = id;
        this.money = money;
        this.pay_count = pay_count;
        this.pay_xmb_trade_no = pay_xmb_trade_no;
        this.order_time = order_time;
        this.dead_time = dead_time;
    }

    /**
     * 是否是VIP,以服务器时间为准
     */
    public boolean isVIP() {
        // Ignores this object's own fields: the result depends only on the cached list, as in
        // hasViP but without logging.
        boolean is_vip = false;
        Date totalDeadtime = getTotalDeadtime();
        if (totalDeadtime != null) {
            is_vip = PayUtils.getCurNetDate().getTime() < totalDeadtime.getTime();
        }
        return is_vip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPay_count() {
        return pay_count;
    }

    public void setPay_count(int pay_count) {
        this.pay_count = pay_count;
    }

    public String getPay_xmb_trade_no() {
        return pay_xmb_trade_no;
    }

    public void setPay_xmb_trade_no(String pay_xmb_trade_no) {
        this.pay_xmb_trade_no = pay_xmb_trade_no;
    }

    public Date getOrder_time() {
        return order_time;
    }

    public void setOrder_time(Date order_time) {
        this.order_time = order_time;
    }

    public Date getDead_time() {
        return dead_time;
    }

    public void setDead_time(Date dead_time) {
        this.dead_time = dead_time;
    }
}
