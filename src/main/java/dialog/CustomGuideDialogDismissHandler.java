/*
 * Abstract base whose single callback dismisses the given CustomGuideDialog by default.
 */
package dialog;

import com.jalroria.android.commonlibrary.guide.CustomGuideDialog;

//模态框消除
public abstract class CustomGuideDialogDismissHandler {
    
    public void dismissGuide(CustomGuideDialog dialog) {
        dialog.dismiss();
    }
    
}
