/*
 * Records the microphone into a WAV file through one shared instance driven by a status field.
 * createDefaultAudio makes the AudioRecord and sets READY. startRecord starts capture plus a
 * worker thread that copies PCM chunks to a file, and to an optional listener, while the status
 * stays START. stopRecord sets STOP, after which the worker releases the recorder, converts PCM to
 * WAV, deletes the PCM and returns to NO_READY before calling the release listener.
 */
package com.velravex.bim.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velravex.bim.util.FileIOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's voice recorder (one shared instance): records the microphone
 * with AudioRecord (16 kHz, mono, 16-bit PCM) on a worker thread into a PCM file, and on stop
 * turns it into a WAV file (AudioFileUtils), tells the ReleaseFileListener on that worker thread
 * and is ready for the next recording again (STATUS_NO_READY).
 */
public class AudioRecorder {

    //音频输入-麦克风
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    //采样率 16kHz
    private static final int AUDIO_SAMPLE_RATE = 16000;
    //单声道
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    //16位PCM编码
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Created lazily by getInstance under the class lock, so all callers share one recorder and
     * one status.
     */
    private static AudioRecorder audioRecorder;

    private AudioRecord audioRecord;
    private int bufferSizeInBytes;
    private String fileName;
    /**
     * Written by the caller's thread and by the recording thread; volatile makes each write
     * visible to the other thread's checks.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private volatile ReleaseFileListener releaseFileListener;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        return audioRecorder;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 创建默认的录音对象
     *
     * @param fileName 文件名（不含扩展名）
     */
    public void createDefaultAudio(String fileName) {
        // The smallest buffer AudioRecord accepts for this format; each read below asks for this
        // many bytes.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        this.fileName = fileName;
        // startRecord only proceeds from READY, and release drops the AudioRecord, so this call is
        // needed before every recording.
        status = Status.STATUS_READY;
    }

    /**
     * 开始录音
     */
    public void startRecord(final RecordStreamListener listener) {
        // In any other state the call is ignored; for example, a second start while recording does
        // not start a second thread.
        if (status != Status.STATUS_READY) {
            return;
        }
        audioRecord.startRecording();
        status = Status.STATUS_START;
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile(listener);
            }
        }).start();
    }

    /**
     * 停止录音；wav文件写好后回调listener
     */
    public void stopRecord(ReleaseFileListener listener) {
        if (status != Status.STATUS_START) {
            return;
        }
        // Stored before the status changes, so the worker, which reads the listener only after it
        // sees STOP, finds it.
        releaseFileListener = listener;
        // The recording thread sees this after its current read, then stops and releases.
        status = Status.STATUS_STOP;
    }

    /**
     * 录音线程：读出的pcm数据写入文件，停止后转成wav
     */
    private void writeDataToFile(RecordStreamListener listener) {
        String pcmPath = AudioFileUtils.getPcmFileAbsolutePath(fileName);
        byte[] audioData = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(pcmPath));
            while (status == Status.STATUS_START) {
                int readSize = audioRecord.read(audioData, 0, bufferSizeInBytes);
                // read can return 0 or a negative error code, so only positive counts are written
                // and passed on.
                if (readSize > 0) {
                    fos.write(audioData, 0, readSize);
                    // The listener gets the reused buffer, which the next read overwrites, so it
                    // must copy any bytes it keeps.
                    if (listener != null) {
                        listener.recordOfByte(audioData, 0, readSize);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileIOUtils.closeQuietly(fos);
        }
        // Reached even after a write failure, so the recorder is still released and the status
        // reset.
        release(pcmPath);
    }

    /**
     * 释放录音对象，pcm转wav，回到STATUS_NO_READY
     */
    private void release(String pcmPath) {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        try {
            // The 1 channel and 16 bits must match the CHANNEL_IN_MONO and ENCODING_PCM_16BIT
            // capture settings, or the header misdescribes the data.
            AudioFileUtils.pcmToWav(pcmPath, AudioFileUtils.getWavPath(fileName),
                    AUDIO_SAMPLE_RATE, 1, 16);
        } catch (IOException e) {
            e.printStackTrace();
        }
        new File(pcmPath).delete();
        // Set before the listener runs, so the listener may already prepare and start a new
        // recording.
        status = Status.STATUS_NO_READY;
        ReleaseFileListener listener = releaseFileListener;
        // Cleared so each listener fires once and is not kept for the next recording.
        releaseFileListener = null;
        if (listener != null) {
            listener.releaseSuccess();
        }
    }

    /**
     * 录音对象的状态
     */
    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //停止
        STATUS_STOP
    }
}
