/*
 * Adapts a list of UrlShowDto entries to rows with a radio button and a text label, reusing
 * inflated rows through UrlViewHolder tags. Clicking a row's radio button only notifies the
 * listener with that row's position. The checked state changes only when the listener calls
 * setSelectedIndex and refreshes the list.
 */
package app.urlconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.R;

import java.util.List;

/**
 * 这是地址列表显示的适配器
 * 其中有一个点击选中某一行的点选框选中方法
 * 选中以后联动其他地址选择组件（本组件的ip和端口编辑）
 */
public class UrlAdapter extends BaseAdapter {
    private Context context;
    private List<UrlShowDto> urls;
    UrlSelectListener listener;
    /**
     * -1 matches no position, so no row is checked until a selection is set.
     */
    private int selectedIndex = -1;

    public UrlAdapter(Context context, List<UrlShowDto> urls, UrlSelectListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setListener(UrlSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public Object getItem(int i) {
        return this.urls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        UrlViewHolder viewHolder;
        if (view == null) {
            viewHolder = new UrlViewHolder(this);
            // Skin is applied only when a row is first inflated; recycled rows keep the styling
            // they already have.
            view = LayoutInflater.from(context).inflate(R.layout.setting_fragment_right_configurl_item, null);
            // 皮肤切换管理
            SkinManager.getInstance().applySkin(view);
            viewHolder.cityName = view.findViewById(R.id.city_name_text);
            viewHolder.radioBox = view.findViewById(R.id.url_radio_box);
            viewHolder.urlInfo = view.findViewById(R.id.url_info_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UrlViewHolder) view.getTag();
        }
        final UrlShowDto urlShowDto = urls.get(i);
        // A null city name becomes an empty string, so the contains and split calls below never
        // see null.
        String checkInfo = urlShowDto.getCityName() == null ? "": urlShowDto.getCityName();
        if ("".equals(checkInfo)) {
            checkInfo = "";
        } else {
            checkInfo = urlShowDto.getCityName();
        }
        // Parts separated by "&" are shown on separate lines, for example "A&B" becomes "A\nB\n"
        // and then "A\nB" after the trailing newline is cut; split drops trailing empty parts, so
        // "A&" yields just "A".
        if (checkInfo.contains("&")) {
            String infoText = "";
            String[] sps = checkInfo.split("&");
            for (String sp : sps) {
                infoText += sp + "\n";
            }
            checkInfo = infoText.substring(0, infoText.length() - 1);
        }
        viewHolder.urlInfo.setText(checkInfo);
        // Re-bound on every call because a recycled row may now show a different position i.
        viewHolder.radioBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUrlSelected(i);
                }
            }
        });
        // Both branches set the state explicitly, since a recycled row would otherwise keep the
        // check from its previous position.
        if (selectedIndex == i) {
            viewHolder.radioBox.setChecked(true);
        } else {
            viewHolder.radioBox.setChecked(false);
        }
        return view;
    }

}
