// Stand-in for Android Upload Service's MultipartUploadRequest (net.gotev.uploadservice.MultipartUploadRequest): POSTs the parameters and files as multipart/form-data on a background thread, retrying failed attempts.
package net.gotev.uploadservice;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {
    private static final String TAG = "UploadService";
    private final String uploadId;
    private final URL serverUrl;
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private String method = "POST";
    private int maxRetries;

    /**
     * The context is not used here.
     */
    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        this.uploadId = uploadId;
        this.serverUrl = new URL(serverUrl);
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /** Starts the upload in the background and returns its id at once. */
    public String startUpload() {
        // Runs on a bare daemon thread and only logs the outcome, while the library runs uploads
        // in an Android service with progress notifications and status callbacks; this stub offers
        // neither.
        Thread thread = new Thread(this::upload, "upload-" + uploadId);
        thread.setDaemon(true);
        thread.start();
        return uploadId;
    }

    private void upload() {
        // Retries at once with no pause between attempts, where the library waits with a growing
        // backoff; only an IOException, including a 5xx answer thrown by send, leads to another
        // try.
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                int status = send();
                Log.i(TAG, "Upload " + uploadId + " answered " + status);
                return;
            } catch (IOException e) {
                Log.w(TAG, "Upload " + uploadId + " attempt " + (attempt + 1) + " failed", e);
            }
        }
    }

    private int send() throws IOException {
        String boundary = "-------UploadService" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) serverUrl.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (String[] parameter : parameters) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0] + "\"\r\n\r\n"
                            + (parameter[1] == null ? "" : parameter[1]) + "\r\n");
                }
                for (String[] file : files) {
                    File source = new File(file[1]);
                    String type = URLConnection.guessContentTypeFromName(source.getName());
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
                            + source.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    try (InputStream in = new FileInputStream(source)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
            }
            int status = connection.getResponseCode();
            if (status >= 500) {
                throw new IOException("Server answered " + status);
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }

    private static void write(DataOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
