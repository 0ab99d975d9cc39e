/*
 * Builds the template group tabs: each tab is a group name, and its page is an AEDetailFragment
 * that loads that group's URL. Group data comes from the "ae_list" cache or from the config URL
 * resource, is parsed into HomeType items and cached for 30 minutes. A request starts in the
 * constructor, before any views exist. initTab runs both from onCreateView and after data arrives,
 * and it only builds when both the list and the views are present, so whichever comes second
 * builds the tabs. Selected and unselected tabs are told apart by recoloring their custom header
 * text.
 */
package com.valsavia.xmb_ae.view;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.utils.ACacheUtils;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.bean.HomeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AEFragment extends BaseFragmentV4 {
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ArrayList<HomeType> mList;
    /**
     * Set true after initTab builds the tabs; nothing here resets it, including onDestroyView.
     */
    private boolean isInitTabSuc;

    public boolean isInitTabSuc() {
        return isInitTabSuc;
    }

    public AEFragment(){
        // The constructor starts the request; data that arrives before onCreateView is kept in
        // mList until initTab runs there.
        doRequest();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ae, container, false);
        mTablayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // Builds the tabs at once when data arrived before the views.
        initTab();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later answer then finds no views and waits for onCreateView.
        mTablayout = null;
        mViewPager = null;
    }

    public void doRequest() {
        //先读取缓存
        ArrayList<HomeType> list = (ArrayList<HomeType>) ACacheUtils.getCacheObject("ae_list");
        if (list != null && list.size() > 0) {
            mList = list;
            // Posted because initTab touches views; on a cache hit during construction the views
            // do not exist yet, and initTab then returns without building.
            CrashApp.mainThread(new Runnable() {
                @Override
                public void run() {
                    initTab();
                }
            });
            return;
        }
        //请求数据
        XMBOkHttp.doGet(Utils.getApp().getString(R.string.ae_config_url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //读取离线缓存
                ArrayList<HomeType> list = (ArrayList<HomeType>) ACacheUtils.getCacheObject("ae_list");
                if (list != null && list.size() > 0) {
                    mList = list;
                    CrashApp.mainThread(new Runnable() {
                        @Override
                        public void run() {
                            initTab();
                        }
                    });
                } else {
                    ToastUtils.showShort("请求出错");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response == null || response.body() == null)
                        return;
                    // The whole body is parsed as a JSON array of HomeType.
                    mList = new Gson().fromJson(response.body().string(), new TypeToken<ArrayList<HomeType>>() {
                    }.getType());
                    if (mList == null || mList.size() == 0) {
                        ToastUtils.showShort("暂无数据");
                    } else {
                        //缓存30min
                        ACacheUtils.setCacheObject("ae_list", mList, 30 * 60);
                        CrashApp.mainThread(new Runnable() {
                            @Override
                            public void run() {
                                initTab();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An answer that cannot be read is handled as a failed request.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    //region tab
    private void initTab() {
        // Both guards are needed, since data and views can arrive in either order.
        if (mList == null || mList.size() == 0) return;
        if (mTablayout == null || mViewPager == null) return;
        // The limit equals the group count, so every page stays created once loaded; with 5 groups
        // the limit is 5.
        mViewPager.setOffscreenPageLimit(mList.size());
        // Pages are nested in this fragment, so they go to the child fragment manager.
        final TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // This creates one tab per adapter page with getPageTitle text; the loop below replaces
        // each with a custom header view.
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTxtColor(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switchTxtColor(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置tab自定义样式
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View customView = adapter.getTabView(i);
                tab.setCustomView(customView);
            }
        }
        // The first tab is selected before the listener and custom views exist, so it is colored
        // here by hand.
        switchTxtColor(mTablayout.getTabAt(0), true);
        isInitTabSuc = true;
    }

    //切换文字颜色
    private void switchTxtColor(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a custom header view are left unchanged.
        if (tab==null) return;
        View customView = tab.getCustomView();
        if (customView == null) return;
        TextView select = customView.findViewById(R.id.tv_header);
        // Unselected headers use black and the selected one uses colorPrimary.
        ColorStateList normalColor = getResources().getColorStateList(R.color.black);
        select.setTextColor(
                isSelect ?
                        getResources().getColorStateList(R.color.colorPrimary) : normalColor
        );
    }

    private class TabFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Keeps one fragment per position, so getItem returns the same instance while this adapter
         * lives; a new adapter from a later initTab starts empty.
         */
        private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // The page count follows mList, which a later response can replace.
            return mList == null ? 0 : mList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mList!=null&&mList.size()!= 0 ? mList.get(position).getGroup_name() : "";
        }

        //以下为自定义方法
        private Fragment createFragment(int position) {
            // Returns null for an empty list or a null entry at that position.
            if (mList == null || mList.size() == 0) return null;
            HomeType tab = mList.get(position);
            if (tab == null) return null;
            Fragment fragment = mFragmentHashMap.get(position);
            if (fragment == null) {
                //create
                fragment = new AEDetailFragment();
                //fill data
                Bundle bundle = new Bundle();
                bundle.putString("name", TextUtils.isEmpty(tab.getGroup_name()) ? "" : tab.getGroup_name());
                // A missing URL becomes "", and AEDetailFragment then skips its network request.
                bundle.putString("url", TextUtils.isEmpty(tab.getGroup_url()) ? "" : tab.getGroup_url());
                fragment.setArguments(bundle);
                mFragmentHashMap.put(position, fragment);
            }
            return fragment;
        }

        View getTabView(int position){
            // Inflating with no parent means the root's layout_ attributes are not applied;
            // TabLayout lays the view out.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_header, null);
            TextView tv = view.findViewById(R.id.tv_header);
            if (mList!=null&&mList.size()!= 0)
                tv.setText(mList.get(position).getGroup_name());
            return view;
        }

    }
    //endregion
}
