package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;

/**
 * The area screen (QDSelectAreaActivity) browses province, city and district from the bundled city
 * list, and asks for the current location.
 */
public class AreaTest extends AppTestBase {

    @Test
    public void browseAreasAndLocate() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        fragment(main, QDSelfFragment.class).getView().findViewById(R.id.self_not_add).performClick();
        QDSelfInfoActivity_ info = waitForScreen(QDSelfInfoActivity_.class);
        // the profile hides its area row (bindRegion); its click handler still opens the area screen
        info.findViewById(R.id.rlArea).performClick();
        idle();
        QDSelectAreaActivity_ provinces = waitForScreen(QDSelectAreaActivity_.class);
        ListView list = provinces.findViewById(R.id.list);
        assertEquals("北京市", text(list, 0));

        clickRow(list, 0);
        QDSelectAreaActivity_ cities = waitForScreen(QDSelectAreaActivity_.class);
        list = cities.findViewById(R.id.list);
        assertEquals("北京市", text(list, 0));
        clickRow(list, 0);
        QDSelectAreaActivity_ districts = waitForScreen(QDSelectAreaActivity_.class);
        list = districts.findViewById(R.id.list);
        assertEquals("东城区", text(list, 0));
        // the top level asks AMap for the current location (the label shows that it is locating)
        assertEquals(app.getString(R.string.txt_loacation), ((TextView) provinces.findViewById(R.id.btn1)).getText().toString());
    }

    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
