/*
 * Names the cache files of a recording and turns raw PCM into a playable WAV. Both paths are
 * Constants.AUDIO_CACHE_PATH plus a base name, so "<name>.pcm" and "<name>.wav" sit side by side.
 * pcmToWav writes a 44-byte RIFF header, built by wavHeader with the little-endian writers below,
 * and then copies the samples unchanged.
 */
package com.velravex.bim.util.audio;

import com.velravex.bim.common.Constants;
import com.velravex.bim.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's audio file helper: where a recording's raw PCM and WAV files
 * live (Constants.AUDIO_CACHE_PATH), and the PCM to WAV conversion.
 */
public class AudioFileUtils {

    private AudioFileUtils() {
    }

    /**
     * 录音的pcm文件路径
     */
    static String getPcmFileAbsolutePath(String fileName) {
        // The folder is made here because this path is about to be written to. The path is joined
        // by plain concatenation, so AUDIO_CACHE_PATH must end with a separator.
        FileUtils.createOrExistsDir(Constants.AUDIO_CACHE_PATH);
        return Constants.AUDIO_CACHE_PATH + fileName + ".pcm";
    }

    /**
     * 录音的wav文件路径；还没有录成的wav文件时为空字符串
     */
    public static String getWavFileAbsolutePath(String fileName) {
        String path = getWavPath(fileName);
        // An empty result lets callers tell that no converted recording exists yet for this name.
        return new File(path).isFile() ? path : "";
    }

    /**
     * 将pcm文件转换为wav文件（加上44字节的wav文件头）
     */
    static void pcmToWav(String pcmPath, String wavPath, int sampleRate, int channels, int bitsPerSample)
            throws IOException {
        File pcmFile = new File(pcmPath);
        // Read before copying because the header needs the data size up front; for example, 10 s
        // of 16 kHz mono 16-bit audio is 320,000 bytes.
        long dataLength = pcmFile.length();
        InputStream in = new BufferedInputStream(new FileInputStream(pcmFile));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath));
        try {
            out.write(wavHeader(dataLength, sampleRate, channels, bitsPerSample));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    static String getWavPath(String fileName) {
        return Constants.AUDIO_CACHE_PATH + fileName + ".wav";
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        // With 16000 Hz, 1 channel and 16 bits, this gives 32,000 bytes per second and a block
        // align of 2 bytes per frame. The long keeps the product from overflowing an int.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeString(header, 0, "RIFF");
        // The RIFF size counts everything after this field: the 36 remaining header bytes plus the
        // data, so 320,000 data bytes give 320,036.
        writeInt(header, 4, dataLength + 36);
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        // 16 is the size of a PCM fmt chunk body, and format code 1 marks uncompressed PCM.
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, blockAlign);
        writeShort(header, 34, bitsPerSample);
        writeString(header, 36, "data");
        writeInt(header, 40, dataLength);
        return header;
    }

    private static void writeString(byte[] header, int offset, String value) {
        for (int i = 0; i < value.length(); i++) {
            // Casting a char to byte keeps its low 8 bits, which is exact for these ASCII chunk
            // tags.
            header[offset + i] = (byte) value.charAt(i);
        }
    }

    // WAV numbers are little-endian.
    private static void writeInt(byte[] header, int offset, long value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
        header[offset + 2] = (byte) ((value >> 16) & 0xff);
        header[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void writeShort(byte[] header, int offset, int value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
    }
}
