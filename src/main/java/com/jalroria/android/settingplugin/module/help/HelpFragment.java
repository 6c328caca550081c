/*
 * Shows the help list for one function name, under an action bar with a return button and a title.
 * onAttach picks the context: the activity itself in the main process, otherwise a package context
 * for com.jalroria.android.settingplugin, so layouts and resources come from this plugin. onCreate
 * starts HelpDataLoader with a width based on the screen, and the loaded items reach the adapter
 * through onItemsLoaded. onViewCreated builds the action bar and the RecyclerView with its
 * adapter, then applies the skin. The order onAttach, onCreate, onViewCreated matters, because
 * each step uses fields that the earlier ones set.
 */
package com.jalroria.android.settingplugin.module.help;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.display.DeviceInfo;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.settingplugin.R;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class HelpFragment extends Fragment implements HelpDataListener
{

    public static String TAG = HelpFragment.class.getSimpleName();
    private View actionBar;

    /*
     * 列表适配器
     */
    private HelpAdapter adapter;

    /*
     * 加载数据
     */
    private HelpDataLoader dataLoader;
    private LayoutInflater inflater;
    private Context context;
    private String functionName;
    private String title;

    /**
     * Values are set through setters. A null function name becomes "", an empty title falls back
     * to defaultTitle, and a null defaultTitle becomes "". For example, title "" with defaultTitle
     * "Scan" gives "Scan".
     */
    public static Fragment newInstance(String functionName, String title, String defaultTitle)
    {
        HelpFragment helpFragment = new HelpFragment();

        helpFragment.setFunctionName(functionName);
        if(functionName == null)
        {
            helpFragment.setFunctionName("");
        }

        helpFragment.setTitle(title);
        if(StringUtils.isEmpty(title))
        {
            helpFragment.setTitle(defaultTitle);
            if(defaultTitle == null)
            {
                helpFragment.setTitle("");
            }
        }
        return helpFragment;
    }

    private void loadHelpData()
    {
        // 根据屏幕大小，计算最大控件限宽
        int width;
        int[] screenSize = DeviceInfo.getScreenSize(getActivity());
        // Leaves a 150-pixel margin: a screen 1080 pixels wide gives 930, the widest any image in
        // the help text will be drawn.
        width = screenSize[0] - 150;
        // The results come back later through onItemsLoaded.
        dataLoader.loadItems(functionName, width);
    }

    private void initRecyclerView(View view)
    {
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.help_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HelpAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initActionBar(View view)
    {
        ActionBarView actionBarView;
        actionBar = view.findViewById(R.id.action_bar);

        actionBarView = new ActionBarView(context, actionBar);
        actionBarView.showReturnButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        actionBarView.showTitle(title, null);
    }

    public void setFunctionName(String functionName)
    {
        this.functionName = functionName;
    }

    @Override
    public void onItemsLoaded(List<HelpItem> items)
    {
        // Relies on initRecyclerView having created adapter by the time the loaded items are
        // delivered.
        adapter.addItems(items);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            if(MainProcessChecker.isMainProcess(getActivity(), "com.jalroria.android.settingplugin"))
            {
                context = getActivity();
            }
            else
            {
                // A package context resolves resources from the plugin package; flag 0 requests no
                // extra options.
                context = getActivity().createPackageContext("com.jalroria.android.settingplugin", 0);
            }
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the plugin package cannot be found, falls back to the activity so that inflater
            // is still set.
            context = getActivity();
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context must already be set by onAttach, because the loader uses it to fetch its default
        // drawable.
        dataLoader = new HelpDataLoader(context, this);
        loadHelpData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Uses the inflater from onAttach instead of the one supplied, so the layout is inflated
        // against the chosen context.
        return this.inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initActionBar(view);
        initRecyclerView(view);

        SkinManager.getInstance().applySkin(view);
    }

}
