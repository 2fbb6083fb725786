// Stand-in for PRDownloader's Error (com.downloader.Error) under the renamed facade download.DownloadError.
package download;

import com.downloader.Error;

public class DownloadError extends Error {

    public DownloadError(Error error) {
        super(error);
    }
}
