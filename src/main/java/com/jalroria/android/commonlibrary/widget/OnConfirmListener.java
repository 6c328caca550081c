package com.jalroria.android.commonlibrary.widget;

import android.os.Bundle;

import java.util.List;

/**
 * {@link FileListDialog}确认的回调接口
 */
public interface OnConfirmListener {

    /**
     * 点击确认时回调
     * 
     * @param dialog
     *            触发实例
     * @param selected
     *            选择文件
     */
    public void onConfirm(FileListDialog dialog, List<Bundle> selected);
}
