/*
 * Abstract base whose three callbacks each just dismiss the given CustomDialog; subclasses
 * override whichever one needs more than dismissal.
 */
package dialog;

import com.jalroria.android.commonlibrary.widget.CustomDialog;

/**
 * 关闭弹出框处理 抽象类
 */
public abstract class CustomDialogDismissHandler {

    // 处理第一个空间
    public void dismissOne(CustomDialog dialog) {
        dialog.dismiss();
    }

    // 处理第二个空间
    public void dismissTwo(CustomDialog dialog) {
        dialog.dismiss();
    }

    // 处理第三个空间
    public void dismissThree(CustomDialog dialog) {
        dialog.dismiss();
    }
}
