/*
 * Handles the home screen's camera and photo requests. It asks for the camera permission and
 * reports the outcome to the view. Before launching the camera it prepares an output file and a
 * URI for it, and it can also launch the system image picker. Results come back to the activity
 * that is passed in, not to this class.
 */
package com.velravex.bim.presenter.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.Constants;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.contract.home.HomeContract;
import com.velravex.bim.presenter.BasalPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

/**
 * 首页presenter: camera permission, taking a photo (request 101) and picking an image (request
 * 102) for the chat page's file requests.
 */
public class HomePresenter extends BasalPresenter implements HomeContract.Presenter {
    private HomeContract.View mView;

    /**
     * Registers itself on the view at once, so the view holds its presenter as soon as this
     * constructor returns.
     */
    public HomePresenter(RxAppCompatActivity context, HomeContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * A grant passes the flag back unchanged (true = scan, false = take a photo).
     */
    @Override
    public void requestCameraPermission(Fragment fragment, final boolean isOpenCamera) {
        // RxPermissions emits true only when the camera permission is granted, whether it was
        // granted earlier or after the prompt. A denial goes to permissionError.
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mView.requestCameraPermissionSuccess(isOpenCamera);
                        } else {
                            mView.permissionError();
                        }
                    }
                });
    }

    /**
     * Same as AddEngineeringDynamicPresenter.openCamera: the photo goes to image.jpg in the external
     * cache; the activity gets it back with request code 101.
     */
    @Override
    public void openCamera(Activity activity) {
        /*  创建File对象，用于存储拍照后的图片  */
        File outputImage = new File(activity.getExternalCacheDir(), Constants.PHOTO_CACHE_NAME);
        // The old photo is deleted and an empty file is created, so the camera writes into a fresh
        // file. If createNewFile fails, the error is only printed and the camera still starts.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, Constants.FILEPROVIDER, outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        // The view gets the URI before the camera starts because, with EXTRA_OUTPUT set, the
        // result intent need not carry the image; the view reads the photo from this URI.
        mView.returnUri(imageUri);
        /*  启动相机程序  */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, IntentConstants.INTENT_CAMERA);
    }

    /**
     * 选择照片, answered to the activity with request code 102.
     */
    @Override
    public void openImageChooserActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, IntentConstants.INTENT_PICTURE);
    }

    @Override
    public void onClick(String tag) {

    }
}
