// Stand-in for Pix's Options (com.fxn.pix.Options): the picker settings.
package com.fxn.pix;

public class Options {
    private int requestCode;
    private int count = 1;
    /**
     * This field and those below, other than mode, are stored but nothing here reads them; in Pix
     * they set up its camera and gallery screens.
     */
    private boolean frontfacing;
    private boolean excludeVideos;
    private Mode mode = Mode.All;
    private int videoDurationLimitInSeconds = 40;
    private int screenOrientation;
    private int spanCount = 4;
    private String path = "Pix/Camera";

    public enum Mode {
        All, Picture, Video
    }

    protected Options() {
    }

    public static Options init() {
        return new Options();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getCount() {
        return count;
    }

    public Mode getMode() {
        return mode;
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setFrontfacing(boolean frontfacing) {
        this.frontfacing = frontfacing;
        return this;
    }

    public Options setExcludeVideos(boolean excludeVideos) {
        this.excludeVideos = excludeVideos;
        return this;
    }

    public Options setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public Options setVideoDurationLimitinSeconds(int seconds) {
        videoDurationLimitInSeconds = seconds;
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }

    public Options setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }
}
