package com.lannenor.removewatermrkvideo.util;

/**
 * Reports a tapped list row by its name and position.
 */
public interface OnItemClick {
    void onMyClick(String name, int pos);
}
