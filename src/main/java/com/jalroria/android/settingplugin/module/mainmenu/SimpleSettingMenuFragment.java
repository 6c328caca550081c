/*
 * Shows a two-column settings menu that can run in its own package or inside a host app. onAttach
 * picks a context, creates the database if needed, and copies fragment arguments into static
 * SettingApplication caches. onCreateView builds the presenter, so it exists before onViewCreated
 * and onResume both call getFunctionData. That means the first display loads twice. Loaded items
 * come back through showMenu, and a tap reaches runFunction, which checks preference flags and
 * sends an Intent to a skip service through startServiceWithAnimator.
 */
package com.jalroria.android.settingplugin.module.mainmenu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.report2.GeneralControlDto;
import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleSettingMenuFragment extends Fragment implements MenuAdapter.SettingItemListener, SimpleSettingMenuFragmentContract.MenuView {
    public static final String TAG = SimpleSettingMenuFragment.class.getSimpleName();
    /**
     * Either the activity itself or a package context for AppConfig.packageName; used for
     * inflating, preferences, presenter setup and starting services.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private SimpleSettingMenuFragmentContract.MenuPresenter presenter;
    private MenuAdapter menuAdapter;

    private Bundle pluginData;
    private SharedPreferences preferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 在插件包内运行时直接使用当前Activity作为context
        if (MainProcessChecker.isMainProcess(activity, AppConfig.packageName)) {
            this.context = getActivity();
        } else {
            try {// 在宿主程序是要去取SettingPlugin包的context
                context = getActivity().createPackageContext(AppConfig.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.logError(TAG, "创建上下文环境出错");
                // Falls back to the activity so the setup below still has a context.
                context = getActivity();
            }
        }
        // 创建数据库
        if (AppDatabase.getInstance() == null) {
            // Built only when getInstance returns null.
            new AppDatabase(context, AppConfig.dbDir2, AppConfig.dbName);
        }
        preferences = AppConfig.getPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        // getArguments must be non-null here or this throws; both extras are read as serialized
        // maps and stored in static fields shared across the plugin.
        SettingApplication.bundleCache = (Map) getArguments().getSerializable("PlUGINS_METAS");
        SettingApplication.stringCache = (HashMap) getArguments().getSerializable("UPDATE_PLUGIN_MESSAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The presenter gets this fragment as its view and the chosen context for preferences.
        presenter = new SimpleSettingMenuFragmentPresenter(this, context);
        // Uses the inflater from the chosen context, not the parameter, so the layout is resolved
        // against that context's resources.
        return layoutInflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Text size is rechecked before reloading so rows bound afterwards use the current size.
        TextSizeManager.getInstance().checkTextSizeChanged(context);
        presenter.getFunctionData();
        // Clears the IS_IN_INIT flag every time the menu comes to the foreground.
        preferences.edit().putBoolean("IS_IN_INIT", false).apply();
        SettingUtils.logDeviceVersion(context);
    }

    /**
     * Assigned in onViewCreated; onMeasure reads its width and runFunction uses it for the
     * repeat-click check.
     */
    RecyclerView menu;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view);
        menu = (RecyclerView) view.findViewById(R.id.menu_rv);
        // 手动计算高度：只测量每一行的第一个子项，累加得到总高度
        menu.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // The default measurement runs first; its result is then replaced by the summed
                // row heights so the grid takes its full content height.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                try {
                    int width = menu.getMeasuredWidth();
                    int height = 0;
                    int itemCount = state.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        View view = recycler.getViewForPosition(i);
                        if (view != null) {
                            // Only the first cell of each row is measured. With 2 spans and 5
                            // items, positions 0, 2 and 4 are measured, giving three row heights
                            // plus their vertical margins.
                            if (i % getSpanCount() == 0) {// 只计算每一行第一个
                                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                                final int widthSpec2 = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);
                                final int heightSpec2 = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height);
                                view.measure(widthSpec2, heightSpec2);
                                height += view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;

                            }
                            // Every fetched view is handed back to the recycler, measured or not.
                            recycler.recycleView(view);
                        }
                    }
                    // Width stays the RecyclerView's measured width, and the vertical padding is
                    // added once to the summed height.
                    setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
                } catch (Exception e) {
                    // On any failure the superclass measurement stands.
                    e.printStackTrace();
                }
            }
        });
        menu.setHasFixedSize(true);
        // Nested scrolling is off so the fully measured list moves with its parent rather than
        // scrolling on its own.
        menu.setNestedScrollingEnabled(false);
        menuAdapter = new MenuAdapter(context);
        menuAdapter.setListener(this);
        menu.setAdapter(menuAdapter);
        presenter.getFunctionData();
    }

    @Override
    public void runFunction(GeneralControlDto item) {
        // Uses the list view, not the tapped cell, so taps on different cells in quick succession
        // are also dropped.
        if (ClickUtils.isRepeatClick(menu)) {
            return;
        }

        Intent intent = new Intent();
        String functionName = item.getFunctionName2();
        String functionZwName = item.getFunctionZwName();

        // The more entry skips both checks. For any other entry, keyPrefsIsNeedReet is checked
        // before IS_LOAD_MAP, so only the first toast shows when both flags are set.
        if (!"more".equals(functionName) && preferences.getBoolean("keyPrefsIsNeedReet", false)) {
            ToastUtils.show(context, "当前用户未初始化或初始化异常，请重新初始化");
        } else if (!"more".equals(functionName) && preferences.getBoolean("IS_LOAD_MAP", false)) {
            ToastUtils.show(context, "当前用户未更新地图或更新地图异常，请重新更新地图");
        } else {
            if ("more".equals(functionName)) {
                // The target activity's class name goes as an extra, and the host package is the
                // current activity's package.
                intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.setting.SettingActivity");
                intent.putExtra(AppConfig.HOST_PACKAGE_KEY, getActivity().getPackageName());
                startServiceWithAnimator(intent);
            } else {
                // For function entries the host package comes from SkinManager.appContext, or is
                // empty when that is null.
                String packageName = SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName();
                intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.function.FunctionActivity");
                intent.putExtra(AppConfig.HOST_PACKAGE_KEY, packageName);
                // The internal function name and the displayed Chinese name are passed separately.
                intent.putExtra("functionName", functionName);
                //增加拼接需要显示的文字
                intent.putExtra("title", functionZwName);
                startServiceWithAnimator(intent);
            }
        }
    }

    @Override
    public void showMenu(List<GeneralControlDto> list) {
        // Replaces all items; the extra notify repeats what clear and addList already do.
        menuAdapter.clear();
        menuAdapter.addList(list);
        menuAdapter.notifyDataSetChanged();
    }

    private void startServiceWithAnimator(Intent data) {
        // The target package defaults to the plugin's own package when none has been saved.
        String packageName = preferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
        // The same millisecond timestamp is written to preferences and attached to the Intent as
        // KEY_SEND_TIME.
        String time = String.valueOf(System.currentTimeMillis());
        preferences.edit().putString("KEY_SEND_TIME", time).apply();
        // Action and explicit package both come from the target package, e.g.
        // action.skip.skipService.com.jalroria.android.settingplugin by default.
        data.setAction("action.skip.skipService." + packageName);
        data.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
        data.putExtra("KEY_SEND_TIME", time);
        data.setPackage(packageName);
        // Started from the chosen context, which may be the plugin package context rather than the
        // activity.
        context.startService(data);
    }

}
