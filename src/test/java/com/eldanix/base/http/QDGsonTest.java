package com.eldanix.base.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server writes numbers as "", "null" or text at times; every HTTP answer is read through these rules. */
@RunWith(RobolectricTestRunner.class)
public class QDGsonTest {

    @Test
    public void emptyOrBadNumbersReadAsZero() {
        Gson gson = QDGson.getGson();
        assertEquals(0, (int) gson.fromJson("\"\"", int.class));
        assertEquals(0L, (long) gson.fromJson("\"null\"", Long.class));
        assertEquals(0.0, gson.fromJson("\"abc\"", Double.class), 0.0);
        assertEquals(12, (int) gson.fromJson("\"12\"", Integer.class));
        assertEquals(1, gson.fromJson("{\"status\":\"1\",\"msg\":\"\"}", QDBaseEntity.class).getStatus());
        assertEquals(0, gson.fromJson("{\"status\":\"\",\"msg\":\"bad\"}", QDBaseEntity.class).getStatus());
    }
}
