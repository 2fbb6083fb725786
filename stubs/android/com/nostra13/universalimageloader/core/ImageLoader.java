// Stand-in for Universal Image Loader's ImageLoader (com.nostra13.universalimageloader.core.ImageLoader): the singleton that holds the configuration.
package com.nostra13.universalimageloader.core;

public class ImageLoader {
    private static ImageLoader instance;
    private ImageLoaderConfiguration configuration;

    protected ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Later configurations are dropped silently here, while the library also logs a warning.
     */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("ImageLoader configuration can not be initialized with null");
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }
}
