/*
 * Immutable record of one listed file: the constructor stores a name, two path strings, a duration
 * and a size string, and the getters only return them.
 */
package com.lannenor.removewatermrkvideo.model;

public class AllListFile {

    private String File_name, File_content_path, File_Original_path, size;
    private long duration;

    /**
     * Arguments come in a different order from the field declarations: duration (a long) comes
     * before size (a String).
     */
    public AllListFile(String file_name, String file_Content_path, String file_Original_path, long duration,String size) {
        File_name = file_name;
        File_content_path = file_Content_path;
        File_Original_path = file_Original_path;
        this.duration = duration;
        this.size = size;

    }

    public long getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getFile_name() {
        return File_name;
    }

    public String getFile_Content_path() {
        return File_content_path;
    }

    public String getFile_Original_path() {
        return File_Original_path;
    }
}
