// Stand-in for the GDT ad SDK (com.qq.e.comm.compliance.ApkDownloadComplianceInterface): ads that
// ask the app to confirm an app download.
package com.qq.e.comm.compliance;

public interface ApkDownloadComplianceInterface {
    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
