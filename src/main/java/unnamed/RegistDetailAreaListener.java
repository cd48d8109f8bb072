package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * Maps a spinner position to a key of CodeDictionary.idTypes and stores it as the id card type of
 * RegistDetailActivity. It then shows or hides the extra card layout for that type. The position
 * is matched by counting entries in the map's iteration order, so the spinner's items must be
 * listed in that same order.
 */
public class RegistDetailAreaListener implements android.widget.AdapterView.OnItemSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailAreaListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Walks until the counter equals position; for position 2 the third entry's key is taken.
        // If position is past the last entry, the loop ends with nothing changed.
        int cur = 0;
        Iterator iter = CodeDictionary.idTypes.entrySet().iterator();
        do {
            if (!iter.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iter.next();
            if (cur == position) {
                RegistDetailActivity.setIdCardType(activity, (String) entry.getKey());
                // Only keys 10086 and 10010 show the extra layout, each with its own two-line
                // label; any other key hides it and clears the label.
                if ("10086".equals(RegistDetailActivity.getIdCardType(activity))) {
                    RegistDetailActivity.getIslandCardLayout(activity).setVisibility(View.VISIBLE);
                    RegistDetailActivity.getIslandCardLabel(activity).setText("港澳居民来" + "\n" + "往内地通行证");
                } else if ("10010".equals(RegistDetailActivity.getIdCardType(activity))) {
                    RegistDetailActivity.getIslandCardLayout(activity).setVisibility(View.VISIBLE);
                    RegistDetailActivity.getIslandCardLabel(activity).setText("台湾居民来" + "\n" + "往内地通行证");
                } else {
                    RegistDetailActivity.getIslandCardLayout(activity).setVisibility(View.GONE);
                    RegistDetailActivity.getIslandCardLabel(activity).setText("");
                }
                break;
            } else {
                cur++;
            }
        } while (true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
