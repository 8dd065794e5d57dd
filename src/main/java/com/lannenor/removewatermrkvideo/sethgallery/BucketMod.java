package com.lannenor.removewatermrkvideo.sethgallery;

/**
 * One folder of videos: its bucket id, its name and the path of a video in it.
 */
public class BucketMod {
    private String id;
    private String name;
    private String path;

    public BucketMod(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
