/*
 * Builds the "me" tab's view, routes all four rows to one click handler, and on every resume shows
 * or hides the membership row from the cached app config's pay switch. Clicks are dispatched by
 * view id: membership opens the purchase screen, feedback opens the feedback screen, and the two
 * document rows open ProtocolActivity with a "type" extra of 0 or 1.
 */
package com.obvivo.vedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtatro.sdk.payment.utils.PayUtils;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.ui.BaseUtils;
import com.obvivo.vedit.db.LocalCache;
import com.x1.vrd.R;

/**
 * The "me" tab: membership (when pay is switched on), feedback, the user agreement and the privacy
 * policy.
 */
public class AboutFragment extends BaseFragmentV4 implements View.OnClickListener {
    /**
     * Kept as a field because onResume changes its visibility after the view has been built.
     */
    private View vip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        vip = view.findViewById(R.id.about_vip);
        vip.setOnClickListener(this);
        view.findViewById(R.id.about_feedback).setOnClickListener(this);
        view.findViewById(R.id.about_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.about_privacy_policy).setOnClickListener(this);
        return view;
    }

    /**
     * The switch is checked here rather than in onCreateView, so a config that changed while the
     * tab was away takes effect when the tab returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A config that cannot be read leaves the membership row hidden.
        try {
            vip.setVisibility(LocalCache.getAppConfigVO(getActivity()).isPaySwitch() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_vip:
                PayUtils.gotoBuyViPUI(getActivity());
                break;
            case R.id.about_feedback:
                BaseUtils.gotoFeedbackUI(getActivity());
                break;
            case R.id.about_user_agreement:
                showProtocol(0);
                break;
            case R.id.about_privacy_policy:
                showProtocol(1);
                break;
        }
    }

    /**
     * type selects the document: onClick passes 0 for the user agreement and 1 for the privacy
     * policy.
     */
    private void showProtocol(int type) {
        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
