/*
 * Drives a task list screen: paged task loading, camera permission and capture, photo compression,
 * upload to a task, progress updates and loading the task tree. Requests that need a project id
 * read it from shared storage under "projectId", with "" when the key is absent. Loaded pages
 * build up in `taskList`, which the view receives as the same instance every time. For a photo,
 * the view receives the output Uri before the capture activity is started.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.IntentConstants;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.TaskListContract;
import com.velravex.bim.model.bim.TaskModel;
import com.velravex.bim.net.bean.bim.TaskListBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskListPresenter extends BasalPresenter implements TaskListContract.Presenter {
    private TaskListContract.View mView;
    /**
     * Holds the Uri of the most recent capture file, replaced on each `openCamera` call.
     */
    private Uri imageUri;
    private TaskModel model;
    /**
     * Accumulates tasks across pages and is reset only when page 1 is loaded.
     */
    private List<TaskListBean.ListBean> taskList;

    public TaskListPresenter(RxAppCompatActivity context, TaskListContract.View view) {
        super(context);
        this.mView = view;
        view.setPresenter(this);
        taskList = new ArrayList<>();
        if (model == null) {
            model = new TaskModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getProgressList(int page, int pageSize) {
        HttpOnNextListener<TaskListBean> listener = new HttpOnNextListener<TaskListBean>() {
            @Override
            public void onNext(TaskListBean bean) {
                // Page 1 replaces the list and later pages append. For example, page 1 with 10
                // items gives 10, then page 2 with 10 more gives 20.
                if (page == 1) {
                    taskList.clear();
                }
                taskList.addAll(bean.getList());
                mView.setRefreshDocData(taskList);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        model.getTaskList(sharedUtil.getString("projectId", ""), page, pageSize, listener);
    }

    @Override
    public void requestCameraPermission(Fragment fragment) {
        // The permission request is tied to the given fragment. The view is told of success, or
        // shown the permission tip string on denial.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            mView.requestCameraPermissionSuccess();
                        } else {
                            mView.requestError(mContext.getResources().getString(R.string.camera_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void openCamera(Activity activity) {
        // 创建File对象，用于存储拍照后的图片
        File outputImage = new File(activity.getExternalCacheDir(), "image.jpg");
        // The file name is fixed, so each capture replaces the previous photo. Deleting first
        // makes the camera write to a new, empty file.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        // A failure to create the file is only printed, and the capture still goes ahead with that
        // path.
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.velravex.bim.FileProvider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }

        mView.returnUri(imageUri);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // `INTENT_CAMERA` is the request code the caller uses to recognise this result in
        // `onActivityResult`.
        activity.startActivityForResult(intent, IntentConstants.INTENT_CAMERA);
    }

    @Override
    public void taskUploadFile(String taskId, File file) {
        HttpOnNextListener<String> listener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                mView.taskUploadFileSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        // The model takes its arguments in the order project id, file, task id, which differs from
        // this method's parameter order.
        model.taskUploadFile(sharedUtil.getString("projectId", ""), file, taskId, listener);
    }

    @Override
    public void setProgress(String taskId, int progress) {
        HttpOnNextListener<String> listener = new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                mView.setProgressSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        model.setProgress(taskId, progress, listener);
    }

    @Override
    public void compressPic(File file) {
        // The cache directory is created when missing so the compressor has a place to write its
        // output.
        File path = new File(Constants.PIC_CACHE_PATH);
        if (!path.exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        // Scales the photo to fit within the configured maximum width and height and re-encodes it
        // as JPEG at the configured quality. The work runs on the IO scheduler and the result is
        // delivered on the main thread, where the view is updated.
        new Compressor(mContext)
                .setMaxWidth(Constants.PIC_COMPRESS_WIDTH)
                .setMaxHeight(Constants.PIC_COMPRESS_HEIGHT)
                .setQuality(Constants.PIC_COMPRESS_QUALITY)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Constants.PIC_CACHE_PATH)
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
                        // The compression error is printed and its message is also sent to the
                        // view.
                        throwable.printStackTrace();
                        mView.requestError(throwable.getMessage());
                    }
                });
    }

    public void getProgressTree(String parentId, String modelId) {
        String id;
        // An empty parentId means the tree root, and the id becomes "#" plus the project id
        // (project "12" gives "#12"). A null parentId goes to the else branch and becomes the text
        // "null".
        if ("".equals(parentId)) {
            id = "#" + sharedUtil.getString("projectId", "");
        } else {
            id = String.valueOf(parentId);
        }

        HttpOnNextListener<List<TaskTreeBean>> listener = new HttpOnNextListener<List<TaskTreeBean>>() {
            @Override
            public void onNext(List<TaskTreeBean> projectTree) {
                mView.setTaskTree(projectTree);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        };
        // `modelId` is passed to the model as given; only the parent id is rewritten.
        model.getProgressTree(id, modelId, listener);
    }
}
