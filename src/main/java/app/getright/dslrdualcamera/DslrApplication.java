/*
 * Sets up the shared Universal Image Loader once, when the application process starts, so later
 * displayImage calls use these settings. Downloads run on 3 low-priority threads with set
 * timeouts. Files are cached in the app cache directory under MD5-derived names.
 */
package app.getright.dslrdualcamera;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.IOException;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class DslrApplication extends Application {

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {

        super.onCreate();

        initImageLoader(getApplicationContext());

    }

    public void  initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so download threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // The connect timeout is 5 * 1000 = 5000 ms and the read timeout is 20 * 1000 = 20000 ms.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 20 * 1000));
        config.threadPoolSize(3);
        // A given cache makes the builder ignore diskCacheSize below, so the cache itself keeps to
        // 100 Mb. If it can't be opened, the builder makes its own, limited by diskCacheSize.
        try {
            config.diskCache(new LruDiskCache(getCacheDir(), new Md5FileNameGenerator(),
                    100 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The memory cache keeps one decoded size per image URI, not one per target view size.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        // init has to come after every builder call, because build() fixes the settings. Any later
        // init calls on the loader are ignored.
        ImageLoader.getInstance().init(config.build());

    }

}
