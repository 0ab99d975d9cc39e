/*
 * Loads and shows ads through the ad SDK for three slots: a banner placed in a caller's ViewGroup,
 * an interstitial, and a full-screen video that replaces the interstitial when its load fails with
 * code 40019. Each entry point reads an ad position from the "##"-separated appid, sends one
 * request, then renders or caches the ad before showing it. A retryable error calls the same entry
 * point again until its counter reaches MaxNums. Other errors, empty results and a missing
 * permission hand the slot to res. The interstitial and full-screen paths share cpErrNums.
 */
package com.android.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.vy.csj.CsjSplashAd;
import com.android.vy.csj.TTAdManagerHolder;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.ZzAdUtils;

import java.util.List;

public class ZCsj extends ZzAdUtils.AbVVV {
	private static final String TAG = "ZCsj";

	/**
	 * onError increments this before each banner retry. Starting from 0 with MaxNums 3, three
	 * retries are made and the fourth retryable failure goes to the fallback.
	 */
	public int hfErrNums=0;  //横幅出错次数
	/**
	 * showCPAd and showNewCPAd share this counter, so two interstitial retries leave only one for
	 * the full-screen video.
	 */
	public int cpErrNums=0;  //插屏出错次数
	public int MaxNums=3;  //最多重试次数
	/*
	 * 横幅广告
	 */
	TTNativeExpressAd bannerAd;
	/**
	 * Requests one banner template as wide as the screen and 60 dp tall. The view enters vg only
	 * in onRenderSuccess, which clears vg first, so an older banner stays visible until the new
	 * one renders.
	 */
	@Override
	public void addBarBn(final Activity act, final ViewGroup vg , String appid) throws Exception {
		String action="ZCsj.addBarBn";
		BaseUtils.addMap(action,"initAd");

		// With no permission and a non-null res, the slot goes to res and no request is sent. If
		// res is null, the request proceeds anyway.
		if(!AppUtils.hasGdtPermission(act) && res!=null){
			res.addBannerAd(act);
			return;
		}

		SplashUI.preInit();

		// step1:创建TTAdNative对象,用于调用广告请求接口
		final TTAdNative adNative = TTAdManagerHolder.get().createAdNative(act);
		// The banner position comes from the second segment: for "a##b##c", ids[1] is "b". An
		// appid with no "##" throws ArrayIndexOutOfBoundsException here, before any request.
		String[] ids = appid.split("##");
		adNative.loadBannerExpressAd(new AdSlot.Builder()
				.setCodeId( StringUtils.getAdPosID(ids[1]))
				.setAdCount(1) //请求1条广告
				.setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(), 60)//期望模板广告view的size,单位dp
				.build(), new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				BaseUtils.addMap("ZCsj.loadBannerExpressAd.onError","err="+CsjSplashAd.csjErr(code));
				// A retry re-enters addBarBn from the top, so the permission check and a fresh
				// request run again. An exception from that call is only printed.
				if(CsjSplashAd.isRetry(code) && hfErrNums<MaxNums){
					try {
						hfErrNums++;
						addBarBn(act,vg,appid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// Once retries are used up or the error is not retryable, the container is
					// emptied so no stale banner remains, and then res takes the slot.
					if(vg!=null) vg.removeAllViews();
					if(res!=null)   res.addBannerAd(act);
				}
			}
			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty result is handled like a final error.
				if (ads == null || ads.size() == 0) {
					if(vg!=null) vg.removeAllViews();
					if(res!=null)  res.addBannerAd(act);
					return;
				}
				// Only the first ad is used, matching the single ad requested.
				bannerAd = ads.get(0);
				// The interval is in milliseconds, so 30 * 1000 rotates the banner every 30
				// seconds.
				bannerAd.setSlideIntervalTime(30 * 1000);
				bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告被点击");
					}

					@Override
					public void onAdShow(View view, int type) {
						if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告展示");
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						LogUtils.eTag(TAG, msg + " code:" + code);
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {
						if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "渲染成功");
						if (vg != null) {
							vg.removeAllViews();
							vg.addView(view);
						}
					}
				});
				bannerAd.setDislikeCallback(act, new TTAdDislike.DislikeInteractionCallback() {
					@Override
					public void onSelected(int position, String value, boolean enforce) {
						// Choosing a dislike option removes the banner from the container.
						if (vg != null) {
							vg.removeAllViews();
						}
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onShow() {

					}
				});

				// render() only starts rendering; the view is attached later in onRenderSuccess.
				if (bannerAd != null) {
					bannerAd.render();
				}
			}
		});

	}

	/*
	 * 插屏广告
	 */
	TTNativeExpressAd interstitialAd=null;
	/**
	 * Requests one 300x300 dp interstitial template from the third appid segment and shows it only
	 * after it renders.
	 */
	@Override
	public void showCPAd(final Activity act, final String appid) throws Exception {
		String action="ZCsj.showCPAd";
		BaseUtils.addMap(action,"initAd");
		//已关闭插屏广告时直接返回
		if(AppUtils.isClosePushAd()){
			if(interstitialAd!=null) interstitialAd.destroy();
			return;
		}

		if(!AppUtils.hasGdtPermission(act) && res!=null){
			res.openCpAd(act);
			return;
		}

		SplashUI.preInit();
		// step1:创建TTAdNative对象,用于调用广告请求接口
		if(interstitialAd!=null){
			interstitialAd.destroy();
			interstitialAd = null;
		}

		final TTAdNative adNative = TTAdManagerHolder.get().createAdNative(act);
		String[] ids = appid.split("##");
		adNative.loadInteractionExpressAd(new AdSlot.Builder()
						.setCodeId( StringUtils.getAdPosID(ids[2]))
						.setAdCount(1) //请求1条广告
						.setExpressViewAcceptedSize(300, 300)//期望模板广告view的size,单位dp
						.build(),
				new TTAdNative.NativeExpressAdListener() {
					@Override
					public void onError(int code, String message) {
						BaseUtils.addMap(action+".onError","err="+CsjSplashAd.csjErr(code));
						// Code 40019 switches to the full-screen video path with the same appid.
						// cpErrNums is not incremented for this switch.
						if(code==40019){
							showNewCPAd(act,appid);
						}else if(CsjSplashAd.isRetry(code) && cpErrNums<MaxNums){
							try {
								cpErrNums++;
								showCPAd(act,appid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(res!=null) res.openCpAd(act);
					}

					@Override
					public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
						if (ads == null || ads.size() == 0) {
							if (res != null) res.openCpAd(act);
							return;
						}
						// The field is set so that onRenderSuccess shows this ad and the next call
						// can destroy it.
						interstitialAd = ads.get(0);
						interstitialAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
							@Override
							public void onAdDismiss() {
								if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告关闭");
							}

							@Override
							public void onAdClicked(View view, int type) {
								if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告被点击");
							}

							@Override
							public void onAdShow(View view, int type) {
								if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告展示");
							}

							@Override
							public void onRenderFail(View view, String msg, int code) {
								LogUtils.eTag(TAG, msg + " code:" + code);
							}

							@Override
							public void onRenderSuccess(View view, float width, float height) {
								if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "渲染成功");
								// The ad is shown only after rendering succeeds. A render failure
								// is just logged, and no fallback runs.
								interstitialAd.showInteractionExpressAd(act);
							}

						});
						if (interstitialAd != null) {
							interstitialAd.render();
						}
					}
				});
	}

	//全屏视频广告，插屏返回40019错误码时使用
	TTFullScreenVideoAd fullScreenVideoAd;

	/**
	 * Runs the same switch and permission checks as showCPAd, then loads a full-screen video for
	 * the same ids[2] position. The ad is stored on load and shown from a cached callback.
	 */
	private void showNewCPAd(final Activity act, final String appid) {
		String action="ZCsj.showNewCPAd";
		BaseUtils.addMap(action,"initAd");
		//已关闭插屏广告时直接返回
		if(AppUtils.isClosePushAd()){
			// Unlike the interstitial, the held video is only dropped, not destroyed.
			if(fullScreenVideoAd!=null) fullScreenVideoAd = null;
			return;
		}

		if(!AppUtils.hasGdtPermission(act) && res!=null){
			res.openCpAd(act);
			return;
		}

		SplashUI.preInit();
		if(fullScreenVideoAd!=null){
			fullScreenVideoAd = null;
		}

		final TTAdNative adNative = TTAdManagerHolder.get().createAdNative(act);
		String[] ids = appid.split("##");
		adNative.loadFullScreenVideoAd(new AdSlot.Builder()
				.setCodeId( StringUtils.getAdPosID(ids[2]))
				.setAdCount(1) //请求1条广告
				.setSupportDeepLink(true)
				.setAdLoadType(TTAdLoadType.LOAD)
				.build(), new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				BaseUtils.addMap(action+".onError","err="+CsjSplashAd.csjErr(code));
				// Retries draw on the cpErrNums budget shared with showCPAd.
				if(CsjSplashAd.isRetry(code) && cpErrNums<MaxNums){
					try {
						cpErrNums++;
						showNewCPAd(act,appid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(res!=null) res.openCpAd(act);
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
				// The loaded ad is only stored here. It is shown once its video is cached.
				fullScreenVideoAd= ttFullScreenVideoAd;
			}


			@Override
			public void onFullScreenVideoCached() {
				// The stored ad is shown once, and then the field is cleared. A second cached
				// callback then finds null and shows nothing.
				if(fullScreenVideoAd!=null){
					//设置广告互动监听回调
					fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
						@Override
						public void onAdShow() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告的展示回调");
						}
						@Override
						public void onAdVideoBarClick() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告的下载bar点击回调");
						}
						@Override
						public void onAdClose() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告关闭的回调");
						}
						@Override
						public void onVideoComplete() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "视频播放完毕的回调");
						}
						@Override
						public void onSkippedVideo() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "跳过视频播放");
						}
					});
					// The ad is shown with the GAME_GIFT_BONUS scene constant and no extra scene
					// name.
					fullScreenVideoAd.showFullScreenVideoAd(act, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
					fullScreenVideoAd = null;
				}
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
				// The one-argument cached callback uses the ad it is given only while no cached
				// callback has shown one; if both fire, the field was already cleared by the first,
				// so the ad is shown once.
				if(fullScreenVideoAd!=null) fullScreenVideoAd = ttFullScreenVideoAd;
				if(fullScreenVideoAd!=null){
					//设置广告互动监听回调
					fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
						@Override
						public void onAdShow() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告的展示回调");
						}
						@Override
						public void onAdVideoBarClick() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告的下载bar点击回调");
						}
						@Override
						public void onAdClose() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "广告关闭的回调");
						}
						@Override
						public void onVideoComplete() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "视频播放完毕的回调");
						}
						@Override
						public void onSkippedVideo() {
							if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "跳过视频播放");
						}
					});
					fullScreenVideoAd.showFullScreenVideoAd(act, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
					// Clearing the field after showing keeps a repeated callback from showing the
					// same ad again.
					fullScreenVideoAd = null;
				}
			}
		});
	}

}
