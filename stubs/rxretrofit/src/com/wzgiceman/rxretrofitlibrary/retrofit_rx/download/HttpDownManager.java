// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// downloads a DownInfo's url into its save path with OkHttp, answers its listener on the main
// thread, and resumes a paused download with a Range request.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownManager {
    private static HttpDownManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<DownInfo> running = new LinkedHashSet<>();

    private HttpDownManager() {
    }

    public static synchronized HttpDownManager getInstance() {
        if (instance == null) {
            instance = new HttpDownManager();
        }
        return instance;
    }

    public void startDown(final DownInfo info) {
        synchronized (running) {
            if (!running.add(info)) {
                return;
            }
        }
        final File file = new File(info.getSavePath());
        final long offset = info.readLength > 0 && file.length() == info.readLength ? info.readLength : 0;
        Request.Builder request = new Request.Builder().url(info.getUrl());
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        final Call call = client.newCall(request.build());
        info.call = call;
        info.listener().onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // 206: the server sent the rest; 200: it ignored Range and sent the whole file.
                    boolean append = offset > 0 && response.code() == 206;
                    long read = append ? offset : 0;
                    long count = body.contentLength() < 0 ? -1 : read + body.contentLength();
                    file.getParentFile().mkdirs();
                    info.readLength = read;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while (info.call == call && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            info.readLength = read;
                            if (info.isUpdateProgress()) {
                                progress(info, call, read, count < 0 ? read : count);
                            }
                        }
                    }
                    if (info.call != call) {
                        return;
                    }
                    done(info, call);
                } catch (IOException e) {
                    fail(info, call, e);
                }
            }
        });
    }

    public void pause(final DownInfo info) {
        Call call = info.call;
        if (call == null) {
            return;
        }
        info.call = null;
        call.cancel();
        synchronized (running) {
            running.remove(info);
        }
        info.listener().onPuase();
    }

    public void pauseAll() {
        ArrayList<DownInfo> infos;
        synchronized (running) {
            infos = new ArrayList<>(running);
        }
        for (DownInfo info : infos) {
            pause(info);
        }
    }

    private void progress(final DownInfo info, final Call call, final long read, final long count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A download paused (or restarted) since reports nothing more.
                if (info.call != call) {
                    return;
                }
                info.listener().updateProgress(read, count, info.getId());
            }
        });
    }

    private void done(final DownInfo info, final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!finish(info, call)) {
                    return;
                }
                info.readLength = 0;
                info.listener().onNext(info);
                info.listener().onComplete();
            }
        });
    }

    private void fail(final DownInfo info, final Call call, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish(info, call)) {
                    info.listener().onError(e);
                }
            }
        });
    }

    /** Ends the download if call is still its running request (not paused or restarted since). */
    private boolean finish(DownInfo info, Call call) {
        if (info.call != call) {
            return false;
        }
        info.call = null;
        synchronized (running) {
            running.remove(info);
        }
        return true;
    }
}
