/*
 * Maps a spinner position to a key of CodeDictionary.occupationTypes by counting entries in the
 * map's iteration order, and stores it as the job type of RegistDetailActivity. The spinner items
 * must follow that order. Position 0 takes the first key, and a position past the last entry
 * leaves the job type unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

import java.util.Iterator;
import java.util.Map;

public class RegistDetailSubAreaListener implements android.widget.AdapterView.OnItemSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailSubAreaListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int cur = 0;
        Iterator iter = CodeDictionary.occupationTypes.entrySet().iterator();
        do {
            if (!iter.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iter.next();
            if (cur == position) {
                RegistDetailActivity.setJobType(activity, (String) entry.getKey());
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
