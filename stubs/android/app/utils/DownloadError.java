// Stand-in for PRDownloader's Error (com.downloader.Error) under the renamed facade app.utils.DownloadError.
package app.utils;

import m2.a_2;

public class DownloadError extends a_2 {

    public DownloadError(a_2 error) {
        super(error);
    }
}
