// Stand-in for PRDownloader's Error (com.downloader.Error): why a download failed.
package com.downloader;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    protected Error(Error error) {
        this(error.message);
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
