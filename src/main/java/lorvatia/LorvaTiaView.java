package lorvatia;

import android.content.ContentValues;

/**
 * 显示小区数据接口
 *
 */
public interface LorvaTiaView {
    /**
     * 显示小区信息
     */
    void showLorvaTia(ContentValues contentValues);
}
