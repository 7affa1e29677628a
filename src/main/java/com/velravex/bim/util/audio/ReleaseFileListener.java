package com.velravex.bim.util.audio;

/**
 * The app's recorder callback: the recording has been written as a WAV file
 * (called on a worker thread).
 */
public interface ReleaseFileListener {
    void releaseSuccess();
}
