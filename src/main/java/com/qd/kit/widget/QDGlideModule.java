/*
 * Sets Glide's caches for the app: a memory cache capped at 10485760 bytes (10 MiB), and a disk
 * cache of up to 524288000 bytes (500 MiB). The disk cache sits in a GlideCache folder inside a
 * folder named by the app_name string on external storage.
 */
package com.qd.kit.widget;

import android.content.Context;
import android.os.Environment;

import com.qd.kit.R;

import java.io.File;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class QDGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setMemoryCache(new LruResourceCache(10485760L));
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + context.getResources().getString(R.string.app_name)
                + File.separator + "GlideCache";
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, 524288000));
    }

}
