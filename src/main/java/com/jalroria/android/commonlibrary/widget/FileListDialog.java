/*
 * Dialog fragment that lists one directory's files, sorted oldest first by a date stamp in each
 * name, and lets the user check one or, in multi-select mode, several. configure or setup must run
 * before showing, because onCreateView reads title, path and filter and calls loadFiles. loadFiles
 * scans the directory into Bundles and binds them through ScrollTask. Row clicks flip KEY_CHECKED
 * in those shared Bundles. OK passes the checked ones to OnConfirmListener, while Cancel reports
 * path to cancelClicked and closes. The constructor's context is used to inflate views and read
 * resources.
 */
package com.jalroria.android.commonlibrary.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.resource.DimenRes;
import app.resource.IdRes;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class FileListDialog extends DialogFragment implements View.OnClickListener {

    /**
     * When false, checking a row first unchecks every other row.
     */
    boolean multiSelect = false;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private ListView fileListView;
    /**
     * Holds the same Bundles as fileBundles; their KEY_CHECKED flags are the selection state.
     */
    ScrollTask adapter;
    TextView filenameView;
    private OnConfirmListener callback;
    private String title = "打开文件";
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    private List<Bundle> fileBundles;
    /**
     * Null means scanFiles uses a new FileTypeFilter.
     */
    private FileFilter filter;
    private OnButtonClicked cancelClicked;
    /**
     * Must be set before onCreateView, which inflates the layout and reads colours and sizes
     * through it.
     */
    public Context context;

    /**
     * Used when Android rebuilds the fragment; context then stays null until onCreate sets it from
     * getActivity().
     */
    public FileListDialog() {
    }

    public FileListDialog(boolean multiSelect, Context context) {
        this.multiSelect = multiSelect;
        this.context = context;
    }

    private Bundle addFileBundle(List<Bundle> list, File file) throws Exception {

        String name;
        Bundle bundle;
        String path = file.getAbsolutePath();
        // The name is the text after the last '/', so /a/b/c.zip gives c.zip; a path with no '/'
        // keeps all its text.
        name = path.substring(path.lastIndexOf("/") + 1);
        bundle = new Bundle();
        bundle.putString(FileListItemView.KEY_PATH, path);
        bundle.putString(FileListItemView.KEY_NAME, name);
        bundle.putBoolean(FileListItemView.KEY_CHECKABLE, true);
        bundle.putBoolean(FileListItemView.KEY_CHECKED, false);
        list.add(bundle);
        return bundle;
    }

    private List<Bundle> scanFiles(File file) {
        List<Bundle> bundles = new ArrayList<Bundle>();
        // A plain file, rather than a directory, becomes the only entry and bypasses the filter.
        if (file.isDirectory()) {
            File[] files = file.listFiles(filter != null ? filter : new FileTypeFilter());
            //时间
            for (int i = 0; files != null && i < files.length - 1; i++) {
                for (int j = 0; j < files.length - i - 1; j++) {
                    if (getFileTime(files[j]) > getFileTime(files[j + 1])) {
                        File temp = files[j];
                        files[j] = files[j + 1];
                        files[j + 1] = temp;
                    }
                }
            }//end时间
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // A failing entry is printed and skipped; the remaining files still load.
                    try {
                        addFileBundle(bundles, files[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                addFileBundle(bundles, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundles;
    }

    private void loadFiles() {
        File file = new File(path);
        // A missing path only shows a toast; the adapter stays unset, so OK later reports that
        // there are no files.
        if (!file.exists()) {
            ToastUtils.show(getActivity(), "文件路径不存在！");
        } else {
            //扫描文件
            fileBundles = scanFiles(file);
            // The header check stops repeated loads from stacking more empty-list labels.
            if (fileBundles.isEmpty() && fileListView.getHeaderViewsCount() < 1) {
                //空提醒
                TextView label = new TextView(getActivity());
                label.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenRes.common_text_size_21sp));
                label.setText("没有发现可用文件！");
                fileListView.addHeaderView(label);
            } else {
                fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = adapter.getItemAt(position);
                        // The flag is read before clearing, so in single-select mode a second tap
                        // on the checked row leaves nothing checked: true is cleared, then set to
                        // !true.
                        boolean selection = bundle.getBoolean(FileListItemView.KEY_CHECKED, false);
                        if (!multiSelect) {
                            for (Bundle bData : adapter.getItems()) {
                                bData.putBoolean(FileListItemView.KEY_CHECKED, false);
                            }
                        }
                        bundle.putBoolean(FileListItemView.KEY_CHECKED, !selection);

                        ((BaseAdapter) parent.getAdapter()).notifyDataSetInvalidated();

                        filenameView.setVisibility(View.VISIBLE);
                        filenameView.setText("当前选择备份包：" + bundle.getString(FileListItemView.KEY_NAME));


                    }
                });
            }
            // Runs in both branches, so an empty directory still gets an empty adapter, and OK
            // reports that there are no files.
            bindAdapter(fileBundles);
        }
    }

    private void bindAdapter(List<Bundle> fileBundles) {
        // FileListItemView must implement OnSelectListener and have a no-arg constructor, because
        // ScrollTask creates one per row by reflection.
        adapter = new ScrollTask(fileBundles, context, FileListItemView.class);
        fileListView.setAdapter(adapter);
    }

    private long getFileTime(File file) {
        long timeMs = -1;
        String fileAbsolutePath = file.getAbsolutePath();
        String fileName = file.getName();
        // Splitting on the stamp pattern (digits-digits-digits_digits-digits-digits) and deleting
        // every piece leaves only the stamp. A name with no stamp becomes empty, both parses fail
        // and the result is -1.
        String[] strs = fileName.split("\\d+-\\d+-\\d+_\\d+-\\d+-\\d+");
        for (String str : strs) {
            fileName = fileName.replace(str, "");
        }
        // Stamps are read in the default time zone; the second format is tried only when the first
        // fails.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd.HHmmssSSS");
        try {
            Date date = simpleDateFormat.parse(fileName);
            timeMs = date.getTime();
        } catch (ParseException e) {
            try {
                Date date1 = formatTime.parse(fileName);
                timeMs = date1.getTime();
            } catch (ParseException e1) {
                timeMs = -1;
            }
        }
        return timeMs;
    }

    /**
     * 更改此dialog窗口大小
     */
    public void setDialogWidth(int width) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 0 means use the custom_dialog_width dimen; with no dialog yet, nothing changes.
            if (width == 0) {
                width = getResources().getDimensionPixelOffset(DimenRes.custom_dialog_width);
            }
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 配置dialog信息
     */
    public void configure(String title, String path,
                          FileFilter fileFilter, OnConfirmListener callback) {
        // The values are only stored; they take effect when onCreateView runs.
        this.title = title;
        this.path = path;
        this.callback = callback;
        this.filter = fileFilter;
    }

    /**
     * Called with a chosen file's path; returning true dismisses the dialog.
     */
    public interface OnButtonClicked {
        boolean onOk(String path, boolean isShowDetail);
    }

    /**
     * Lists the files of path ending in "." + fileType (any case). OK hands the checked file to
     * okClicked; Cancel hands path to cancelClicked, when given, and closes.
     */
    public void setup(final String fileType, final String path, final OnButtonClicked okClicked,
                      final OnButtonClicked cancelClicked) {
        this.cancelClicked = cancelClicked;
        configure(title, path, new FileFilter() {
            @Override
            public boolean accept(File file) {
                // A folder is never accepted; fileType "ZIP" accepts backup.zip but not a file
                // named plain zip.
                return file.isFile() && file.getName().toLowerCase().endsWith("." + fileType.toLowerCase());
            }
        }, new OnConfirmListener() {
            @Override
            public void onConfirm(FileListDialog dialog, List<Bundle> selected) {
                // Only the first checked entry is passed on, even in multi-select mode; a false
                // return keeps the dialog open.
                if (okClicked.onOk(selected.get(0).getString(FileListItemView.KEY_PATH), false)) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Confirms only when at least one row is checked. Otherwise a toast says either that
        // nothing is checked or that the list is empty.
        if (v.getId() == IdRes.docopen_dialog_ok) {
            List<Bundle> selectData = new ArrayList<Bundle>();
            if (adapter != null && adapter.getItems().size() > 0) {
                for (Bundle itemData : adapter.getItems()) {
                    if (itemData.getBoolean(FileListItemView.KEY_CHECKED, false)) {
                        selectData.add(itemData);
                    }
                }
                if (selectData.size() > 0) {
                    callback.onConfirm(this, selectData);
                } else {
                    ToastUtils.show(getActivity(), "请选择文件");
                }
            } else {
                ToastUtils.show(getActivity(), "没有可用文件");
            }
        } else if (v.getId() == IdRes.docopen_dialog_cancel) {
            if (cancelClicked != null) {
                // The return value is ignored; Cancel always dismisses.
                cancelClicked.onOk(path, false);
            }
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds has lost its caller's context and callbacks, so it closes.
        if (savedInstanceState != null) {
            // context is refilled so that code which still runs has a Context while the dialog
            // closes.
            context = getActivity();
            dismiss();
        }
        // 去除dialog标题
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        if (SkinManager.newSkinEnabled) {
            // Both layouts must provide every id looked up below, since each result is used right
            // away.
            rootView = View.inflate(context, R.layout.activity_filelist_dialog_newskin, null);
        } else {
            rootView = View.inflate(context, R.layout.activity_filelist_dialog, null);
        }
        SkinManager.getInstance().applySkin(rootView);
        // These views are found before loadFiles runs, because it fills fileListView and its row
        // clicks write to filenameView.
        filenameView = (TextView) rootView.findViewById(IdRes.filename_tv);
        filenameView.setVisibility(View.GONE);
        fileListView = (ListView) rootView.findViewById(IdRes.docopen_dialog_filelist);
        okButton = (Button) rootView.findViewById(IdRes.docopen_dialog_ok);
        cancelButton = (Button) rootView.findViewById(IdRes.docopen_dialog_cancel);
        titleView = (TextView) rootView.findViewById(IdRes.title_txt);
        titleView.setText(title);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        loadFiles();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has a window to resize; 0 selects the dimen width.
        setDialogWidth(0);
    }
}
