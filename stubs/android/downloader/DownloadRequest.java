// Stand-in for PRDownloader's DownloadRequest (com.downloader.request.DownloadRequest) under the renamed facade downloader.DownloadRequest: the same request as download.DownloadRequest.
package downloader;

public class DownloadRequest extends download.DownloadRequest {

    public DownloadRequest() {
    }
}
