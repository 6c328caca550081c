package com.jalroria.android.commonlibrary.db;

/**
 * Outcome of PAD_PZ_QX_Util.buildQxResult: whether the rules passed, and the TSXX text of the last
 * rule checked. A fresh result is granted.
 */
public class QxResult {

    private boolean granted = true;
    private String message;

    public void setPassed(boolean passed) {
        this.granted = passed;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
