/*
 * Caches one address row's widgets so a recycled row skips its findViewById lookups.
 */
package app.urlconfig;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 地址列表每一行的控件持有类
 */
public class UrlViewHolder {
    final UrlAdapter owner;
    TextView cityName;
    RadioButton radioBox;
    TextView urlInfo;

    public UrlViewHolder(UrlAdapter owner) {
        this.owner = owner;
    }
}
