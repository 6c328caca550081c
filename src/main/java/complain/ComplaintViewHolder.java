/*
 * Holds the text view of one complaint reason row so recycled rows avoid repeated lookups.
 */
package complain;

import android.view.View;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;

class ComplaintViewHolder {
    final ComplaintSpinnerAdapter owner;
    TextView infoText;

    public ComplaintViewHolder(ComplaintSpinnerAdapter owner, View view) {
        this.owner = owner;
        this.infoText = view.findViewById(R.id.info_tv);
    }
}
