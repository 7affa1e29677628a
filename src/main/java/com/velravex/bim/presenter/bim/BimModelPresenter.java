/*
 * Lists a project's BIM models page by page and downloads each model's archive. It unpacks the
 * archive beside itself and writes a text file holding the model's name, uploader and date. Rows
 * in dataList come from getBimModelList, and starDown builds matching DownInfo entries in listData
 * whose id is the row index. Each entry's listener uses that id to report progress, completion and
 * errors to the view. fileIsExists checks for the unpacked folder. The HttpDownManager is obtained
 * only in starDown, so pauseDown needs a prior starDown.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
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
import com.velravex.bim.contract.bim.BimModelContract;
import com.velravex.bim.model.bim.BimModelModel;
import com.velravex.bim.net.bean.bim.BimModelListBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.ZipUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BimModelPresenter extends BasalPresenter implements BimModelContract.Presenter {
    private BimModelContract.View mView;
    private BimModelModel model;
    /**
     * Read once at construction, so list requests keep the project id stored at that time, while
     * cache paths elsewhere read it again on each use.
     */
    private final String projectId;
    /**
     * One list object grows across pages and is handed to the view on every load.
     */
    private final List<BimModelListBean.ListBean> dataList;
    private List<DownInfo> listData = new ArrayList<>();
    /**
     * Each download has its own listener, which reports on its row. DownInfo's id is used as an
     * index into both listData and dataList, so the two lists must stay in the same order.
     */
    HttpDownOnNextListener<DownInfo> httpProgressOnNextListener(final int position) { return new HttpDownOnNextListener<DownInfo>() {
        @Override
        public void onNext(DownInfo downInfo) {
            // downFinish gets the row as soon as the transfer ends, before unpacking. Unpacking
            // runs on a new thread so the unzip does not hold the callback thread.
            mView.downFinish((int) downInfo.getId());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The folder is the save path minus its extension, so .../abc.zip unpacks into
                    // .../abc, the path fileIsExists checks.
                    String modelDir = listData.get((int) (downInfo.getId())).getSavePath().substring(0, listData.get((int) (downInfo.getId())).getSavePath().lastIndexOf("."));
                    try {
                        ZipUtils.unzipFile(listData.get((int) (downInfo.getId())).getSavePath(), modelDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A half-unpacked folder would look like a cached model, so it goes.
                        FileUtils.deleteDir(modelDir);
                        ToastUtils.showLong("提示:下载失败" + e.getMessage());
                        // downError is posted to the main looper because this code runs on the
                        // worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.downError(position);
                            }
                        });
                        // Returning here skips the info file, so a failed model gets no metadata.
                        return;
                    }
                    // createTime is parsed as a millisecond count and formatted as year-month-day
                    // in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(Long.valueOf(dataList.get((int) downInfo.getId()).getCreateTime()));
                    // The info file is named from the URL text between the last slash string and
                    // the last point string, plus .txt, inside the project's cache folder.
                    FileUtils.createOrExistsFile(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + listData.get((int)downInfo.getId()).getUrl().substring(listData.get((int) downInfo.getId()).getUrl().lastIndexOf(mContext.getResources().getString(R.string.slash)) + 1, listData.get((int)downInfo.getId()).getUrl().lastIndexOf(mContext.getResources().getString(R.string.point)))+".txt");
                    // The content is the model name, user name and date, joined by the
                    // double_well_sign string.
                    FileIOUtils.writeFileFromString(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + listData.get((int)downInfo.getId()).getUrl().substring(listData.get((int) downInfo.getId()).getUrl().lastIndexOf(mContext.getResources().getString(R.string.slash)) + 1, listData.get((int)downInfo.getId()).getUrl().lastIndexOf(mContext.getResources().getString(R.string.point)))+".txt", dataList.get((int) downInfo.getId()).getName()+mContext.getResources().getString(R.string.double_well_sign)+dataList.get((int) downInfo.getId()).getUserName()+mContext.getResources().getString(R.string.double_well_sign)+sdf.format(date));
                }
            }).start();

        }

        @Override
        public void onError(Throwable e) {
            // Download failures reach the view through downError with the row this listener was
            // built for.
            super.onError(e);
            ToastUtils.showLong("提示:下载失败" + e.getMessage().toString());
            mView.downError(position);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPuase() {
            super.onPuase();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void updateProgress(long readLength, long countLength, long id) {
            // Progress is routed by the id passed in, which starDown set to the row index.
            mView.updateProgress((int) id, readLength, countLength);
        }
    }; }
    /**
     * Holds only the last entry that starDown built.
     */
    private DownInfo downInfo;
    private int position;
    /**
     * Set by starDown and null until its first call.
     */
    HttpDownManager manager;


    public BimModelPresenter(RxAppCompatActivity context, BimModelContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        dataList = new ArrayList<>();
        //项目id
        projectId = sharedUtil.getString("projectId", "");
        if (model == null) {
            model = new BimModelModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getBimModelList(String keyword, int page, int pageSize) {
        model.getBimModelList(projectId, keyword, page, pageSize, new HttpOnNextListener<BimModelListBean>() {
            @Override
            public void onNext(BimModelListBean bimModelListBean) {
                // Page 1 replaces the list and later pages are appended. Pages must arrive in
                // order for rows to match listData indices.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(bimModelListBean.getList());
                mView.setRefreshDocData(dataList);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void requestWritePermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        // requestEach emits one result per permission. One request can therefore call
        // requestWriteSDPermissionSuccess twice, or once alongside requestError.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                               @Override
                               public void accept(Permission permission) throws Exception {
                                   if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permission.granted) {
                                       mView.requestWriteSDPermissionSuccess();
                                   } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && permission.granted) {
                                       mView.requestWriteSDPermissionSuccess();
                                   } else {
                                       mView.requestError(mContext.getResources().getString(R.string.sd_permission_tip));
                                   }
                               }
                           }
                );
    }

    @Override
    public boolean fileIsExists(String url) {
        //下载的模型path
        File file = new File(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + url.substring(url.lastIndexOf(mContext.getResources().getString(R.string.slash)) + 1, url.lastIndexOf(mContext.getResources().getString(R.string.point))));
        // The path is the archive path without its extension, the folder that unpacking creates,
        // so a downloaded archive that was never unpacked reports false.
        if (file.exists()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void pauseAll() {
        // With no entries, starDown has not run and manager is still null, so the call is skipped.
        if (listData.size() != 0) {
            manager.pauseAll();
        }
    }

    @Override
    public void stopAllDown() {
        if (listData.size() != 0) {
        }
    }

    /**
     * DownInfo entries follow the rows, one per model, with id equal to the index. An entry is
     * built for a row that has none or now holds another model; the others are reused.
     */
    public void starDown(int position, final List<BimModelListBean.ListBean> bimModelList) {
        this.position = position;
        manager = HttpDownManager.getInstance();
            // Entries are checked against the whole list on each call, so starting one row also
            // prepares entries for every other row.
            for (int i = 0; i < bimModelList.size(); i++) {
                String url = bimModelList.get(i).getDownloadPath();
                // An entry whose URL still matches its row is kept as is, together with its
                // listener.
                if (i < listData.size() && listData.get(i).getUrl().equals(url)) {
                    continue;
                }
                //下載的模型path
                String savePath = Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "")  + File.separator + url.substring(url.lastIndexOf(mContext.getResources().getString(R.string.slash)) + 1, url.lastIndexOf(mContext.getResources().getString(R.string.point))) + url.substring(url.lastIndexOf(mContext.getResources().getString(R.string.point)), url.length());
                File file = new File(savePath);
                // Each listener is bound to its own index, so its callbacks report the right row.
                downInfo = new DownInfo(url, httpProgressOnNextListener(i));
                downInfo.setId(i);
                downInfo.setUpdateProgress(true);
                downInfo.setSavePath(file.getAbsolutePath());
                // Setting at the same index keeps listData aligned with the rows; entries beyond a
                // shorter list are left in place.
                if (i < listData.size()) {
                    listData.set(i, downInfo);
                } else {
                    listData.add(downInfo);
                }
            }
        // position must be a valid index after the loop; only that row's download is started.
        manager.startDown(listData.get(position));
    }

    public void pauseDown(int index) {
        // index must name an entry built by starDown, and manager must already be set.
        manager.pause(listData.get(index));
    }
}
