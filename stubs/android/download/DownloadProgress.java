// Stand-in for PRDownloader's Progress (com.downloader.Progress) under the renamed facade download.DownloadProgress.
package download;

import m2.j_2;

public class DownloadProgress extends j_2 {

    public DownloadProgress(j_2 progress) {
        super(progress);
    }
}
