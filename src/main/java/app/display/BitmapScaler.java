/*
 * Resizes a bitmap in proportion to the current screen, measured against an 800x1216 layout that
 * is swapped to 1216x800 when the screen is wider than tall.
 */
package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler
{
    private static final Matrix.ScaleToFit[] scaleModes = new Matrix.ScaleToFit[] {
            Matrix.ScaleToFit.FILL,
            Matrix.ScaleToFit.START,
            Matrix.ScaleToFit.CENTER,
            Matrix.ScaleToFit.END
    };

    public static Bitmap scaleBitmap(Bitmap paramBitmap, Context ctx) {
        ScreenInfo info = new ScreenInfo(ctx);
        int oldHeight = paramBitmap.getHeight();
        int oldWidth = paramBitmap.getWidth();
        // Example: a 1080x1920 portrait screen gives scaleWidth 1080/800 = 1.35 and scaleHeight
        // 1920/1216 ≈ 1.58, so the two axes stretch by different factors.
        float scaleHeight = (float) info.getHeightPixels() / 1216;
        float scaleWidth = (float) info.getWidthPixels() / 800;

        if (info.getHeightPixels() < info.getWidthPixels()) {
            scaleHeight = (float) info.getHeightPixels() / 800;
            scaleWidth = (float) info.getWidthPixels() / 1216;
        }
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(paramBitmap, 0, 0, oldWidth, oldHeight, localMatrix, true);
    }

}
