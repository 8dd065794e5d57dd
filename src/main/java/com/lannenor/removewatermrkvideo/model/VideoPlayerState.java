package com.lannenor.removewatermrkvideo.model;

/**
 * The file being edited and its slice: start and stop in milliseconds, and where playback was.
 */
public class VideoPlayerState {
    private String filename;
    private int start;
    private int stop;
    private int currentTime;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Length of the slice, which ffmpeg takes as its -t value.
     */
    public int getDuration() {
        return stop - start;
    }
}
