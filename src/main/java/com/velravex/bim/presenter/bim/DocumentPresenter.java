/*
 * Lists, deletes and uploads project documents through DocModel, scoped by the "projectId" string
 * read from sharedUtil, and reports each outcome to the view. getFileList stores its last pPid and
 * name so that deleteDoc and uploadFile can reload that same listing after they succeed. downLoad
 * derives a cache name from the url hash plus the url's extension and saves the file under
 * FILE_CACHE_PATH through HttpDownManager. When the download finishes, a .txt of the same derived
 * name is written under FILENAME_CACHE_PATH holding the original file name, and fileIsExists
 * rebuilds the same path to test for a cached copy.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownInfo;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.HttpDownManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpDownOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.DocumentContract;
import com.velravex.bim.model.bim.DocModel;
import com.velravex.bim.net.bean.bim.DocDeleteBean;
import com.velravex.bim.net.bean.bim.DocListBean;
import com.velravex.bim.net.bean.home.UploadFileBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.MD5Utils;
import com.velravex.bim.util.ToastUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentPresenter extends BasalPresenter implements DocumentContract.Presenter {

    private DocumentContract.View mView;
    private DocModel model;
    /**
     * The one list object handed to the view; each successful getFileList replaces its contents
     * rather than the reference, so the view keeps seeing the same list.
     */
    private List<DocListBean> docList;
    /**
     * pPid and name remember the last getFileList query for the reloads after delete and upload;
     * both are null until getFileList has run once.
     */
    private String pPid;
    private String name;
    /**
     * Rebuilt on each downLoad call, so it only holds the latest download's url hash mapped to its
     * save path.
     */
    private Map<String, String> fileIndex;
    private String filePath;
    /**
     * Assigned in downLoad from HttpDownManager.getInstance; startDownload relies on it being set
     * first.
     */
    HttpDownManager manager;
    private String fileName;
    private DownInfo downInfo;
    private String originalFileName;

    /**
     * Each download started from downLoad has its own listener, which records the fileName and
     * originalFileName of that download.
     */
    HttpDownOnNextListener<DownInfo> httpProgressOnNextListener(final String fileName, final String originalFileName) { return new HttpDownOnNextListener<DownInfo>() {
        @Override
        public void onNext(DownInfo info) {
            ToastUtils.showLong("下载完成");
            // The .txt is named by the derived fileName captured by this listener, not the shared
            // field, so an earlier download still labels its own file even after a later downLoad
            // call. createOrExistsFile runs before the write so the target path is in place.
            FileUtils.createOrExistsFile(Constants.FILENAME_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + fileName + ".txt");
            // The text stored is originalFileName, letting a file cached under its hashed name be
            // shown under its readable name.
            FileIOUtils.writeFileFromString(Constants.FILENAME_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + fileName + ".txt",originalFileName);
        }

        @Override
        public void onStart() {
            ToastUtils.showLong("提示:开始下载");
        }

        @Override
        public void onComplete() {
            // The view is told to refresh its download state once the download ends.
            mView.downUpdate();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showLong("失败:" + e.toString());
        }

        @Override
        public void onPuase() {
            super.onPuase();
            ToastUtils.showLong("提示:暂停");
        }

        @Override
        public void onStop() {
            super.onStop();
        }


        // Per-update progress values are not shown; nothing happens on each update.
        @Override
        public void updateProgress(long readLength, long countLength, long speed) {

        }
    }; }


    public DocumentPresenter(RxAppCompatActivity mContext, DocumentContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        docList = new ArrayList<>();
        if (model == null) {
            model = new DocModel(mContext);

        }
    }

    @Override
    public void getFileList(String pPid, String name) {
        // Saved before the request so the reloads after delete and upload repeat this exact query.
        this.pPid = pPid;
        this.name = name;
        model.getDocList(sharedUtil.getString("projectId", ""), pPid, name, new HttpOnNextListener<List<DocListBean>>() {
            @Override
            public void onNext(List<DocListBean> list) {
                // Clear then add keeps the list object the view already holds; an empty response
                // leaves the view with an empty list.
                docList.clear();
                docList.addAll(list);
                mView.setRefreshDocData(docList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void deleteDoc(String pid, String docId, String docType) {
        // On success the stored listing is reloaded before the view hears the delete worked;
        // errors pass e.getMessage() to the view.
        model.deleteDoc(sharedUtil.getString("projectId", ""), docId, docType, new HttpOnNextListener<DocDeleteBean>() {
            @Override
            public void onNext(DocDeleteBean bean) {
                getFileList(pPid, name);
                mView.deleteDocSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });

    }

    @Override
    public void requestPermission(Fragment targetFragment) {
        new RxPermissions(targetFragment)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // b is true only when READ_EXTERNAL_STORAGE is granted; otherwise the view
                        // gets the sd_permission_tip text as an error.
                        if (b) {
                            mView.requestPermissionSuccess();
                        } else {
                            mView.requestError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void uploadFile(File file, String fileSize, String fileName, String pid) {
        // The upload targets the project read from sharedUtil, with fileSize, fileName and pid
        // passed straight to the model.
        model.uploadFile(sharedUtil.getString("projectId", ""), file, fileSize, fileName, pid, new HttpOnNextListener<UploadFileBean>() {
            @Override
            public void onNext(UploadFileBean bean) {
                // The reload uses the last query, not the upload's fileName.
                getFileList(pPid, DocumentPresenter.this.name);
                mView.uploadFileSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void requestWritePermission(Fragment mTargetFragment) {
        new RxPermissions(mTargetFragment)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one Permission per requested name. A granted READ
                        // entry alone reaches the view, a granted WRITE entry is ignored, and a
                        // refused one gives the tip.
                        if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && permission.granted) {
                            mView.requestWriteSDPermissionSuccess();
                        } else if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permission.granted) {

                        } else {
                            mView.requestError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public boolean fileIsExists(String url) {
        // Rebuilds the path downLoad saves to: FILE_CACHE_PATH, projectId, a separator, the
        // md5Password of the url, then the url from the last R.string.point occurrence to the end.
        // If the url lacks that string, lastIndexOf gives -1 and substring throws.
        File file = new File(Constants.FILE_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + MD5Utils.md5Password(url) + url.substring(url.lastIndexOf(
                mContext.getResources().getString(R.string.point)), url.length()));
        return file.exists() ? true : false;
    }

    @Override
    public void compressPic(File file) {
        // The output folder is created when missing, because Compressor writes into PIC_CACHE_PATH
        // as its destination.
        File picFile = new File(Constants.PIC_CACHE_PATH);
        if (!picFile.exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        // Compression runs on the io scheduler and the result or error is delivered on the main
        // thread, where the view is updated; output is a JPEG bounded by PIC_COMPRESS_WIDTH and
        // PIC_COMPRESS_HEIGHT at PIC_COMPRESS_QUALITY.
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
                        throwable.printStackTrace();
                        mView.requestError(throwable.getMessage());
                    }
                });

    }

    /**
     * Overwrites the shared fileName, filePath, downInfo and fileIndex fields, so only the latest
     * download is held here; the listener gets its own copies of fileName and originalFileName.
     */
    public void downLoad(String url, String originalFileName) {
        manager = HttpDownManager.getInstance();
        this.originalFileName = originalFileName;
        // Same naming as fileIsExists, so a finished download is later found by that check.
        this.fileName = MD5Utils.md5Password(url) + url.substring(url.lastIndexOf(mContext.getResources().getString(R.string.point)), url.length());
        this.filePath = Constants.FILE_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + fileName;
        File file = new File(filePath);
        downInfo = new DownInfo(url, httpProgressOnNextListener(fileName, originalFileName));
        // Each DownInfo built here gets id 1.
        downInfo.setId(1l);
        downInfo.setUpdateProgress(true);
        // The manager saves to the absolute form of filePath.
        downInfo.setSavePath(file.getAbsolutePath());
        fileIndex = new HashMap<>();
        fileIndex.put(MD5Utils.md5Password(url), filePath);
        startDownload();
    }

    /**
     * Private and reached only from downLoad, which sets manager and downInfo just before.
     */
    private void startDownload() {
        manager.startDown(downInfo);
    }

    @Override
    public void start() {

    }


}
