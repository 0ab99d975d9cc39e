/*
 * Abstract base activity that receives its layout resource through the constructor. onCreate
 * colours the status bar on API 21 and later, sets that layout, and then calls initView so
 * subclasses can look up their views there. It also offers a permission request helper, a reused
 * non-cancellable loading dialog, a simple alert, and an inflated empty-state view.
 */
package com.valsavia.xmb_ae.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hb.dialog.dialog.LoadingDialog;
import com.valsavia.xmb_ae.R;
import com.valsavia.xmb_ae.definterface.PermissionRequestCallBack;

import java.util.List;

/**   
 * @ClassName:     BaseActivity.java
 * @Description:   基类
 */

public abstract class BaseActivity extends com.normedex.sdk.ui.BaseActivity {

	/**
	 * Created by the first showLoading and reused afterwards; onDestroy dismisses it and clears
	 * the reference.
	 */
	private LoadingDialog mLoadingDialog;
	private int reslayout;


	public BaseActivity(int reslayout) {
		super();
		this.reslayout = reslayout;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The status bar colour set next only takes effect when the window draws the system
			// bar backgrounds.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#151515"));
		}
		setContentView(reslayout);
		// Runs after setContentView so that views from reslayout can be found.
		initView();
	}

	protected abstract void initView();

	// 权限请求
	@SuppressLint("WrongConstant")
	protected void doPermissionsRequest(final PermissionRequestCallBack callBack, String[] permissions) {
		// If every permission is already granted, onSuccess runs at once. After a request, it runs
		// only when all are granted; a denial never calls back and only shows a toast when some
		// permission is denied forever.
		if (!PermissionUtils.isGranted(permissions)) {
			PermissionUtils.permission(permissions)
					.callback(new PermissionUtils.FullCallback() {
						@Override
						public void onGranted(List<String> permissionsGranted) {
							callBack.onSuccess();
						}

						@Override
						public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
							if (permissionsDeniedForever.size() > 0) {
								ToastUtils.showShort("检测到有权限未开启,部分功能可能无法使用");
							}
						}
					})
					.request();
		} else {
			callBack.onSuccess();
		}
	}


	/**
	 * 提示加载框
	 */
	protected void showLoading(String msg) {
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		// Neither back nor an outside touch closes the dialog, so each show needs a matching
		// dismissLoading.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(false);
		// An empty msg leaves the message from the previous show in place.
		if (!TextUtils.isEmpty(msg)) {
			mLoadingDialog.setMessage(msg);
		}
		mLoadingDialog.show();
	}

	/**
	 * Ignored unless the dialog exists and is showing.
	 */
	protected void setMsg(String msg) {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.setMessage(msg);
		}
	}

	/**
	 * 隐藏加载框
	 */
	protected void dismissLoading() {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}


	/**
	 * 显示dialog
	 */
	public static void showDialog(Activity context, String msg) {
		// The OK button only closes the dialog. Any exception from building or showing it is
		// printed and swallowed.
		try {
			new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	protected View getEmptyView(String content) {
		// Inflated without a parent, so the root layout params of view_empty are not applied until
		// the view is attached.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
		((TextView) view.findViewById(R.id.info)).setText(content);
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mLoadingDialog) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
