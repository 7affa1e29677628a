/*
 * Browses the project's local BIM cache as a folder stack: folderPaths holds one full path per
 * level, the last entry is the folder on screen, and tempFiles holds the subfolders shown for it.
 * requestPermission pushes the root once read access is granted, loadLocalFileList and backFolder
 * push and pop levels, and refreshFileList relists the top folder after deletions. deleteFiles
 * matches its flags to tempFiles by index, so it must follow a listing of the same folder.
 * openFile builds a view intent for a file in the cache root and hands it to the view to start.
 */
package com.velravex.bim.presenter.bim;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.LocalBimModelListContract;
import com.velravex.bim.model.bim.DocModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.MimeTypeUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalBimModelListPresenter  extends BasalPresenter implements LocalBimModelListContract.Presenter {

    private LocalBimModelListContract.View mView;
    private DocModel model;
    private List<String> folderPaths;
    /**
     * Holds only folders, through filterFolder; null when the top path cannot be listed, since
     * listFiles returns null then.
     */
    private File[] tempFiles;

    public LocalBimModelListPresenter(RxAppCompatActivity mContext, LocalBimModelListContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        folderPaths=new ArrayList<>();
        if(model==null){
            model=new DocModel(mContext);
        }
    }


    @Override
    public void start() {

    }

    @Override
    public void loadLocalFileList(String folderName,boolean fromBack) {

        // When fromBack is true the stack is left as backFolder set it, and only the top folder is
        // listed.
        if (!fromBack) {
            // 首次传入根路径，之后在上一级路径后拼接子文件夹名
            if (folderPaths.size() == 0) {
                folderPaths.add(folderName);
            } else {
                // Example: root "root/" then folderName "A" pushes "root/A/"; each entry ends in a
                // separator so the next name can be appended.
                folderPaths.add(folderPaths.get(folderPaths.size() - 1)+folderName+File.separator);
            }

        }

        if (folderPaths != null && folderPaths.size() > 0) {
            // Only the folder at the top of the stack is listed.
            tempFiles = filterFolder(new File(folderPaths.get(folderPaths.size() - 1)).listFiles());
            mView.loadLocalFileList(tempFiles);
        }
    }

    @Override
    public void openFile(File file) {
        String fileName=file.getName();
        String type = MimeTypeUtils.getMIMEType(fileName);
        // The cache root plus the bare name is used, not the file's own path, so a file inside a
        // subfolder resolves to a root-level path of the same name.
        File fileCache = new File(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator + fileName);
        Uri data;
        try {
            //判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a content uri from FileProvider with the file_authority string
                // replaces the file uri; the read-grant flag below lets the receiving app open it.
                data = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.file_authority), fileCache);
            } else {
                data = Uri.fromFile(fileCache);
            }
            //创建打开文件的intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //为这个新的activity设置一个category
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //设置读写属性
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the intent start even from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置intent的data和Type属性
            intent.setDataAndType(data, type);
            //跳转
            mView.startOpenFile(intent);
        } catch (Exception e) {
            // Any failure here, such as FileProvider rejecting a path outside its configured
            // roots, is only printed and no intent reaches the view.
            e.printStackTrace();
        }
    }

    @Override
    public void requestPermission(Fragment targetFragment) {
        new RxPermissions(targetFragment)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && permission.granted) {
                            // The root is pushed only while the stack is empty, so a later grant
                            // does not reset navigation; a granted write entry does nothing, and a
                            // refused entry shows the tip.
                            if (folderPaths.size()==0){
                                loadLocalFileList(Constants.BIM_CACHE_PATH + sharedUtil.getString("projectId", "") + File.separator,false);
                            }

                        } else if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permission.granted) {

                        } else {
                            mView.requestPermissionError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void backFolder() {
        // With only the root left, back closes the screen instead of popping, so the root is never
        // removed here.
        if (folderPaths.size() > 1) {

            folderPaths.remove(folderPaths.size() - 1);
            // The folder-name argument is ignored when fromBack is true, so the substring value
            // has no effect.
            loadLocalFileList(folderPaths.get(folderPaths.size() - 1).substring(folderPaths.get(folderPaths.size() - 1).lastIndexOf("/")),true);
        } else {
            mView.finishActivity();
        }
    }

    @Override
    public void refreshFileList() {
        // Does nothing before the root has been pushed.
        if (folderPaths.size() > 0) {
            tempFiles = filterFolder(new File(folderPaths.get(folderPaths.size() - 1)).listFiles());
            mView.loadLocalFileList(tempFiles);
        }
    }

    @Override
    public void deleteFiles(List<Boolean> booleanList) {
        if (booleanList != null) {
            // Flag i refers to tempFiles[i], so the flags must come from the listing now shown;
            // more flags than entries, or a null tempFiles, throws.
            for (int i = 0; i < booleanList.size(); i++) {
                if (booleanList.get(i)) {
                    File file = tempFiles[i];
                    // Each selected folder is removed together with sibling files named by its
                    // path plus the txt string and plus the zip string.
                    FileUtils.deleteDir(file);
                    FileUtils.deleteFile(new File(file.getPath() + mContext.getResources().getString(R.string.txt)));
                    FileUtils.deleteFile(new File(file.getPath() + mContext.getResources().getString(R.string.zip)));
                }
            }

            // One relist after all deletions brings tempFiles and the view back in line with the
            // disk.
            refreshFileList();
        }
    }

    @Override
    public void requestWritePermission(Fragment targetFragment, List<Boolean> booleanList) {
        new RxPermissions(targetFragment)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {
                            // Deletion runs only after write permission is granted; on refusal
                            // nothing is deleted and the view gets the tip.
                            deleteFiles(booleanList);
                        } else {
                            mView.requestPermissionError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void deleteFile(File file) {

        // Same removal as one flagged entry in deleteFiles, for a single folder given directly,
        // followed by a relist.
        FileUtils.deleteDir(file);
        FileUtils.deleteFile(new File(file.getPath() + mContext.getResources().getString(R.string.txt)));
        FileUtils.deleteFile(new File(file.getPath() + mContext.getResources().getString(R.string.zip)));
        refreshFileList();

    }

    @Override
    public File[] filterFolder(File[] tempFiles) {
        // Keeps directories in listing order and drops plain files; null input gives null, and a
        // folder with no subfolders gives an empty array.
        if(tempFiles!=null){
            //使用ArrayList来存储文件夹
            List<File> fileList = new ArrayList<File>();
            for(int i=0;i<tempFiles.length;i++){
                if(tempFiles[i].isDirectory()){
                    fileList.add(tempFiles[i]);
                }
            }
            //建立数组
            File filesName[] = new File[fileList.size()];
            for(int j=0;j<fileList.size();j++){
                filesName[j] = fileList.get(j);
            }

            return filesName;
        }else{
            return null;
        }
    }

}
