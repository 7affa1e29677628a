/*
 * Backs the screen for posting a project update with photos. It requests camera permission and
 * launches the camera into one fixed cache file. It compresses chosen images to JPEG in a cache
 * folder, and uploads text, position, model id and image files through AddEngineeringDynamicModel
 * under the stored project id. Results return through the view: the camera Uri via returnUri, each
 * compressed file via compressPicSuccess, success via issueSuccess and every failure via
 * requestError.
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
import com.velravex.bim.contract.bim.AddEngineeringDynamicContract;
import com.velravex.bim.model.bim.AddEngineeringDynamicModel;
import com.velravex.bim.net.bean.home.CreateProjectBean;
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

public class AddEngineeringDynamicPresenter extends BasalPresenter implements AddEngineeringDynamicContract.Presenter {
    private AddEngineeringDynamicContract.View mView;
    private AddEngineeringDynamicModel model;
    /**
     * Reused across posts: issueDynamic clears it and refills it from path strings before each
     * upload.
     */
    private List<File> localImageList;
    /**
     * 照片的Uri对象
     */
    private Uri imageUri;


    public AddEngineeringDynamicPresenter(RxAppCompatActivity context, AddEngineeringDynamicContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        localImageList = new ArrayList<>();
        if (model == null) {
            model = new AddEngineeringDynamicModel(context);
        }
    }

    @Override
    public void start() {

    }

    /**
     * The view hears requestCameraPermissionSuccess when the permission is granted, or
     * requestError with the camera_permission_tip text otherwise.
     */
    public void requestCameraPermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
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

    public void issueDynamic(String content, String position, String modelId, List<String> realImageList) {
        // Clearing first keeps files from an earlier post out of this upload; the order of
        // realImageList is kept.
        localImageList.clear();
        for (String s : realImageList) {
            localImageList.add(new File(s));
        }
        model.issueDynamic(localImageList,content,
                sharedUtil.getString("projectId", ""),
                modelId,
                position, new HttpOnNextListener<CreateProjectBean>() {
                    @Override
                    public void onNext(CreateProjectBean bean) {
                        mView.issueSuccess();
                    }

                    // super.onError is not called here, so only the view's requestError sees the
                    // failure.
                    @Override
                    public void onError(Throwable e) {
                        mView.requestError(e.getMessage());
                    }
                });


    }


    @Override
    public void openCamera(Activity activity) {
        /*  创建File对象，用于存储拍照后的图片  */
        File outputImage = new File(activity.getExternalCacheDir(), "image.jpg");
        // Every capture writes to the same image.jpg in the external cache. Any old photo is
        // deleted first and an empty file is created for the camera to fill; a createNewFile
        // failure is only logged.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android N, a file Uri passed to another app is rejected, so a content Uri from the
        // FileProvider with this authority is used; older versions take the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.velravex.bim.FileProvider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // The view gets the Uri before the camera starts, so it has it when the INTENT_CAMERA
        // result comes back.
        mView.returnUri(imageUri);
      /*  启动相机程序  */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, IntentConstants.INTENT_CAMERA);
    }

    @Override
    public void compressPic(File file) {
        // Both cache folders are created if missing; compressed output lands in
        // PIC_COMPRESS_CACHE_PATH.
        if (!new File(Constants.PIC_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        if (!new File(Constants.PIC_COMPRESS_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_COMPRESS_CACHE_PATH);
        }
        // The image is scaled within the configured width and height limits and saved as JPEG at
        // the configured quality. The work runs on the io scheduler, and results and errors are
        // delivered on the main thread.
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

}
