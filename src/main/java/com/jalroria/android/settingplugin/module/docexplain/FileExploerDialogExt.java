/*
 * Shows a dialog listing the document files in a directory and opens one when it is tapped. The
 * title and directory come from the constructor or setTitleAndDirectory and are kept across
 * recreation through the saved state. onViewCreated creates the directory if it is missing and
 * collects the files accepted by FileTypeFilter into Bundles keyed by FileItemHolder's keys. It
 * shows them through a ScrollTask adapter whose rows FileItemHolder binds.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import fileopen.FileOpenHelper;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ScrollTask;
import com.jalroria.android.settingplugin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint( "ValidFragment" )
public class FileExploerDialogExt extends DialogFragment implements OnClickListener {

    public static String   TAG = FileExploerDialogExt.class.getSimpleName();

    private String         title;
    private String         directory;
    private Context        context;

    private TextView       titleView;
    private ListView       fileList;
    private Button         dismissButton;

    /**
     * Set in onViewCreated together with the list's adapter, and read back by the click listener.
     */
    ScrollTask adapter;

    /**
     * Used when the system recreates the fragment; context, title and directory then come from
     * onCreate's saved state.
     */
    public FileExploerDialogExt(){
        super();
    }

    @SuppressLint( "ValidFragment" )
    public FileExploerDialogExt( Context context, String title, String directory ){
        super();
        this.context = context;
        this.title = title;
        this.directory = directory;
    }

    /**
     * Stores the absolute path and name of f in a new Bundle, appends it to files and returns it.
     */
    private Bundle addFileBundle( List<Bundle> files, File f ) {
        String fullpath = f.getAbsolutePath();
        String name = f.getName();
        Bundle bundle = new Bundle();

        bundle.putString( FileItemHolder.PATH_KEY, fullpath );
        bundle.putString( FileItemHolder.NAME_KEY, name );
        files.add( bundle );

        return bundle;
    }

    /**
     * A directory yields its filtered entries, an unlistable directory yields an empty list, and a
     * plain file yields itself without filtering.
     */
    private List<Bundle> collectFiles( File f ) {
        List<Bundle> files = new ArrayList<Bundle>();

        if ( f.isDirectory() ) {
            File[] fs = f.listFiles( new FileTypeFilter() );
            if ( fs != null ) {
                for ( File file : fs ) {
                    addFileBundle( files, file );
                }
            }
        }else {
            addFileBundle( files, f );
        }

        return files;
    }

    public void setTitleAndDirectory( String title, String directory ) {
        this.title = title;
        this.directory = directory;
    }

    /**
     * Launches FileOpenHelper's open intent for fullpath from the hosting activity with request
     * code 0.
     */
    @Deprecated
    public void openFile( String title, String fullpath ){
        Intent intent = FileOpenHelper.createOpenIntent( getActivity(), fullpath );
        getActivity().startActivityForResult( intent, 0 );
    }

    @Override
    public void onClick( View arg0 ) {
        // Only the dismiss button uses this listener, so clicking it closes the dialog.
        dismiss();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        // Restores title and directory, and takes the activity as context when the constructor's
        // one is gone.
        if ( savedInstanceState != null ) {
            title = savedInstanceState.getString( "title" );
            directory = savedInstanceState.getString( "directory" );
            if ( context == null ) {
                context = getActivity();
            }
        }
        // 设置Dialog的样式
        setStyle( DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog );
    }

    @Override
    public void onSaveInstanceState( Bundle outState ){
        super.onSaveInstanceState( outState );
        outState.putString( "title", title );
        outState.putString( "directory", directory );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        // Inflates through the context field rather than the given inflater, so context must be
        // set by the constructor or by onCreate's restore.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = mInflater.inflate( R.layout.setting_fragment_right_docdialog, container, false );

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ){
        super.onViewCreated( view, savedInstanceState );

        SkinManager.getInstance().applySkin( view );

        // initial data
        File file = new File( directory );
        // Created when missing; if it still is not a directory, collectFiles lists the path itself
        // as the single entry.
        if ( !file.exists() ) {
            file.mkdirs();
        }

        // initial view
        titleView = (TextView) view.findViewById( R.id.titleTv );
        titleView.setText( title );

        dismissButton = (Button) view.findViewById( R.id.dimessBtn );
        dismissButton.setOnClickListener( this );

        // initial listview
        fileList = (ListView) view.findViewById( R.id.docopen_dialog_filelist );
        fileList.setOnItemClickListener( new OnItemClickListener(){
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // Positions map straight to the collected Bundles, so the tapped row's path and
                // name are read from its Bundle.
                Bundle bundle = adapter.getItemAt( position );
                openFile( bundle.getString( FileItemHolder.NAME_KEY ), bundle.getString( FileItemHolder.PATH_KEY ) );
            }
        } );

        List<Bundle> files = collectFiles( file );
        adapter = new ScrollTask( files, context, FileItemHolder.class );
        fileList.setAdapter( adapter );
    }

}
