package datasource;

import async.AsyncResult;

/**
 * Source of data for the application.
 */
public interface DataSource {
    /**
     * Implementations must give a name; nothing here requires it to be unique or non-empty.
     */
    String getName();

    AsyncResult<String> fetchResult();

    /**
     * Sets a listener.
     */
    void setListener(Listener listener);

    /**
     * Listener declares no methods, so it carries no callbacks. Any class can implement it with no
     * extra code.
     */
    public interface Listener {
    }
}
