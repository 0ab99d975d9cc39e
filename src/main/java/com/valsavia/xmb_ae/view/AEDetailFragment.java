/*
 * Lists the AE templates of one group, whose address arrives as the "url" argument. doRequest runs
 * on lazy load and on pull-to-refresh. It shows a cached list under getCacheKey when one exists.
 * Otherwise it GETs the URL, parses the JSON into AEBean items, caches them for 30 minutes and
 * hands them to AEDelegate. A failed request falls back to the cache. Network callbacks run off
 * the main thread, so each view update is posted through CrashApp.mainThread.
 */
package com.valsavia.xmb_ae.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.LazyLoadFragment;
import com.valsavia.xmb_ae.bean.AEBean;
import com.valsavia.xmb_ae.delegate.AEDelegate;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 每个标签下的详情
 */
public class AEDetailFragment extends LazyLoadFragment {
    /**
     * Last list shown; written on the network thread and read inside the posted main-thread
     * runnables.
     */
    private ArrayList<AEBean> mList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AEDelegate mAeDelegate;
    /**
     * Stays null when no arguments were set, and then doRequest makes no network call.
     */
    private String mUrl;

    public AEDetailFragment() {
        super(R.layout.fragment_ae_detail);
    }

    @Override protected void initView(View fragView) {
        mSwipeRefreshLayout = fragView.findViewById(R.id.refreshLayout);
        mAeDelegate = new AEDelegate(fragView);
        mAeDelegate.addRefreshLisenter(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                doRequest();
            }
        });
        if (getArguments()!=null)
            mUrl = getArguments().getString("url");
    }

    @Override protected void onLazyLoad() {
        doRequest();
    }

    /**
     * Each group URL gets its own key, so a URL hashing to 987 uses "AEDetailFragment_key:987";
     * when StringUtils.noNullStr rejects mUrl, every such fragment shares the bare class name.
     */
    public String getCacheKey(){
        String tag = AEDetailFragment.class.getSimpleName();
        if(StringUtils.noNullStr(mUrl)){
            tag = "AEDetailFragment_key:"+mUrl.hashCode();
        }
        return tag;
    }


    private void doRequest() {
        //先读取缓存
        ArrayList<AEBean> list = (ArrayList<AEBean>) ACacheUtils.getCacheObject(getCacheKey());
        // A non-empty cached list returns before any network call, so pull-to-refresh never
        // fetches while the cache is valid.
        if (list != null && list.size() > 0) {
            mList = list;
            CrashApp.mainThread(new Runnable() {
                @Override
                public void run() {
                    // The spinner is stopped here because this path never reaches the network code
                    // that would stop it.
                    if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    // Clearing first makes addData replace the shown items instead of appending to
                    // them.
                    mAeDelegate.clearData();
                    mAeDelegate.addData(mList);
                }
            });
            return;
        }
        //请求数据
        if(TextUtils.isEmpty(mUrl))return;
        showLoading();
        XMBOkHttp.doGet(mUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //读取离线缓存
                ArrayList<AEBean> list = (ArrayList<AEBean>) ACacheUtils.getCacheObject(getCacheKey());
                if (list != null && list.size() > 0) {
                    mList = list;
                    CrashApp.mainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                            mAeDelegate.clearData();
                            mAeDelegate.addData(mList);
                        }
                    });
                } else {
                    dismissLoading();
                    ToastUtils.showShort("请求出错");
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    // The loading dialog and spinner are closed before parsing, so they close even
                    // when the body is missing or parsing throws.
                    CrashApp.mainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (response == null || response.body() == null)
                        return;
                    // The whole body is read as a string and parsed as a JSON array of AEBean.
                    mList = new Gson().fromJson(response.body().string(), new TypeToken<ArrayList<AEBean>>() {}.getType());
                    if (mList == null || mList.size() == 0) {
                        ToastUtils.showShort("暂无数据");
                    } else {
                        //缓存30min
                        ACacheUtils.setCacheObject(getCacheKey(), mList, 30 * 60);
                        CrashApp.mainThread(new Runnable() {
                            @Override
                            public void run() {
                                mAeDelegate.clearData();
                                mAeDelegate.addData(mList);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse or read errors are only printed; the list shown keeps its earlier
                    // items.
                    e.printStackTrace();
                }
            }
        });
    }
}
