package app.getright.dslrdualcamera;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class DslrApplication extends Application {

    @Override
    @TargetApi(9)
    public void onCreate() {

        super.onCreate();

        initImageLoader(getApplicationContext());

    }

    /**
     * Configures the shared ImageLoader for the whole process before any screen binds images.
     */
    public void  initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at 3 and yield to the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Values are milliseconds: 5 s to connect, 20 s to read.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 20 * 1000));
        config.threadPoolSize(3);
        config.diskCache(new UnlimitedDiskCache(getCacheDir()));
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        ImageLoader.getInstance().init(config.build());

    }

}
