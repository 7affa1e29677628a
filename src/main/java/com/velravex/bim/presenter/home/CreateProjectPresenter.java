/*
 * Backs the create-project screen: it asks for storage permissions, compresses a picked picture
 * into the picture cache directory, and submits the project through CreateProjectModel.
 * compressPic returns the compressed file through compressPicSuccess, and that file is what
 * createProject expects as picFile. When the create request ends, whether it succeeds or fails,
 * the cache directory is deleted. On success a RefreshProjectListMessageBean is posted so list
 * screens reload.
 */
package com.velravex.bim.presenter.home;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.home.CreateProjectContract;
import com.velravex.bim.model.home.CreateProjectModel;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.net.bean.home.RefreshProjectListMessageBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CreateProjectPresenter extends BasalPresenter implements CreateProjectContract.Presenter {

    private CreateProjectContract.View mView;
    private CreateProjectModel model;

    /**
     * Both messages are read from resources once, in the constructor, and reused for validation
     * and permission errors.
     */
    private final String tip;
    private final String permissionTip;


    public CreateProjectPresenter(RxAppCompatActivity context, CreateProjectContract.View view) {
        super(context);
        mView = view;
        mView.setPresenter(this);

        tip = context.getResources().getString(R.string.data_required);
        permissionTip = context.getResources().getString(R.string.sd_permission_tip);

        if (model == null) {
            model = new CreateProjectModel(context);
        }
    }

    @Override
    public void start() {
        // Gives the view the stored username, or an empty string if login has not saved one.
        String selfUserName = sharedUtil.getString("username", "");
        mView.getSelfName( selfUserName);
    }

    @Override
    public void createProject(String projectName, File picFile, String projectCode,
                              String projectManagerJson, String userInfoJson, String comments, int isPublic, String type, String projectId) {
        // Project name, code, comments and a picture are required, and the other fields may be
        // empty. If any is missing, the view gets the data_required text and nothing is sent.
        if (!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(projectCode) &&
                !TextUtils.isEmpty(comments) && picFile != null){
            model.createProject(projectName, picFile, projectCode, projectManagerJson, userInfoJson, comments, isPublic, type, projectId,
                    new HttpOnNextListener<CreateProjectBean>() {
                        @Override
                        public void onNext(CreateProjectBean createProjectBean) {
                            EventBus.getDefault().post(new RefreshProjectListMessageBean()); //通知刷新项目列表
                            // The cache is removed only after the request finishes, because the
                            // uploaded picture file lives in PIC_CACHE_PATH.
                            FileUtils.deleteDir(Constants.PIC_CACHE_PATH);
                            mView.createProjectSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The cache is cleared on failure too, so a retry needs the picture
                            // compressed again.
                            FileUtils.deleteDir(Constants.PIC_CACHE_PATH);
                            mView.requestError(e.getMessage());
                        }
                    });
        } else {
            mView.requestError(tip);
        }
    }

    @Override
    public void requestPermissions(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        // requestEach emits one Permission per name, so accept runs once for each of the two. If
        // both are granted, requestPermissionSuccess is called twice; each denied one produces its
        // own requestError.
        rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            mView.requestPermissionSuccess();
                        } else {
                            mView.requestError(permissionTip);
                        }
                    }
                });
    }

    @Override
    public void compressPic(File file) {
        //压缩图片
        if (!new File(Constants.PIC_CACHE_PATH).exists()) {
            // The destination directory is created first so the compressor has somewhere to write
            // its output.
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        // The output is JPEG, scaled to fit within the configured width and height and written at
        // the configured quality into the cache directory.
        Compressor compressor = new Compressor(mContext)
                .setMaxWidth(Constants.PIC_COMPRESS_WIDTH)
                .setMaxHeight(Constants.PIC_COMPRESS_HEIGHT)
                .setQuality(Constants.PIC_COMPRESS_QUALITY)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Constants.PIC_CACHE_PATH);

        // Compression runs on an IO thread, and both results are delivered on the main thread,
        // where the view methods are called.
        compressor.compressToFileAsFlowable(file)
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
                        // A compression failure is printed and its message is passed to the view,
                        // and no file is returned.
                        mView.requestError(throwable.getMessage());

                    }
                });
    }


}
