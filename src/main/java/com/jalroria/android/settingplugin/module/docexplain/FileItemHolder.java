/*
 * Binds one file row: shows the file name at the managed text size and picks an icon by extension
 * from FileTypeFilter.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ScrollTask;
import com.jalroria.android.commonlibrary.widget.OnSelectListener;
import com.jalroria.android.settingplugin.R;

/**
 * @说明: 文件条目
 */
public class FileItemHolder implements OnSelectListener {

    /**
     * Keys shared with FileExploerDialogExt, which stores each file's name and absolute path under
     * them.
     */
    public static String NAME_KEY = "FIELD_NAME";
    public static String PATH_KEY = "FIELD_PATH";

    private TextView title;
    private ImageView icon;

    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment_right_docdialog_item;
    }

    @Override
    public void initViews( View parent ) {
        icon = (ImageView) parent.findViewById( android.R.id.icon );
        title = (TextView) parent.findViewById( android.R.id.title );
    }

    /**
     * Reads the row's Bundle from the adapter by position. For example, "Plan.DOCX" gives ".docx"
     * and its icon, while an extension missing from the map leaves the icon untouched.
     */
    @Override
    public void bindView( ScrollTask adapter, int position ) {
        Bundle bundle = adapter.getItemAt( position );
        String name = bundle.getString( FileItemHolder.NAME_KEY );

        this.title.setText( bundle.getString( FileItemHolder.NAME_KEY ) );
        TextSizeManager.getInstance().applyTextSize21sp( this.title, adapter.getContext() );

        String ext = FileTypeFilter.getExtension( name );
        if ( FileTypeFilter.iconMap.containsKey( ext ) ){
            icon.setImageDrawable( adapter.getContext().getResources().getDrawable( FileTypeFilter.iconMap.get( ext ) ) );
        }
    }
}
