/*
 * Scans the device's JPEG and PNG images through the MediaStore on a background thread, groups
 * them by parent folder, and hands the folder with the most matching files to the view. start runs
 * initDatas, which shows a dialog, fills folderModels and tracks currentDir and maxCount on a
 * worker thread, then sends message 0x110 to the handler. On the handler's thread, handleMessage
 * closes the dialog, lists currentDir through data2View and setGridViewAdapter, and passes every
 * scanned folder to the view's popup. setResult copies the chosen paths into an Intent extra named
 * "data" and lets the view finish.
 */
package com.velravex.bim.presenter.home;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.contract.home.SelectLocationPhotoContract;
import com.velravex.bim.model.mine.PersonFriendDetailModel;
import com.velravex.bim.net.bean.home.FolderModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.view.adapter.home.ImageListAdapter;
import com.velravex.bim.view.widget.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectLocationPhotoPresenter extends BasalPresenter implements SelectLocationPhotoContract.Presenter {

    private SelectLocationPhotoContract.View mView;
    private ImageListAdapter imageListAdapter;
    private PersonFriendDetailModel model;
    private HashSet<String> selectImgs;
    /**
     * 扫描拿到所有的图片文件夹
     */
    private List<FolderModel> folderModels = new ArrayList<>();
    /**
     * 图片数量最多的文件夹
     */
    private File currentDir;
    /**
     * Highest per-folder image count seen so far. A folder replaces currentDir only when its count
     * is strictly greater, so on a tie the folder the cursor reached first stays.
     */
    private int maxCount;

    /**
     * 当前目录所有的图片
     */
    private List<String> images;

    /**
     * 当前目录所有的图片，倒序排列
     */
    private List<String> newImages = new ArrayList<>();

    /**
     * 选择图片框
     */
    private ListImageDirPopupWindow popupWindow;

    /**
     * Sent to the view with the image list as the selection limit; no method in this class changes
     * it from 1.
     */
    private int maxSelectedNum = 1;

    /**
     * Built with no Looper argument, so it runs on the thread that created the presenter. The scan
     * thread only sends 0x110, so the dialog and view calls happen on this thread, and any other
     * what code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0x110) {
                closeDialog();
                data2View();
                mView.initDirPopupWindow(folderModels);
            }
        }
    };

    /**
     * 构造器
     *
     * @param mContext
     * @param mView
     */
    public SelectLocationPhotoPresenter(RxAppCompatActivity mContext, SelectLocationPhotoContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        if (model == null) {
            model = new PersonFriendDetailModel(mContext);
        }

    }

    @Override
    public void start() {
        initDatas();
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void initDatas() {
        // Without mounted external storage the scan never starts: no dialog is shown and no
        // message is sent, so the view gets no list.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext.getApplicationContext(), "当前存储卡不可用！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // Cleared before the thread starts, so a repeated start does not append folders left from
        // the previous scan.
        folderModels.clear();

        new Thread() {
            @Override
            public void run() {
                // Rows come back in ascending DATE_MODIFIED order, so the path stored as a
                // folder's first image is its earliest-modified match.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                Set<String> mDirPaths = new HashSet<String>();

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    FolderModel folderBean = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        // 初始化FolderModel
                        folderBean = new FolderModel();
                        folderBean.setDir(dirPath);
                        folderBean.setFirstImgPath(path);
                    }

                    // The folder's path is already in mDirPaths at this point. A folder that
                    // cannot be listed is therefore skipped for all its later rows as well and
                    // never enters folderModels.
                    if (parentFile.list() == null) {
                        continue;
                    }
                    // The count comes from the file system, not the cursor, and the suffix test is
                    // case-sensitive: a folder holding a.jpg, b.PNG and c.jpeg counts 2.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }).length;
                    folderBean.setCount(picSize);

                    // folderModels is written on this worker thread and read on the handler's
                    // thread only after message 0x110 arrives.
                    folderModels.add(folderBean);

                    if (picSize > maxCount) {
                        maxCount = picSize;
                        currentDir = parentFile;
                    }
                }
                mCursor.close();

                // 通知Handler扫描图片完成
                handler.sendEmptyMessage(0x110);

            }
        }.start();
    }

    private void data2View() {
        // currentDir is set only when some folder's count beat maxCount. When none did, the view
        // gets a toast and no list.
        if (currentDir == null) {
            Toast.makeText(mContext, "未扫描到任何图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The folder is listed again with the same suffix filter, so the entries are bare file
        // names relative to currentDir; the folder's absolute path is sent alongside them in
        // setGridViewAdapter.
        images = Arrays.asList(currentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));
        setGridViewAdapter();
    }

    /**
     * Casts mContext to Activity and restores full window opacity; lightOff below dims the window
     * to 0.3.
     */
    private void lightOn() {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(lp);

    }

    private void lightOff() {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) mContext).getWindow().setAttributes(lp);

    }

    private void setGridViewAdapter() {
        newImages.clear();
        // Reverses the listing, so [a, b, c] becomes [c, b, a]. File.list promises no order, so
        // this only reverses whatever order it returned.
        for (int i = images.size() - 1; i >= 0; i--) {
            newImages.add(images.get(i));
        }
        // maxCount is the count from the scan, taken when the folder was counted, not the size of
        // the list sent here.
        mView.setListViewData(newImages, currentDir.getAbsolutePath(), maxSelectedNum, maxCount);
    }

    @Override
    public void setResult(Set<String> mSelectedImage) {
        // A null set only logs and leaves the screen open, while an empty set still returns an
        // empty list.
        if (mSelectedImage != null) {
            Intent intent = new Intent();
            ArrayList<String> list = new ArrayList<>();
            Iterator iterator = mSelectedImage.iterator();
            while (iterator.hasNext()) {
                list.add((String) iterator.next());

            }
            // Stored as a Serializable ArrayList under "data", in the set's iteration order.
            intent.putExtra("data", list);
            mView.setResultFinish(intent);
        } else {
            LogUtils.eTag(this.getClass().getName(), "set is null");
        }
    }
}
