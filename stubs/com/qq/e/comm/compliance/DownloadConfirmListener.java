// Stand-in for the GDT ad SDK (com.qq.e.comm.compliance.DownloadConfirmListener): the app's
// confirmation of an app download started from an ad.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
