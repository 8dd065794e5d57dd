/*
 * Holds one static, mutable list of selected paths shared by both image adapters.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> allselectedImage = new ArrayList<>();
}
