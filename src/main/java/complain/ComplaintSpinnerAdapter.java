/*
 * Shows the complaint reason strings in a custom row layout, both as the spinner's selected item
 * and in its drop-down list. Each row is inflated once, given the current skin, and then reused
 * through a ComplaintViewHolder stored in its tag. Only the closed, selected view also gets a 21sp
 * text size.
 */
package complain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.settingplugin.R;

public class ComplaintSpinnerAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private Context context;

    public ComplaintSpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Spinner下拉view
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent for correct layout parameters but not attached, because
            // the spinner adds the row itself.
            convertView = inflater.inflate(R.layout.setting_complain_spinner_item, parent, false);
            // 皮肤切换管理器切换样式
            SkinManager.getInstance().applySkin(convertView);
            viewHolder = new ComplaintViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ComplaintViewHolder) convertView.getTag();
        }
        viewHolder.infoText.setText(getItem(position));
        return convertView;
    }

    /**
     * Spinner选择模式
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_complain_spinner_item, parent, false);
            // 皮肤切换管理器切换样式
            SkinManager.getInstance().applySkin(convertView);
            viewHolder = new ComplaintViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ComplaintViewHolder) convertView.getTag();
        }
        viewHolder.infoText.setText(getItem(position));
        //初始化textSize21sp
        TextSizeManager.getInstance().applyTextSize21sp(viewHolder.infoText, context);
        return convertView;
    }
}
