/*
 * Shows the image files of one local folder in a grid, lets the user switch folders through a
 * drop-down popup that dims the screen, and passes the chosen paths to the presenter. The
 * presenter fills the grid through setListViewData and supplies the folder list through
 * initDirPopupWindow. initDirPopupWindow must run before the bottom bar is tapped, because the
 * click handler uses popupWindow. Picking a folder lists its image files, reverses their order and
 * feeds them back into setListViewData. Paths picked in the adapter return through
 * onImagesSelected. setResultFinish hands an intent back to the caller and closes the activity.
 */
package com.velravex.bim.view.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.contract.home.SelectLocationPhotoContract;
import com.velravex.bim.net.bean.home.FolderModel;
import com.velravex.bim.presenter.home.SelectLocationPhotoPresenter;
import com.velravex.bim.view.adapter.home.ImageListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 选择本地图片界面
 */
public class SelectLocationPhotoFragment extends BaseFragment implements SelectLocationPhotoContract.View,
        ImageListAdapter.GetSelectImagesListener{

    private SelectLocationPhotoPresenter mPresenter;

    private View root;

    private GridView gridView;
    private RelativeLayout bottom;
    private TextView confirm;
    private TextView dirName;
    private TextView dirNum;

    private ImageListAdapter imageListAdapter;//主要的图片adapter

    private File currentDir;
    private List<String> images;

    private ListImageDirPopupWindow popupWindow;

    //最大图片张数
    private int maxSelectedNum = 1;
    /**
     * Count shown in dirNum. It is written only in setListViewData.
     */
    private int maxCount;

    /**
     * List reused on every folder switch. It is cleared, refilled with the new folder's file names
     * in reverse order, and handed to the new adapter.
     */
    private List<String> newImages = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.select_location_photo_layout,container,false);
        return root;
    }

    @Override
    protected void initEvent() {
        // popupWindow is created only in initDirPopupWindow, so the folder list must arrive before
        // this bar can open the popup.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setAnimationStyle(R.style.dir_popupwindow_anim);
                popupWindow.showAsDropDown(bottom,0,0);
                // Dims the host window to alpha 0.3 while the popup is open. The popup's dismiss
                // listener restores it to 1.0.
                lightOff();
            }
        });
    }

    @Override
    protected void findView() {
        gridView = root.findViewById(R.id.select_photo_gridView);
        bottom = root.findViewById(R.id.select_photo_bottom);
        confirm = root.findViewById(R.id.select_photo_confirm);
        dirName = root.findViewById(R.id.select_photo_dir_name);
        dirNum = root.findViewById(R.id.select_photo_dir_num);

    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(SelectLocationPhotoPresenter presenter) {
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    public static SelectLocationPhotoFragment newInstance() {
        return new SelectLocationPhotoFragment();
    }


    @Override
    public void setListViewData(List<String> files,String dirPath,int maxSelectCount,int maxCount) {
        // Kept so that later folder switches reuse the image count passed in by the presenter.
        this.maxCount = maxCount;
        // Each call builds a new adapter instead of updating the old one, and this is how a folder
        // switch repaints the grid.
        imageListAdapter = new ImageListAdapter(mActivity,files,dirPath,maxSelectCount,this);
        gridView.setAdapter(imageListAdapter);
        dirNum.setText(String.valueOf(maxCount));
        dirName.setText(dirPath);
    }

    @Override
    public void setResultFinish(Intent intent) {
        // Returns RESULT_OK with the given intent to whoever started the activity, then closes it.
        mActivity.setResult(Activity.RESULT_OK,intent);
        mActivity.finish();
    }

    @Override
    public void onImagesSelected(Set<String> filePaths) {
        // Called by the adapter through GetSelectImagesListener. The selected set goes unchanged
        // to the presenter.
        mPresenter.setResult(filePaths);
    }


    @Override
    public void initDirPopupWindow(List<FolderModel> mDirs) {
        popupWindow = new ListImageDirPopupWindow(mActivity,mDirs);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });

        popupWindow.setOnDirSelectedListener(new ListImageDirPopupWindow.OnDirSelectedListener() {
            @Override
            public void onSelected(FolderModel folderModel) {
                currentDir = new File(folderModel.getDir());
                // The filter matches bare file names by exact lowercase suffix. In a folder
                // holding a.jpg, b.txt and c.PNG, only a.jpg is kept.
                images = Arrays.asList(currentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (filename.endsWith(".jpg")||filename.endsWith(".png")
                                ||filename.endsWith(".jpeg")||filename.endsWith(".gif")) {
                            return true;
                        }
                        return false;
                    }
                }));

                newImages.clear();
                // Copies the listing backwards: [a.jpg, b.png, c.gif] becomes [c.gif, b.png,
                // a.jpg].
                for(int i = images.size() - 1; i>=0; i--) {
                    newImages.add(images.get(i));
                }
                // Passes the names together with the folder's absolute path. The selection limit
                // is maxSelectedNum, which is 1, and the count is the maxCount kept from the
                // presenter's call.
                setListViewData(newImages,currentDir.getAbsolutePath(),maxSelectedNum,maxCount);
                // Dismissing the popup fires its OnDismissListener, which calls lightOn and undims
                // the screen.
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 恢复屏幕亮度
     */
    private void lightOn() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // An alpha of 1.0 is fully opaque. The change only takes effect once the params are
        // written back with setAttributes.
        lp.alpha = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 弹窗的时候变暗
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // An alpha of 0.3 leaves the underlying screen at 30% opacity behind the popup.
        lp.alpha = 0.3f;
        mActivity.getWindow().setAttributes(lp);
    }
}
