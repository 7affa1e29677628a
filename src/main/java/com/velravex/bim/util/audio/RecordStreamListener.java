package com.velravex.bim.util.audio;

/**
 * The app's recorder callback: each chunk of raw PCM as it is recorded
 * (called on the recording thread).
 */
public interface RecordStreamListener {
    void recordOfByte(byte[] data, int begin, int end);
}
