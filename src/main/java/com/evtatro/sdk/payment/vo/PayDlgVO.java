/*
 * Dialog content passed to PayDlgActivity as a serialized intent extra. cancel defaults to true,
 * so the dialog can be dismissed unless setCancel(false) is called before start.
 */
package com.evtatro.sdk.payment.vo;

import java.io.Serializable;

/**
 * 支付对话框内容
 */
public class PayDlgVO implements Serializable {

    /**
     * A fixed value, so serialization does not depend on a hash computed from the class.
     */
    private static final long serialVersionUID = 1586732091846120945L;

    private String title;
    private String msg;
    private String confirm;
    /*是否可取消（返回键/点击外部）*/
    private boolean cancel = true;

    public PayDlgVO(String title, String msg, String confirm) {
        this.title = title;
        this.msg = msg;
        this.confirm = confirm;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getConfirm() {
        return confirm;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
