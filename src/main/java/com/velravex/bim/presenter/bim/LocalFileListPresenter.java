/*
 * Browses a project's local file cache as a stack of folder paths, shows each file with a display
 * name read from a matching ".txt" file under a parallel name cache, and opens or deletes entries.
 * requestPermission pushes the project root once read access is granted. loadLocalFileList and
 * backFolder push and pop the stack, and loadLocalFileList and refreshFileList list its top
 * folder. The last listing and its name-folder path are kept in tempFiles and pathPart.
 * deleteFiles and deleteFile rely on both, so deletions act on the folder most recently listed.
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
import com.velravex.bim.contract.bim.LocalFileListContract;
import com.velravex.bim.model.bim.DocModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.MimeTypeUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFileListPresenter extends BasalPresenter implements LocalFileListContract.Presenter {
    private LocalFileListContract.View mView;
    /**
     * Stack of absolute folder paths, each ending in a separator; the bottom entry is the project
     * root and the top is the folder on screen.
     */
    private List<String> folderPaths;
    private File[] tempFiles;//记录当前储存缓存的文件夹下的所有的文件
    private DocModel model;
    /**
     * Name-cache folder that mirrors the top folder and is set on each listing; for a file named
     * "a.pdf", the display name is in pathPart + "a.pdf.txt".
     */
    private String pathPart;

    public LocalFileListPresenter(RxAppCompatActivity context, LocalFileListContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        folderPaths = new ArrayList<>();
        if (model == null) {
            model = new DocModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLocalFileList(String pathTip, boolean fromBack) {
        // A forward step pushes a path: the first push takes pathTip whole, and later ones append
        // pathTip and a separator to the top, so "<root>/p1/" plus "docs" gives "<root>/p1/docs/".
        // With fromBack true the stack is left as backFolder set it, and its top is listed.
        if (!fromBack) {
            if (folderPaths.size() == 0) {
                folderPaths.add(pathTip);
            } else {
                folderPaths.add(folderPaths.get(folderPaths.size() - 1) + pathTip + File.separator);
            }
        }

        if (folderPaths != null && folderPaths.size() > 0) {
            File file = new File(folderPaths.get(folderPaths.size() - 1));
            // list() is null when the path is not a readable folder, which sends the call to the
            // else branch.
            if (file.list() != null) {
                File[] files = file.listFiles();
                // Kept so deleteFiles can map the view's selection index i to files[i]; the view
                // must keep this order.
                tempFiles = files;
                Map<String, String> fileNamesMap = new HashMap<>();
                // Swaps the FILE_CACHE_PATH prefix of the top path for FILENAME_CACHE_PATH, so
                // "<files>p1/docs/" maps to "<names>p1/docs/"; the top path must start with
                // FILE_CACHE_PATH.
                pathPart=Constants.FILENAME_CACHE_PATH+ folderPaths.get(folderPaths.size() - 1).substring(Constants.FILE_CACHE_PATH.length());
                for (int i = 0; i < files.length; i++) {
                    try {
                        String sidecarPath = pathPart + files[i].getName()+ ".txt";
                        File sidecarFile = new File(sidecarPath);
                        if (sidecarFile.exists()){
                            byte[] bytes = FileIOUtils.readFile2BytesByStream(sidecarFile);
                            String displayName = new String(bytes, "utf-8");
                            fileNamesMap.put(files[i].getName(), displayName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The map holds names only for files that have a readable sidecar, keyed by the
                // file's own name.
                mView.loadLocalFileList(files, fileNamesMap);

            } else {
                // A folder that is missing or cannot be listed is reported as null for both the
                // list and the map, so the view has to accept nulls.
                mView.loadLocalFileList(null, null);
            }
        }

    }

    /**
     * Opens the file as listed, in the folder being browsed.
     */
    @Override
    public void openFile(File file) {
        String fileName = file.getName();
        //读取文件的时候，需要给系统提供一个 MimeType
        String mimeType = MimeTypeUtils.getMIMEType(fileName);

        try {
            Uri uri;//file_authority
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                uri = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.file_authority), file);
            } else {
                uri = Uri.fromFile(file);
            }
            // The read grant lets the receiving app open the content Uri, and NEW_TASK allows
            // starting it from a non-activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //设置 category
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //给intent设置flag，为其授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setDataAndType is used because setData and setType each clear the other.
            intent.setDataAndType(uri, mimeType);

            mView.startOpenFile(intent);
        } catch (Exception ex) {
            // Any failure, such as getUriForFile rejecting a file outside the provider's
            // configured paths, is logged and nothing is opened.
            ex.printStackTrace();
        }
    }

    /**
     * requestEach emits one Permission per requested name. Only a granted read result triggers the
     * first load, and only while the stack is empty, so repeated calls do not reset navigation. A
     * refusal gives the SD permission tip.
     */
    @Override
    public void requestPermission(Fragment fragment) {
        new RxPermissions(fragment)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && permission.granted) {
                            if (folderPaths.size() == 0) {
                                // Pushes the project root, ending in a separator, so later folder
                                // names can be appended to it directly.
                                loadLocalFileList(Constants.FILE_CACHE_PATH + sharedUtil.getString("projectId", "")
                                        + File.separator, false);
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
        // Pops the current folder and relists the new top; at the root, or with an empty stack,
        // the screen is closed instead.
        if (folderPaths.size() > 1) {//回退文件的上一级
            folderPaths.remove(folderPaths.size() - 1);
            loadLocalFileList(folderPaths.get(folderPaths.size() - 1).substring(folderPaths.get(folderPaths.size() - 1).lastIndexOf("/")), true);
        } else {
            mView.finishActivity();
        }
    }

    /**
     * Reloads the top folder without changing the stack, with the display names of its sidecar
     * folder, as loadLocalFileList reads them.
     */
    @Override
    public void refreshFileList() {
        if (folderPaths.size() > 0) {
            File file = new File(folderPaths.get(folderPaths.size() - 1));
            if (file.list() != null) {
                File[] files = file.listFiles();
                // Updating tempFiles and pathPart here keeps later deletes indexed against this
                // fresh listing.
                tempFiles = files;
                Map<String, String> fileNamesMap = new HashMap<>();
                pathPart=Constants.FILENAME_CACHE_PATH+ folderPaths.get(folderPaths.size() - 1).substring(Constants.FILE_CACHE_PATH.length());
                for (int i = 0; i < files.length; i++) {
                    try {
                        String sidecarPath = pathPart + files[i].getName()+ ".txt";
                        File sidecarFile = new File(sidecarPath);
                        if (sidecarFile.exists()){
                            byte[] bytes = FileIOUtils.readFile2BytesByStream(sidecarFile);
                            String displayName = new String(bytes, "utf-8");
                            fileNamesMap.put(files[i].getName(), displayName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                mView.loadLocalFileList(files, fileNamesMap);

            } else {
                mView.loadLocalFileList(null, null);
            }
        }
    }

    @Override
    public void deleteFiles(List<Boolean> booleanList) {
        // A null selection does nothing and skips the refresh.
        if (booleanList != null) {
            for (int i = 0; i < booleanList.size(); i++) {
                if (booleanList.get(i)) {
                    // booleanList index i selects tempFiles[i] from the last listing, so the list
                    // must be no longer than that listing.
                    File item = tempFiles[i];
                    if (item.isDirectory()) {
                        FileUtils.deleteDir(item);
                    } else {
                        FileUtils.deleteFile(item);
                        // The file's display-name sidecar is removed with it, found through
                        // pathPart of the current folder.
                        FileUtils.deleteFile(new File(pathPart + item.getName()+".txt"));
                    }
                }
            }
            // Relists once after all deletions rather than once per file.
            refreshFileList();
        }
    }

    @Override
    public void requestWritePermission(Fragment fragment, List<Boolean> booleanList) {
        // request() emits one Boolean, true only when the permission is granted; deletion runs
        // only then.
        new RxPermissions(fragment)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            deleteFiles(booleanList);
                        } else {
                            mView.requestPermissionError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void deleteFile(File item) {
        // pathPart comes from the last listing, so item must be in the folder on screen for its
        // sidecar to be found.
        if (item.isDirectory()) {
            FileUtils.deleteDir(item);
        } else {
            FileUtils.deleteFile(item);
            FileUtils.deleteFile(new File(pathPart + item.getName()+".txt"));
        }
        refreshFileList();
    }
}
