/*
 * Fetches every TB_PDA_USER_REGISTER row, ordered by PXM, as a list of ContentValues through the
 * shared AppDatabase instance, passing no query arguments.
 */
package app.report2;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;

import java.util.List;

public class UserRegisterLoader {
    public static List<ContentValues> loadUserRegisters() {
        String sql = "SELECT * FROM TB_PDA_USER_REGISTER ORDER BY PXM";
        return AppDatabase.getInstance().queryList(sql, null);
    }
}
