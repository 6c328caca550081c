/*
 * Abstract base whose closeOne, closeTwo and closeThree each dismiss the given CustomDialogV4 by
 * default; subclasses override whichever needs extra work.
 */
package dialog;

import com.jalroria.android.commonlibrary.widget.CustomDialogV4;

/**
 * 弹出框关闭处理程 抽象类
 */
public abstract class CustomDialogV4DismissHandler {

    // 处理第一个空间（弹出框的关闭事件）
    public void closeOne(CustomDialogV4 dialog) {
        dialog.dismiss();
    }

    // 处理第二个空间
    public void closeTwo(CustomDialogV4 dialog) {
        dialog.dismiss();
    }

    // 处理第三个空间
    public void closeThree(CustomDialogV4 dialog) {
        dialog.dismiss();
    }
}
