/*
 * Gathers a new question's voice note, photos, documents and assigned members, then submits it
 * through a three-step chain: upload the voice file, upload the images, then send the question
 * with the returned paths. sendCreateQuestion copies every input into presenter fields, and the
 * chained callbacks read those fields. Calls must therefore not overlap, because a second call
 * overwrites what the pending steps send. The class also handles permission requests, recording
 * with a per-second timer shown to the view, playback, camera capture into a cache file and JPEG
 * compression. Results and errors go to mView, and a failed step stops the chain.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.IntentConstants;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.CreateQuestionContract;
import com.velravex.bim.model.bim.QuestionUploadModel;
import com.velravex.bim.net.bean.bim.DocMessageBean;
import com.velravex.bim.net.bean.bim.DocParamBean;
import com.velravex.bim.net.bean.bim.UploadFileListBean;
import com.velravex.bim.net.bean.bim.UploadFileSuccessBean;
import com.velravex.bim.net.bean.bim.UserParamBean;
import com.velravex.bim.net.bean.bim.VoiceParamBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.mine.UserListsBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.audio.AudioFileUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreateQuestionPresenter extends BasalPresenter implements CreateQuestionContract.Presenter,
        RecordStreamListener, ReleaseFileListener {

    private CreateQuestionContract.View mView;
    /**
     * Subscription of the recording timer; it is disposed on stop and before a new timer starts.
     */
    private Disposable disposable;
    private AudioRecorder audioRecorder;
    /**
     * Base name of the current recording, stamped anew on each start; releaseSuccess turns it into
     * the WAV path.
     */
    private String fileName;
    private List<ProjectManagerBean> memberList;
    private MediaPlayer mediaPlayer;
    private final String projectId;
    private List<ProjectManagerBean> localMembers;
    private QuestionUploadModel model;
    private List<DocMessageBean> localDocList;
    private List<File> localImageList;
    /**
     * The question id that the uploads and the final request are filed under.
     */
    private String localQuestionId;
    /**
     * Holds exactly one entry per submission: its length is set in sendCreateQuestion, and its
     * path is set after a voice upload, if one runs.
     */
    private List<VoiceParamBean> voiceList;
    private List<UserParamBean> userList;
    /**
     * Server paths of the uploaded images, rebuilt on each submission.
     */
    private List<UploadFileListBean> imageParam;
    private List<DocParamBean> docParamList;
    private String titleParam;
    private String categoryIdParam;
    private String specialityIdParam;
    private String priorityParam;
    private String startDateParam;
    private String endDateParam;
    private String contentParam;
    private String statusParam;
    private String voicePathParam;
    private String localVoicePath;
    private Uri imageUri;

    public CreateQuestionPresenter(RxAppCompatActivity context, CreateQuestionContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        memberList = new ArrayList<>();
        projectId = sharedUtil.getString("projectId","");
        localMembers = new ArrayList<>();
        localDocList = new ArrayList<>();
        localImageList = new ArrayList<>();
        voiceList = new ArrayList<>();
        userList = new ArrayList<>();
        imageParam = new ArrayList<>();
        docParamList = new ArrayList<>();
        if (model == null) {
            model = new QuestionUploadModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestAudioPermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        // The consumer gets true only when the permission is granted; otherwise the view gets the
        // localized tip string as an error.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mView.requestAudioPermissionSuccess();
                } else {
                    mView.requestError(mContext.getResources().getString(R.string.audio_permission_tip));
                }
            }
        });
    }

    @Override
    public void startVoice() {
        // A millisecond timestamp keeps each recording's name distinct: "audio" followed by the
        // current millis.
        fileName = "audio" + System.currentTimeMillis();
        audioRecorder = AudioRecorder.getInstance();
        // Recording starts only when the shared recorder reports STATUS_NO_READY; otherwise its
        // state is left as is. The timer below starts in either case.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(this);
        }
        startTimer();
    }

    private void startTimer() {
        // A timer still running from a start without a stop is ended first.
        if (disposable != null) {
            disposable.dispose();
        }
        // Emits 0 at once and one more each second on an IO thread; ticks are handled on the main
        // thread so the view can be updated directly.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int total = aLong.intValue();
                        String m, s;
                        // Minutes and seconds are zero-padded to two digits. Example: tick 75
                        // gives min 1 and sec 15, shown as 01:15; tick 600 shows 10:00.
                        int min = total / 60;
                        if (min > 9) {
                            m = String.valueOf(min);
                        } else {
                            m = "0" + min;
                        }
                        int sec = total % 60;
                        if (sec > 9) {
                            s = String.valueOf(sec);
                        } else {
                            s = "0" + sec;
                        }
                        mView.refreshTime(m + ":" + s);
                    }
                });
    }

    @Override
    public void stopVoice() {
        if (audioRecorder != null) {
            // Passing this registers the release callback, and releaseSuccess later reports the
            // file.
            audioRecorder.stopRecord(this);
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void requestCameraPermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mView.requestCameraPermissionSuccess();
                } else {
                    mView.requestError(mContext.getResources().getString(R.string.camera_permission_tip));
                }
            }
        });
    }

    @Override
    public void openCamera(Activity context) {
        // The photo always goes to one fixed file in the external cache, so each capture replaces
        // the last; deleting first leaves an empty new file for the camera to fill.
        File outputImage = new File(context.getExternalCacheDir(), "image.jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            // A failure here is only logged, and the intent is still sent.
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android N on, file URIs cannot be shared with other apps, so a FileProvider content
        // URI is used instead; its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.velravex.bim.FileProvider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // The view receives the URI before the camera starts; the camera writes the photo there,
        // and the result comes back to the activity under INTENT_CAMERA.
        mView.returnUri(imageUri);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(cameraIntent, IntentConstants.INTENT_CAMERA);
    }

    @Override
    public void compressPic(File file) {
        // Both cache directories are ensured before compression writes into the compressed one.
        if (!new File(Constants.PIC_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        if (!new File(Constants.PIC_COMPRESS_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_COMPRESS_CACHE_PATH);
        }

        // Compression runs on an IO thread, and the result or the error arrives on the main
        // thread. The output is written to the compressed cache directory, bounded by the
        // configured size and quality.
        new Compressor(mContext)
                .setMaxWidth(Constants.PIC_COMPRESS_WIDTH)
                .setMaxHeight(Constants.PIC_COMPRESS_HEIGHT)
                .setQuality(Constants.PIC_COMPRESS_QUALITY)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Constants.PIC_COMPRESS_CACHE_PATH)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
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
    public void uploadFile(int fileType, String resourceId, File file) {
        // Step one of the submission chain. On success the server path goes into the single voice
        // entry, so voiceList must already hold the bean that sendCreateQuestion adds. The image
        // step runs next.
        model.uploadFile(sharedUtil.getString("projectId",""), fileType, resourceId, file, new HttpOnNextListener<UploadFileSuccessBean>() {
            @Override
            public void onNext(UploadFileSuccessBean uploadFileSuccessBean) {
                voicePathParam = uploadFileSuccessBean.getPath();
                voiceList.get(0).setPath(voicePathParam);
                LogUtils.d("Voice path:" + voicePathParam);
                uploadPic();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An upload error ends the chain here: no images are uploaded and no question is
                // created.
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void releaseSuccess() {
        ((RxAppCompatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gives the view the absolute WAV path built from the same fileName that
                // startVoice chose.
                mView.stopVoice(AudioFileUtils.getWavFileAbsolutePath(fileName));
            }
        });
    }

    @Override
    public void recordOfByte(byte[] data, int begin, int end) {
    }

    @Override
    public void getUser() {
        model.getUser(new HttpOnNextListener<UserListsBean>() {
            @Override
            public void onNext(UserListsBean userListsBean) {
                // Clearing first stops repeated calls from stacking duplicates.
                memberList.clear();
                for (int i = 0; i < userListsBean.getUserList().size(); i++) {
                    UserListsBean.UserListBean bean = userListsBean.getUserList().get(i);
                    // Each user is copied field by field into a ProjectManagerBean, the type the
                    // member list uses.
                    ProjectManagerBean projectManagerBean = new ProjectManagerBean(bean.getUserId(), bean.getUsername(),
                            bean.getMobile(), bean.getEmail(), bean.getFullName(), bean.getNickName(), bean.getAvatar());
                    memberList.add(projectManagerBean);
                }
                mView.setListViewData(memberList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void playVoice(String localVoicePath) {
        // One player is reused; reset returns it to the idle state so a new source can be set even
        // after an earlier playback.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(localVoicePath);
            // prepare blocks until the file is ready, so start does not run early.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught here; it shows a short failure toast.
            ToastUtils.showShort("播放失败");
        }
    }

    @Override
    public void stopPlayVoice() {
        // Stopping happens only while playing, so an idle or released-by-reset player is left
        // alone. The player is then released; playVoice makes a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void sendCreateQuestion(String titleParam, String categoryIdParam, String specialityIdParam,
                                   String priorityParam, String startDateParam, String endDateParam,
                                   String contentParam, String statusParam, int voiceLength, String voicePath,
                                   List<ProjectManagerBean> member, List<DocMessageBean> docList,
                                   List<String> imageList, String questionId) {
        this.titleParam = titleParam;
        this.categoryIdParam = categoryIdParam;
        this.specialityIdParam = specialityIdParam;
        this.priorityParam = priorityParam;
        this.startDateParam = startDateParam;
        this.endDateParam = endDateParam;
        this.contentParam = contentParam;
        this.statusParam = statusParam;
        // Every input is copied into fields and lists owned by the presenter, because the upload
        // callbacks read them after this method returns.
        localVoicePath = voicePath;
        localMembers.clear();
        localMembers.addAll(member);
        localDocList.clear();
        localDocList.addAll(docList);
        localImageList.clear();
        for (String path : imageList) {
            localImageList.add(new File(path));
        }
        localQuestionId = questionId;
        voiceList.clear();
        // Exactly one voice entry is always added, even with no recording. It carries the length
        // now and gets a path only if the voice upload runs.
        VoiceParamBean bean = new VoiceParamBean();
        bean.setLength(voiceLength);
        voiceList.add(bean);
        userList.clear();
        // Members are reduced to their user ids for the request.
        for (ProjectManagerBean managerBean : member) {
            UserParamBean b = new UserParamBean(managerBean.getUserId());
            userList.add(b);
        }
        docParamList.clear();
        // Each document keeps its name, path, display path and office id.
        for (DocMessageBean docBean : docList) {
            DocParamBean b = new DocParamBean(docBean.getFileName(), docBean.getPath(), docBean.getShowPath(),
                    docBean.getOfficeId());
            docParamList.add(b);
        }
        // Upload the voice first (if any), then the images, then create the question
        if (!TextUtils.isEmpty(localVoicePath)) {
            // The voice upload uses file type 3 and is filed under the question id.
            uploadFile(3, questionId, new File(localVoicePath));
        } else {
            uploadPic();
        }
    }

    private void uploadPic() {
        // Images are uploaded as one batch with file type 1. With none, the previous image paths
        // are cleared so an earlier submission's list is not sent.
        if (localImageList != null && localImageList.size() > 0) {
            model.uploadFileList(sharedUtil.getString("projectId",""), 1,
                    localQuestionId, localImageList, new HttpOnNextListener<List<String>>() {
                        @Override
                        public void onNext(List<String> paths) {
                            imageParam.clear();
                            // Each returned server path becomes one image entry, in the order
                            // returned.
                            for (String path : paths) {
                                UploadFileListBean b = new UploadFileListBean(path);
                                imageParam.add(b);
                            }
                            LogUtils.d("image path:" + imageParam.toString());
                            requestCreateQuestion();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.requestError(e.getMessage());
                        }
                    });
        } else {
            imageParam.clear();
            requestCreateQuestion();
        }
    }

    private void requestCreateQuestion() {
        // Final step: the project id is read again at send time, and the request carries the ids
        // and fields together with the voice, image and document entries built earlier.
        model.createQuestion(localQuestionId, sharedUtil.getString("projectId",""), titleParam, userList,
                categoryIdParam, specialityIdParam, priorityParam, startDateParam, endDateParam,
                contentParam, statusParam, imageParam, docParamList, voiceList, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        mView.createQuestionSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.requestError(e.getMessage());
                    }
                });
    }
}
