/*
 * Application subclass that, at process start, initializes the preference helper and configures
 * the image loader that the whole app shares.
 */
package com.pridevio.adminteacher;

import android.app.Application;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so PrefsHelper is ready before screens
		// use it; the disk cache limit below is 1,500,000 bytes.
		util.PrefsHelper.init(this);

		// Build the image loading configuration.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				.diskCacheSize(1500000)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.writeDebugLogs()
				.build();
		// Initialize the shared loader with the configuration.
		ImageLoader.getInstance().init(config);
	}
}
