// Stand-in for the GDT ad SDK (com.qq.e.comm.compliance.DownloadConfirmCallBack): the user's
// answer to a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
