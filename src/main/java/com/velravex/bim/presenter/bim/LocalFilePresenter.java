/*
 * Clears a project's local caches on request and asks for storage write access. deleteFiles builds
 * each folder from a cache root plus the stored projectId and empties it. requestPermission only
 * reports the outcome and leaves the view to decide what follows.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.LocalFileContract;
import com.velravex.bim.model.bim.DocModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class LocalFilePresenter extends BasalPresenter implements LocalFileContract.Presenter {

    private LocalFileContract.View mView;
    private DocModel model;

    public LocalFilePresenter(RxAppCompatActivity context, LocalFileContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        if (model == null) {
            model = new DocModel(context);
        }
    }

    @Override
    public void start() {

    }

    /**
     * deleteDocCache empties both the project's file folder and its display-name folder, so no
     * ".txt" sidecar outlives its file. deleteBimCache empties the project's BIM cache.
     * deleteSuccess is always reported, whatever the flags.
     */
    @Override
    public void deleteFiles(boolean deleteDocCache, boolean deleteBimCache) {
        if (deleteDocCache) {
            FileUtils.deleteAllInDir(Constants.FILE_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator);
            FileUtils.deleteAllInDir(Constants.FILENAME_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator);
        }
        if (deleteBimCache) {
            FileUtils.deleteAllInDir(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator);
        }

        mView.deleteSuccess();
    }

    @Override
    public void requestPermission(Fragment fragment) {
        // request() emits a single Boolean, true when write access is granted; nothing is deleted
        // here, and the view is only told the result.
        new RxPermissions(fragment).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    mView.requestPermissionSuccess();
                }else {
                    mView.requestError(mContext.getResources().getString(R.string.sd_permission_tip));
                }
            }
        });
    }

}
