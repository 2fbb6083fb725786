// Stand-in for Universal Image Loader's ImageLoader (com.nostra13.universalimageloader.core.ImageLoader) under its shrunk name a9.e_2: the singleton that holds the configuration (e = getInstance, i = init).
package a9;

public class e_2 {
    private static e_2 instance;
    private f_2 configuration;

    protected e_2() {
    }

    public static synchronized e_2 getInstance() {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /** Shrunk name of {@link #getInstance()}. */
    public static e_2 e() {
        return getInstance();
    }

    public synchronized void init(f_2 configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("ImageLoader configuration can not be initialized with null");
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }

    /** Shrunk name of {@link #init(f_2)}. */
    public void i(f_2 configuration) {
        init(configuration);
    }
}
