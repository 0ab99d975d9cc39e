/*
 * Loads a banner into a caller-supplied container and an interstitial through the com.qq.e ad SDK,
 * and hands off to res when the permission check fails or loads keep failing. Each flow splits
 * appid on "##" to pick its position ID, builds a fresh SDK object with a listener, then calls
 * loadAD, and results arrive through the callbacks. A retryable no-ad error re-enters the same
 * method, bounded by a per-flow counter compared with MaxNums. The abstract listener classes log
 * each callback they define, so the anonymous subclasses override only what they use.
 */
package com.android.vy;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.vy.gdt.GdtSplashAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.ui.aid.MyAlertDialog;
import com.normedex.sdk.ui.aid.MyTipDialog;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.ZzAdUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

public class ZQq extends ZzAdUtils.AbVVV
{
	/**
	 * Counts banner retries since the last exposure; it is reset only in onADExposure.
	 */
	public int hfErrNums = 0;

	/**
	 * Counts interstitial retries; onADReceive and onADExposure both reset it.
	 */
	public int cpErrNums = 0;

	/**
	 * Retry cap for both counters: the check runs before the increment, so with 3 a flow makes up
	 * to 4 loads before falling back.
	 */
	public int MaxNums = 3;

	UnifiedBannerView bannerAd = null;

	UnifiedInterstitialAD interstitialAd = null;

	@Override
	public void addBarBn(final Activity act, final ViewGroup vg, final String appid) throws Exception
	{
		BaseUtils.addMap("ZQq.addBarBn", "initAd");
		// Without the SDK permission the banner goes to res instead, but only when res is set;
		// otherwise loading continues anyway.
		if (!AppUtils.hasGdtPermission(act) && res != null)
		{
			res.addBannerAd(act);
			return;
		}

		SplashUI.preInit();
		// For appid "a##b##c", ids[1] is "b", the banner position; fewer than one "##" throws
		// here.
		String[] ids = appid.split("##");
		bannerAd = new UnifiedBannerView(act, StringUtils.getAdPosID(ids[1]), new AbstractUnifiedBannerADListener()
		{
			public void onNoAD(AdError adError)
			{
				BaseUtils.addMap("ZQq.addBarBn.onNoAD", "err=" + GdtSplashAd.gdtErr(adError) + ",hfErrNums=" + hfErrNums);

				if (GdtSplashAd.isRetry(adError) && hfErrNums < MaxNums)
				{
					try
					{
						hfErrNums++;
						// The retry rebuilds the whole banner and replaces bannerAd and the
						// container's child, rather than reloading the old view.
						addBarBn(act, vg, appid);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// Clears the failed banner view before handing the slot to res.
					if (vg != null)
					{
						vg.removeAllViews();
					}
					if (res != null)
					{
						res.addBannerAd(act);
					}
				}
			}

			public void onADReceive()
			{
				GdtSplashAd.addDownloadConfirmListener(bannerAd);
			}

			public void onADExposure()
			{
				hfErrNums = 0;
			}

		});

		// Clearing first keeps only the newest banner in vg, since each retry adds a new view.
		vg.removeAllViews();
		// 将广告条加入到父容器中
		vg.addView(bannerAd);
		// 调用loadAD方法来拉取广告，
		bannerAd.loadAD();
	}

	/**
	 * Logging defaults for each banner callback.
	 */
	public abstract static class AbstractUnifiedBannerADListener implements UnifiedBannerADListener
	{

		public void onNoAD(AdError adError)
		{
			GDTLogger.i("ON BannerAD onNoAD");
		}

		public void onADReceive()
		{
			GDTLogger.i("ON BannerAD onADReceive");
		}

		public void onADExposure()
		{
			GDTLogger.i("ON BannerAD onADExposure");
		}

		public void onADClosed()
		{
			GDTLogger.i("ON BannerAD onADClosed");
		}

		public void onADClicked()
		{
			GDTLogger.i("ON BannerAD onADClicked");
		}

		public void onADLeftApplication()
		{
			GDTLogger.i("ON BannerAD onADLeftApplication");
		}

		public void onADOpenOverlay()
		{
			GDTLogger.i("ON BannerAD onADOpenOverlay");
		}

		public void onADCloseOverlay()
		{
			GDTLogger.i("ON BannerAD onADCloseOverlay");
		}
	}

	@Override
	public void showCPAd(final Activity act, final String appid) throws Exception
	{
		BaseUtils.addMap("ZQq.showCPAd", "initAd");

		// Closes an open interstitial and skips loading; if none exists, loading goes ahead.
		if (AppUtils.isClosePushAd() && interstitialAd != null)
		{
			interstitialAd.close();
			return;
		}

		if (!AppUtils.hasGdtPermission(act) && res != null)
		{
			res.openCpAd(act);
			return;
		}
		SplashUI.preInit();
		// Closes and destroys the previous interstitial so only one is alive before a new one is
		// created.
		if (interstitialAd != null)
		{
			interstitialAd.close();
			interstitialAd.destroy();
			interstitialAd = null;
		}
		// For "a##b##c", ids[2] is "c"; appid needs at least two "##" separators.
		String[] ids = appid.split("##");
		interstitialAd = new UnifiedInterstitialAD(act, StringUtils.getAdPosID(ids[2]),
				new AbstractUnifiedInterstitialADListener() {

					public void onNoAD(AdError adError)
					{
						BaseUtils.addMap("ZQq.showCPAd.onNoAD", "err=" + GdtSplashAd.gdtErr(adError) + ",cpErrNums=" + cpErrNums);
						if (GdtSplashAd.isRetry(adError) && cpErrNums < MaxNums)
						{
							try
							{
								cpErrNums++;
								showCPAd(act, appid);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							if (res != null)
							{
								res.openCpAd(act);
							}
						}
					}

					public void onADExposure()
					{
						cpErrNums = 0;
					}

					public void onADReceive()
					{

						cpErrNums = 0;
						if (interstitialAd != null)
						{

							// On channels whose UMENG_CHANNEL metadata contains "_gg"
							// (case-insensitive), the ad waits for the user to confirm the dialog;
							// other channels show it at once.
							if (StringUtils.containsIgnoreCase(AppUtils.getMetaData(act, "UMENG_CHANNEL"), "_gg"))
							{
								new MyAlertDialog(act).show(new MyTipDialog.DialogMethod() {
									public void sure()
									{
										// The download confirm listener is attached before show in
										// both branches.
										GdtSplashAd.addDownloadConfirmListener(interstitialAd);
										interstitialAd.show();
										// 回调中调用 interstitialAD.show() 展示广告
									}
								});
							}
							else
							{
								GdtSplashAd.addDownloadConfirmListener(interstitialAd);
								interstitialAd.show();
								// 回调中调用 interstitialAD.show() 展示广告
							}
						}
						BaseUtils.addMap("ZQq.showCPAd", "onADReceive");

					}

					public void onVideoCached()
					{
					}

				});
		// The media listener only records video errors; other video callbacks fall through to the
		// logging defaults.
		interstitialAd.setMediaListener(new AbstractUnifiedInterstitialMediaListener()
		{
			public void onVideoError(AdError error)
			{
				BaseUtils.addMap("ZQq.showCPAd.onVideoError", "err=" + GdtSplashAd.gdtErr(error) + ",cpErrNums=" + cpErrNums);
			}
		});
		// 调用 loadAD 方法来拉取广告，
		interstitialAd.loadAD();
	}

	/**
	 * Logging defaults for the interstitial's video callbacks.
	 */
	public abstract static class AbstractUnifiedInterstitialMediaListener
			implements UnifiedInterstitialMediaListener
	{
		public void onVideoInit()
		{
			GDTLogger.i("ON InterstitialAD onVideoInit");
		}

		public void onVideoLoading()
		{
			GDTLogger.i("ON InterstitialAD onVideoLoading");
		}

		public void onVideoReady(long videoDuration)
		{
			GDTLogger.i("ON InterstitialAD onVideoReady");
		}

		public void onVideoStart()
		{
			GDTLogger.i("ON InterstitialAD onVideoStart");
		}

		public void onVideoPause()
		{
			GDTLogger.i("ON InterstitialAD onVideoPause");
		}

		public void onVideoComplete()
		{
			GDTLogger.i("ON InterstitialAD onVideoComplete");
		}

		public void onVideoError(AdError adError)
		{
			GDTLogger.i("ON InterstitialAD onVideoError");
		}

		public void onVideoPageOpen()
		{
			GDTLogger.i("ON InterstitialAD onVideoPageOpen");
		}

		public void onVideoPageClose()
		{
			GDTLogger.i("ON InterstitialAD onVideoPageClose");
		}

	}

	/**
	 * Logging defaults for the interstitial's ad callbacks.
	 */
	public abstract static class AbstractUnifiedInterstitialADListener implements UnifiedInterstitialADListener
	{

		public void onNoAD(AdError adError)
		{

			GDTLogger.i("ON InterstitialAD onNoAD");
		}

		public void onADOpened()
		{
			GDTLogger.i("ON InterstitialAD onADOpened");
		}

		public void onADExposure()
		{
			GDTLogger.i("ON InterstitialAD onADExposure");
		}

		public void onADClosed()
		{
			GDTLogger.i("ON InterstitialAD onADClosed");
		}

		public void onADClicked()
		{
			GDTLogger.i("ON InterstitialAD onADClicked");
		}

		public void onADLeftApplication()
		{
			GDTLogger.i("ON InterstitialAD onADLeftApplication");
		}

		public void onADReceive()
		{
			GDTLogger.i("ON InterstitialAD onADReceive");
		}

		public void onRenderSuccess()
		{

			GDTLogger.i("ON InterstitialAD onRenderSuccess");
		}

		public void onRenderFail()
		{
			GDTLogger.i("ON InterstitialAD onRenderFail");
		}

	}
}
