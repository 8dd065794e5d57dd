/*
 * Stand-in for mobile-ffmpeg, which no registry here serves: it runs the same arguments with the
 * machine's own ffmpeg program (Debian's ffmpeg package).
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
