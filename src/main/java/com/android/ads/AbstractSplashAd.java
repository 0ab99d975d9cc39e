/*
 * Base class for splash ads. Subclasses set up their SDK in preInit and load in loadMyAd. They
 * report the outcome through one of three methods, each forwarding to the matching
 * SplashAdCallback method. The splash page decides what next, reserve and main lead to, and each
 * forward does nothing when no callback was given.
 */
package com.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 开屏广告基类：广告结束、失败或无需展示时通过 SplashAdCallback 通知开屏页。
 * 构造时不加载广告，由调用方调用 loadMyAd()。
 */
public abstract class AbstractSplashAd {

    protected Activity activity;
    /*开屏页的根View，内含 splash_container / splash_holder*/
    protected View view;
    protected SplashAdCallback callback;
    protected ViewGroup splashContainer;
    protected ImageView splashHolder;
    /*失败重试次数与上限*/
    protected int errNums = 0;
    /**
     * Subclasses compare errNums against this limit; the base class never increments errNums.
     */
    protected int MaxNums = 3;

    /**
     * The no-argument constructor leaves activity, view and callback null, so the goto methods do
     * nothing until a subclass sets callback.
     */
    protected AbstractSplashAd() {
    }

    public AbstractSplashAd(Activity activity, View view, SplashAdCallback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    /**
     * 初始化广告SDK
     */
    public abstract void preInit(Context context);

    /**
     * 加载并展示开屏广告
     */
    public abstract void loadMyAd();

    /**
     * 广告结束，进入下一步
     */
    public void gotoNext() {
        if (callback != null) callback.onNext();
    }

    /**
     * 广告失败，交给备用广告或进入下一步
     */
    public void gotoNextReserve() {
        if (callback != null) callback.onNextReserve();
    }

    /**
     * 不展示广告，直接进入主界面
     */
    public void gotoMainUI() {
        if (callback != null) callback.onMainUI();
    }

    public interface SplashAdCallback {
        void onNext();

        void onNextReserve();

        void onMainUI();
    }
}
