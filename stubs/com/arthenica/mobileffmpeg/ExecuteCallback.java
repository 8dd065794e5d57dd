/*
 * Stand-in for mobile-ffmpeg, which no registry here serves: it runs the same arguments with the
 * machine's own ffmpeg program (Debian's ffmpeg package).
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
