package com.qd.kit.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.GlideHelper;
import unnamed.GlideRequestManager;

/**
 * Glide finds the app's module (QDGlideModule) as Glide 4.9 looks it up: a 10 MiB memory
 * cache, the disk cache under external storage / app name / GlideCache, and GlideHelper's request manager.
 */
public class GlideModuleTest extends AppTestBase {

    @Test
    public void glideUsesTheAppModule() throws Exception {
        GlideRequestManager requests = GlideHelper.with(app);
        LruResourceCache memory = ReflectionHelpers.getField(Glide.get(app), "memoryCache");
        assertEquals(10L * 1024 * 1024, memory.getMaxSize());

        File image = new File(app.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final File diskCache = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/GlideCache");
        requests.load(image).submit(4, 4);
        waitFor("the disk cache", diskCache::isDirectory);
    }
}
