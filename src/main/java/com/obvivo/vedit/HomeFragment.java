/*
 * Builds the home screen: onCreateView inflates the layout, lets ButterKnife fill the view fields
 * and attach the click handlers, starts a carousel of four bundled drawables with captions, then
 * calls refresh. refresh reads the app config from LocalCache to show or hide the VIP, feedback,
 * video-source and guide entries and ten of the fourteen badge images. The fourteen editing tiles
 * route to onViewClicked, which hands the tile's label text to EditVideoDialog, and the five top
 * entries route to onTopItemClicked. onDestroyView releases the bindings, leaving every view field
 * null.
 */
package com.obvivo.vedit;

import android.app.ui.WebHtmlUI;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.StringUtils;
import com.x1.vrd.R;
import com.obvivo.util.PicassoLoader;
import com.obvivo.vedit.db.LocalCache;
import com.obvivo.view.EditVideoDialog;
import com.obvivo.view.XMBSelectorLinearLayout;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragmentV4 {
	/**
	 * Binding returned by ButterKnife.bind in onCreateView; it must be released once, in
	 * onDestroyView, because a second unbind throws.
	 */
	Unbinder                      unbinder;
	@BindView(R.id.banner) Banner banner;

	/**
	 * Loads each carousel entry with Glide; the entries here are Integer drawable ids, which
	 * Glide's load(Object) accepts.
	 */
	private class MyLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			Glide.with(context).load(path).into(imageView);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// Must precede every field use below: it fills banner and the other bound fields and
		// attaches listeners, throwing if the layout lacks any bound id.
		unbinder = ButterKnife.bind(this, view);

		//给ImageView设置图片加载器
		banner.setImageLoader(new PicassoLoader());
		//使用本地图片资源
		List<Object> list = new ArrayList<>();
		// Images and titles pair by index, so both lists need the same length and order: banner1
		// shows the first title, banner4 the fourth.
		list.add(R.drawable.banner1);
		list.add(R.drawable.banner2);
		list.add(R.drawable.banner3);
		list.add(R.drawable.banner4);

		List<String> titles = new ArrayList<>();
		titles.add("随心所欲快速视频剪辑");
		titles.add("高效便捷去除视频水印");
		titles.add("玩转视频任意调控");
		titles.add("专业的视频剪辑软件");

		// Set after PicassoLoader, so the Glide-based MyLoader is the loader in place when start()
		// runs.
		banner.setImageLoader(new MyLoader());
		//图片集合
		banner.setImages(list);
		//banner的标题
		banner.setBannerTitles(titles);
		//banner的样式
		banner.setBannerStyle(5);
		banner.start();

		refresh();
		return view;
	}

	@BindView(R.id.btn_my_video) XMBSelectorLinearLayout btnMyVideo;
	@BindView(R.id.btn_vip_intro) XMBSelectorLinearLayout btnVipIntro;
	@BindView(R.id.btn_guider) XMBSelectorLinearLayout btnGuider;
	/**
	 * Bound to btn_local_video; refresh shows it only when the config's douyin switch is on, and
	 * its click starts DouyinVideoActivity.
	 */
	@BindView(R.id.btn_local_video) XMBSelectorLinearLayout btnDouYin;
	@BindView(R.id.btn_feedback) XMBSelectorLinearLayout btnFeedback;

	/**
	 * Each call rereads the config through LocalCache. Any exception, such as a null config or
	 * fields already cleared by onDestroyView, is printed and the remaining visibility updates are
	 * skipped.
	 */
	public void refresh() {
		try {
			btnDouYin.setVisibility(LocalCache.getAppConfigVO(getActivity()).isDouyinSwitch() ? View.VISIBLE : View.GONE);
			// One pay switch drives three things: on shows the VIP entry and badges and hides
			// feedback; off does the reverse, so exactly one of VIP and feedback is visible.
			boolean paySwitch = LocalCache.getAppConfigVO(getActivity()).isPaySwitch();
			btnVipIntro.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			btnFeedback.setVisibility(paySwitch ? View.GONE : View.VISIBLE);
			// Only badges 1, 2, 4, 5, 7, 8, 9, 10, 11 and 14 follow the switch; badges 3, 6, 12
			// and 13 keep the visibility the layout gives them.
			ivAlbumVipImg1.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg2.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg4.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg5.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg7.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg8.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg9.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg10.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg11.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			ivAlbumVipImg14.setVisibility(paySwitch ? View.VISIBLE : View.GONE);
			// Its own catch logs a failure reading the guide URL separately; the guide entry is
			// hidden whenever StringUtils.isNullStr accepts that URL.
			try{
				if(StringUtils.isNullStr(LocalCache.getAppConfigVO(getActivity()).getGuider_url())){
							btnGuider.setVisibility(View.GONE);
				}else{
					btnGuider.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the fields are null and listeners detached, so a later refresh only lands in
		// its catch.
		unbinder.unbind();
	}


	/**
	 * The function is picked by label text, not id: for a layout tile, the first direct TextView
	 * child supplies the text and the search stops. Example: children [ImageView, TextView "A",
	 * TextView "B"] pass "A". A tile with no TextView child does nothing; nested children are not
	 * searched.
	 */
	@OnClick({ R.id.btn_blurWatermark, R.id.btn_cutWatermark, R.id.btn_cutDuration, R.id.btn_addBGM, R.id.btn_compress, R.id.btn_extractBGM, R.id.btn_merge, R.id.btn_scale, R.id.btn_addWatermark, R.id.btn_speed, R.id.btn_hFlip, R.id.btn_vFlip, R.id.btn_rotate, R.id.btn_reverse }) public void onViewClicked(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0, len = vp.getChildCount(); i < len; i++) {
				View v = vp.getChildAt(i);
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					EditVideoDialog.startFunction(getActivity(), tv.getText().toString(), null);
					return;
				}
			}
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			EditVideoDialog.startFunction(getActivity(), tv.getText().toString(), null);
		}
	}

	/**
	 * Every failure, including a ClassCastException when the host is not MainActivity, is printed
	 * and the click dropped.
	 */
	@OnClick({ R.id.btn_my_video, R.id.btn_vip_intro, R.id.btn_guider, R.id.btn_local_video, R.id.btn_feedback }) public void onTopItemClicked(View view) {
		try {
			switch (view.getId()) {
				case R.id.btn_feedback:
					BaseUtils.gotoFeedbackUI(getActivity());
					break;
				case R.id.btn_guider:
					// Opens the same URL refresh checked, read again from the config at click
					// time.
					WebHtmlUI.startWithURL(getActivity(), "新手攻略", LocalCache.getAppConfigVO(getActivity()).getGuider_url());
					break;
				case R.id.btn_local_video:
					ActivityUtils.startActivity(DouyinVideoActivity.class);
					break;
				case R.id.btn_my_video:
					((MainActivity)getActivity()).selectTab(1);
					break;
				case R.id.btn_vip_intro:
					// The pay switch is reread at click time: on opens the payment personal-data
					// screen, off switches the host to tab 2.
					if (LocalCache.getAppConfigVO(getActivity()).isPaySwitch()) {
						PayUtils.gotoPersonalDataUI(getActivity());
					} else {
						((MainActivity)getActivity()).selectTab(2);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@BindView(R.id.btn_hFlip) LinearLayout btnHFlip;
	@BindView(R.id.btn_vFlip) LinearLayout btnVFlip;
	@BindView(R.id.btn_rotate) LinearLayout btnRotate;
	@BindView(R.id.btn_reverse) LinearLayout btnReverse;
	@BindView(R.id.iv_album_vip_img_1) ImageView ivAlbumVipImg1;
	@BindView(R.id.iv_album_vip_img_2) ImageView ivAlbumVipImg2;
	@BindView(R.id.iv_album_vip_img_3) ImageView ivAlbumVipImg3;
	@BindView(R.id.iv_album_vip_img_4) ImageView ivAlbumVipImg4;
	@BindView(R.id.iv_album_vip_img_5) ImageView ivAlbumVipImg5;
	@BindView(R.id.iv_album_vip_img_6) ImageView ivAlbumVipImg6;
	@BindView(R.id.iv_album_vip_img_7) ImageView ivAlbumVipImg7;
	@BindView(R.id.iv_album_vip_img_8) ImageView ivAlbumVipImg8;
	@BindView(R.id.iv_album_vip_img_9) ImageView ivAlbumVipImg9;
	@BindView(R.id.iv_album_vip_img_10) ImageView ivAlbumVipImg10;
	@BindView(R.id.iv_album_vip_img_11) ImageView ivAlbumVipImg11;
	@BindView(R.id.iv_album_vip_img_12) ImageView ivAlbumVipImg12;
	@BindView(R.id.iv_album_vip_img_13) ImageView ivAlbumVipImg13;
	@BindView(R.id.iv_album_vip_img_14) ImageView ivAlbumVipImg14;
	@BindView(R.id.btn_blurWatermark) LinearLayout btnBlurWatermark;
	@BindView(R.id.btn_cutWatermark) LinearLayout btnCutWatermark;
	@BindView(R.id.btn_cutDuration) LinearLayout btnCutDuration;
	@BindView(R.id.btn_addBGM) LinearLayout btnAddBGM;
	@BindView(R.id.btn_compress) LinearLayout btnCompress;
	@BindView(R.id.btn_extractBGM) LinearLayout btnExtractBGM;
	@BindView(R.id.btn_merge) LinearLayout btnMerge;
	@BindView(R.id.btn_scale) LinearLayout btnScale;
	@BindView(R.id.btn_addWatermark) LinearLayout btnAddWatermark;
	@BindView(R.id.btn_speed) LinearLayout btnSpeed;

}
