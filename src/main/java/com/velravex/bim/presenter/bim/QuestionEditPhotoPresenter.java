/*
 * Compresses a picked photo into the picture cache and hands the result to the view, and acts as a
 * listener for the audio recorder through recordOfByte and releaseSuccess. compressPic runs the
 * compression on an I/O thread and reports success, or the error message, on the main thread. A
 * once-a-second timer can be started into disposable. projectId is read once at construction.
 */
package com.velravex.bim.presenter.bim;

import android.graphics.Bitmap;
import android.net.Uri;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.QuestionEditPhotoContract;
import com.velravex.bim.model.bim.CreateFolderModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.audio.AudioRecorder;
import com.velravex.bim.util.audio.RecordStreamListener;
import com.velravex.bim.util.audio.ReleaseFileListener;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class QuestionEditPhotoPresenter extends BasalPresenter implements QuestionEditPhotoContract.Presenter,
        RecordStreamListener, ReleaseFileListener {

    private QuestionEditPhotoContract.View mView;
    private CreateFolderModel model;
    private Uri imageUri;
    private AudioRecorder audioRecorder;
    private String fileName;
    /**
     * Read once in the constructor, so a later change to the stored projectId is not seen.
     */
    private final String projectId;

    /**
     * Holds the timer subscription; disposing it stops the ticks.
     */
    private Disposable disposable;

    public QuestionEditPhotoPresenter(RxAppCompatActivity context, QuestionEditPhotoContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        projectId = sharedUtil.getString("projectId", "");
        if (model == null) {
            model = new CreateFolderModel(context);
        }


    }

    @Override
    public void start() {

    }

    /**
     * interval emits 0, 1, 2 and so on, the first at once and then one each second, and the ticks
     * are delivered on the main thread.
     */
    private void startTimer() {
        //设置每秒钟执行一次
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        int t = time.intValue();
                        // Splits the elapsed seconds into minutes and seconds, e.g. 75 gives 1 and
                        // 15.
                        int min = t / 60;
                        int sec = t % 60;

                        // Values below 10 get a leading zero, so 75 seconds becomes "01" and "15".
                        String minStr = min > 9 ? String.valueOf(min) : "0" + String.valueOf(min);
                        String secStr = sec > 9 ? String.valueOf(sec) : "0" + String.valueOf(sec);
                    }
                });
    }

    @Override
    public void compressPic(File file) {
        // The destination folder is made first, because the compressor writes into it.
        if (!new File(Constants.PIC_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        // Scales the image down to the configured maximum width and height and rewrites it as JPEG
        // at the configured quality.
        new Compressor(mContext)
                .setMaxWidth(Constants.PIC_COMPRESS_WIDTH)//最大宽
                .setMaxHeight(Constants.PIC_COMPRESS_HEIGHT)//最大高
                .setQuality(Constants.PIC_COMPRESS_QUALITY)//质量
                .setCompressFormat(Bitmap.CompressFormat.JPEG)//格式
                .setDestinationDirectoryPath(Constants.PIC_CACHE_PATH)//压缩目录
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) {
                mView.compressPicSuccess(file);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                mView.requestError(throwable.getMessage());

            }
        });
    }


    @Override
    public void recordOfByte(byte[] voiceData, int start, int end) {

    }

    @Override
    public void releaseSuccess() {

    }
}
