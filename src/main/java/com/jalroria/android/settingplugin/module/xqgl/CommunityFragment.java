/*
 * Shows the list of communities and drives their bulk deletion, using a model that loads the rows
 * and deletes the checked ones. initView must run before initData and onResume, because it creates
 * the model, adapter and button layout they use. onResume clears the list, leaves select mode and
 * asks the model to reload; a long press enters select mode and shows the button row, and keyBack
 * leaves it. Deletion runs from the delete button through an optional tip dialog, confirmDelete, a
 * confirm dialog and the progress dialog to model.deleteCommunities. Per-item prompts are answered
 * through the two prompt listeners, and onDeleteComplete closes the progress dialog and reloads.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.settingplugin.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import setting.plugin.BasePlugin;

public class CommunityFragment extends BasePlugin implements CommunityView {

    /**
     * Created in initView as a DeleteCommunityPresenter bound to this view; the delete and prompt
     * callbacks reach it through this field.
     */
    DeleteView model;
    /**
     * 功能按钮父布局
     */
    LinearLayout buttonLayout;
    /**
     * 列表数据适配器
     */
    CommunityAdapter adapter;
    /**
     * 加载进度条
     */
    ProgressDialog progressDialog;
    /**
     * Tip texts read from the DELETE and ADD keys of the JSON given to showTitle. Both stay null
     * until then, and a missing DELETE key leaves both unset.
     */
    String deleteTip, addTip;

    public CommunityFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    /**
     * 确认删除提示
     */
    final void confirmDelete() {
        // blank becomes true as soon as any row is checked, because the loop ORs the flags; for
        // example, false, true, false gives true.
        boolean blank = false;
        for (Community community : adapter.getItems()) {
            blank = blank || community.isChecked();
        }
        // If no row is checked, the user is told to tick rows and nothing is deleted.
        if (!blank) {
            DialogStyler.showMessageDialogNoActivity(getActivity(), "提示", "请勾选需删除的小区", new CommunityFragmentNothingCheckedCallback(this));
            return;
        }
        DialogStyler.showMessageDialogNoActivity(getActivity(), "警告", "确定要删除小区？",
                new CommunityFragmentDeleteConfirmCallback(this));
    }

    final void showProgress() {
        // The dialog is built once and reused on later deletions; only show and styling repeat.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("请稍后");
            progressDialog.setMessage("正在处理");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(1);
        }
        progressDialog.show();
        DialogStyler.styleProgressDialog(getActivity(), progressDialog);
    }

    @Override
    public void onDeleteComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // onResume is called directly to reload the list and leave select mode once deletion ends.
        onResume();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showDeletingItem(final String title, final String message) {
        // Shown for each item during deletion. The answer goes back to the model through
        // CommunityFragmentPromptContinueListener (continue) or CommunityFragmentPromptCancelListener (cancel).
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message + "\n是否继续");
        builder.setPositiveButton("继续", new CommunityFragmentPromptContinueListener(this));
        builder.setNegativeButton("取消", new CommunityFragmentPromptCancelListener(this));
        builder.show();
    }

    @Override
    public void showCommunities(List<Community> communities) {
        // Rows are appended; onResume clears the adapter first, so a reload does not duplicate
        // them.
        adapter.addAll(communities);
    }

    @Override
    public void showTitle(String json) {
        try {
            JSONObject object = new JSONObject(json);
            deleteTip = object.getString("DELETE");
            addTip = object.getString("ADD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The button row stays hidden until a long press turns on select mode.
        buttonLayout.setVisibility(View.GONE);
        // Row listeners check for a null listener, so clicks before this point reach no callback.
        adapter.setListener(new CommunityFragmentItemCallback(this));
    }

    @Override
    public void initView() {
        model = new DeleteCommunityPresenter(this, getContext());
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_xqgl, null, false);
        setRootView(root);
        SkinManager.getInstance().applySkin(root);
        buttonLayout = (LinearLayout) root.findViewById(R.id.function_buttons);
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.xq_rv);
        //添加按钮
        root.findViewById(R.id.addxq_ll).setOnClickListener(new CommunityFragmentAddClickListener(this));
        Button deleteb = (Button) root.findViewById(R.id.delete_bt);
        Button selectb = (Button) root.findViewById(R.id.select_all_bt);
        deleteb.setOnClickListener(new CommunityFragmentDeleteClickListener(this));
        selectb.setOnClickListener(new CommunityFragmentSelectAllClickListener(this));

        // initData, keyBack and onResume all dereference the adapter, so they depend on initView
        // having run first.
        adapter = new CommunityAdapter(getActivity());
        rv.setAdapter(adapter);
    }

    @Override
    public boolean keyBack() {
        // In select mode, back leaves select mode, hides the buttons, unchecks every row and
        // returns true to consume the press; otherwise it returns false so the press passes on.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            buttonLayout.setVisibility(View.GONE);
            adapter.deselectAll();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        adapter.clear();
        adapter.setSelectMode(false);
        buttonLayout.setVisibility(View.GONE);
        // Rows come back through showCommunities, which appends to the adapter that was just
        // cleared.
        model.loadCommunities(getFunctionName());
    }

    @Override
    public void setPluginData(Map<String, Bundle> plugin) {
    }

}
