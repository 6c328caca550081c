/*
 * Handles a radio-button pick in one section's address list. It stores the chosen position in the
 * fragment's shared selectedIndexes map under the section key. It then redraws the adapter so only
 * that row is checked, and hands the widgets to applyUrlSelection to update the edit area.
 */
package app.urlconfig;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 地址列表选中监听：记录选中位置并联动IP和端口编辑区
 */
class SectionUrlSelectListener implements UrlSelectListener {
    final UrlAdapter adapter;
    final UrlConfigFragment fragment;
    final TextView titleView;
    final List urls;
    final Button button;
    final String sectionKey;
    final String title;
    final LinearLayout layout;
    final EditText portEdit;
    final EditText ipEdit;

    SectionUrlSelectListener(UrlConfigFragment fragment, String sectionKey, UrlAdapter adapter,
                             Button button, EditText ipEdit, EditText portEdit, LinearLayout layout,
                             TextView titleView, List urls, String title) {
        this.fragment = fragment;
        this.sectionKey = sectionKey;
        this.adapter = adapter;
        this.button = button;
        this.ipEdit = ipEdit;
        this.portEdit = portEdit;
        this.layout = layout;
        this.titleView = titleView;
        this.urls = urls;
        this.title = title;
    }

    @Override
    public void onUrlSelected(int pos) {
        // Recorded first so that SectionSaveClickListener reads this same index later when saving.
        fragment.selectedIndexes.put(sectionKey, pos);
        adapter.setSelectedIndex(pos);
        // Forces getView to re-run so that every visible row recomputes its checked state from the
        // new selectedIndex.
        adapter.notifyDataSetChanged();
        fragment.applyUrlSelection(pos, button, ipEdit, portEdit, layout, titleView, sectionKey, urls, title);
    }
}
