/*
 * Builds the WeChat pay result activity and checks that its content view was set: the first child
 * of the content frame must be a LinearLayout.
 */
package com.qd.kit.wxapi;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.kit.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The WeChat pay result entry opens with its layout (pay_result). */
public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void opensWithItsLayout() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        ViewGroup content = entry.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
