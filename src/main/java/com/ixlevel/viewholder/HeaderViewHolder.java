/*
 * Builds a list header view from a fragment's activity and wires its buttons. The constructor
 * inflates the layout, then initView loads the top image, reads the app config once from the local
 * cache and sets four click handlers. Each handler opens SuperLocalVideoActivity with its own
 * start type, title string and tip from that config. The payment check runs once, when the holder
 * is built.
 */
package com.ixlevel.viewholder;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixlevel.doupai.activity.SuperLocalVideoActivity;
import com.ixlevel.doupai.bean.AppConfigVO;
import com.ixlevel.vedit.db.LocalCache;
import com.squareup.picasso.Picasso;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.yfzy.sjspjj.R;

/**
 * Builds the home list header: a top image, four buttons that open SuperLocalVideoActivity with a
 * start type and a tip, and a block shown only after payment.
 */
public class HeaderViewHolder {
    public View headerView;
    private Activity activity;
    private AppConfigVO mAppConfig;

    /**
     * Needs the fragment to be attached to an activity, because that activity is used for
     * inflating here and for every later click.
     */
    public HeaderViewHolder(Fragment fragment) {
        activity = fragment.getActivity();
        // Inflated without a parent, so the root's layout params come only from whoever adds
        // headerView to a container.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_home, null, false);
        initView(headerView);
    }

    private void initView(View headerView) {
        ImageView ivTop = headerView.findViewById(R.id.iv_top);
        Picasso.get().load(R.drawable.item_bg1).into(ivTop);
        // Read once and kept; clicks read tips from this stored object, so cache changes after
        // construction are not seen.
        mAppConfig = LocalCache.getAppConfigVO(activity);
        // The four buttons differ only in start type, title resource and which config tip they
        // pass.
        headerView.findViewById(R.id.btn_douyin_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperLocalVideoActivity.start(activity, SuperLocalVideoActivity.START_TYPE_DOUYIN, activity.getString(R.string.item_douyin), mAppConfig.getTipDouyin());
            }
        });
        headerView.findViewById(R.id.btn_qq_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperLocalVideoActivity.start(activity, SuperLocalVideoActivity.START_TYPE_QQ, activity.getString(R.string.item_qq_video), mAppConfig.getTipQQ());
            }
        });
        headerView.findViewById(R.id.btn_wechat_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperLocalVideoActivity.start(activity, SuperLocalVideoActivity.START_TYPE_WECHAT, activity.getString(R.string.item_wechat_video), mAppConfig.getTipWechat());
            }
        });
        headerView.findViewById(R.id.btn_taobao_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperLocalVideoActivity.start(activity, SuperLocalVideoActivity.START_TYPE_TAOBAO, activity.getString(R.string.item_taobao_video), mAppConfig.getTipTaobao());
            }
        });
        // Top banner and item row are only shown once the user has paid
        if(OrderBeanV2.hasPay()){
            // Visibility is set only here, so a payment made later shows these views only once a
            // new holder is built.
            headerView.findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.vg_h_items).setVisibility(View.VISIBLE);
        }else{
            headerView.findViewById(R.id.ll_top).setVisibility(View.GONE);
            headerView.findViewById(R.id.vg_h_items).setVisibility(View.GONE);
        }


    }
}
