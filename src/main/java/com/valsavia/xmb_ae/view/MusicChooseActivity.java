/*
 * Shows the list of available sounds and returns the one the user taps to the activity that
 * started it for a result. Data is loaded off the main thread through DataSourceHelper and fed
 * into a MusicDelegate, which owns the list adapter, the empty view and pull-to-refresh. The first
 * load and every pull both run the same initData. A tap puts the item's VoiceBean under "data"
 * with RESULT_OK, the key that AudioCutActivity reads.
 */
package com.valsavia.xmb_ae.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.base.BaseActivity;
import com.valsavia.xmb_ae.bean.VoiceEntity;
import com.valsavia.xmb_ae.delegate.MusicDelegate;
import com.valsavia.xmb_ae.helper.DataSourceHelper;

import java.util.ArrayList;

/**
 * description :选择音乐
 */
public class MusicChooseActivity extends BaseActivity {

    private MusicDelegate mDelegate;

    /**
     * The caller's requestCode comes back with the result; AudioCutActivity passes its own code
     * and matches it in onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity,MusicChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public MusicChooseActivity() {
        super(R.layout.activity_music_choose);
    }

    @Override
    protected void initView() {
        mDelegate = new MusicDelegate(this);

        mDelegate.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VoiceEntity item = (VoiceEntity) mDelegate.getData().get(position);
                // Items of type 0 cannot be chosen, and a tap on them does nothing.
                if(item.getItemType() == 0) return;
                Intent intent = new Intent();
                intent.putExtra("data",item.getVoiceBean());
                setResult(RESULT_OK,intent);
                finish();

            }
        });

        // Shown while the list holds no items.
        mDelegate.setEmptyView(getEmptyView("暂无已处理数据"));
        mDelegate.addRefreshLisenter(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();

    }

    /**
     * Starts the refresh indicator and loads the sounds on a cached background thread, then
     * replaces the list with the result; on failure only the indicator is stopped and the old
     * items stay.
     */
    void initData(){
        if(mDelegate!=null)
            mDelegate.refresh();
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<ArrayList>() {
            @Override
            public ArrayList doInBackground() throws Throwable {
                return DataSourceHelper.getInstance().getSoundsData(MusicChooseActivity.this);
            }

            @Override
            public void onSuccess(ArrayList result) {
                if(mDelegate!=null){
                    // Clearing first keeps a refresh from doubling the list.
                    mDelegate.clearData();
                    mDelegate.addData(result);
                    mDelegate.refreshEnd();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                if(mDelegate!=null)
                    mDelegate.refreshEnd();
            }
        });
    }
}
