/*
 * Browses a task tree one level at a time in a RecyclerView. A presenter loads each level and
 * reports back through the view callbacks. The two parallel lists act as a stack of (parent uid,
 * model id) pairs: tapping a branch row pushes a pair, the title bar's back pops one, and onResume
 * and setProgressSuccess reload whatever pair is on top. Swipe menu actions on a row start a photo
 * flow, open the progress screen or mark the task done. Photos arrive as EventBus messages, are
 * compressed by the presenter and are then handed to the photo editor with the uid saved by
 * photoMenu.
 */
package com.velravex.bim.view.fragment.bim;

import android.app.ActionBar;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.TaskListContract;
import com.velravex.bim.net.bean.bim.BimTaskAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimTaskCameraMessageBean;
import com.velravex.bim.net.bean.bim.RefreshTaskList;
import com.velravex.bim.net.bean.bim.TaskListBean;
import com.velravex.bim.net.bean.bim.TaskTreeBean;
import com.velravex.bim.presenter.bim.TaskListPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.EditPhotoActivity;
import com.velravex.bim.view.activity.bim.TaskDetailActivity;
import com.velravex.bim.view.activity.bim.TaskProgressActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.adapter.bim.TaskListAdapter;
import com.velravex.bim.view.adapter.bim.TaskTreeAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseFragment implements TaskListContract.View, TaskListAdapter.SwipeMenuListener, TaskTreeAdapter.SwipeMenuListener {
    private View root;
    private TaskListPresenter mPresenter;
    private TitleBar tbBimTask;
    private RecyclerView rvTaskList;
    private SmartRefreshLayout srlTaskRefresh;
    private TaskListAdapter taskListAdapter;

    private CustomPopWindow cameraPopWidow;
    private View cameraPopWindowView;
    private TextView tvPopPic;
    private LinearLayout llPopPanel;
    private TextView tvPopCamera;
    private TextView tvPopCancel;
    /**
     * Screen width in pixels, read once in findView and used to size the photo popup.
     */
    private int windowWidth;
    /**
     * Uid of the row whose photo menu was used last; it is passed to the photo editor once the
     * picture is compressed.
     */
    private String uid;
    /**
     * Camera output uri reported by the presenter; the camera message handler only logs it and
     * compresses a fixed cache path instead.
     */
    private Uri imageUri;

    private TaskTreeAdapter taskTreeAdapter;
    /**
     * Page number for getProgressList, reset to 1 on each RefreshTaskList message.
     */
    private int page = 1;

    /**
     * Parent uids of the visited levels, with the current level last; each push and pop also
     * changes modelIdList, so the two lists always have the same length.
     */
    private List<String> parentIdList = new ArrayList<>();
    private String parentId;
    /**
     * Model ids matching parentIdList entry for entry.
     */
    private List<String> modelIdList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so photo and refresh messages are
        // received for the whole life of the fragment, not only while it is visible.
        EventBus.getDefault().register(TaskListFragment.this);
        // Seeds the root level so that the first reload in onResume has an entry to read.
        parentIdList.add("");
        modelIdList.add("");
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_task_list, container,
                false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }

    }

    public static TaskListFragment newInstance() {
        return new TaskListFragment();
    }

    @Override
    protected void initEvent() {
        tbBimTask.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // Pops the current level. For example, with [root, A] the pop leaves [root] and
                // the root is reloaded; with [root] the pop leaves an empty stack and the activity
                // closes.
                parentIdList.remove(parentIdList.size() - 1);
                modelIdList.remove(modelIdList.size() - 1);
                if (parentIdList.size() == 0) {
                    mActivity.finish();
                } else {
                    mPresenter.getProgressTree(parentIdList.get(parentIdList.size() - 1), modelIdList.get(modelIdList.size() - 1));
                }
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        tvPopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // The chosen album picture comes back as a BimTaskAlbumMessageBean, handled in
                // onAlbumFinish.
                SelectLocationPhotoActivity.actionStart(mActivity);
            }
        });

        tvPopCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // On grant the presenter calls requestCameraPermissionSuccess, which opens the
                // camera.
                mPresenter.requestCameraPermission(TaskListFragment.this);
            }
        });

        tvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
            }
        });
    }

    /** The back key goes up one level (or closes at the top), as the title bar's back does. */
    public void onBackPressed() {
        tbBimTask.getLeftView().performClick();
    }

    @Override
    protected void findView() {
        tbBimTask = root.findViewById(R.id.tb_bim_task);
        rvTaskList = root.findViewById(R.id.rv_task_list);
        rvTaskList.setLayoutManager(new LinearLayoutManager(mActivity));

        //popWindow的布局控件
        cameraPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.photo_camera_pop_winow, null);
        tvPopPic = cameraPopWindowView.findViewById(R.id.tv_pop_pic);
        llPopPanel = cameraPopWindowView.findViewById(R.id.ll_pop_panel);
        tvPopCamera = cameraPopWindowView.findViewById(R.id.tv_pop_camera);
        tvPopCancel = cameraPopWindowView.findViewById(R.id.tv_pop_cancel);

        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        windowWidth = outSize.x;

        srlTaskRefresh = root.findViewById(R.id.srl_task_refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the level on top of the stack each time the screen returns, for example after
        // the progress or detail screens close.
        mPresenter.getProgressTree(parentIdList.get(parentIdList.size() - 1), modelIdList.get(modelIdList.size() - 1));
    }

    @Override
    public void requestError(String errorMsg) {
        // Stops any pull-up or pull-down spinner that is still running before the error toast, so
        // a failed request does not leave the list in a loading state.
        if (srlTaskRefresh != null && srlTaskRefresh.isLoading()) {
            srlTaskRefresh.finishLoadmore();
        }
        if (srlTaskRefresh != null && srlTaskRefresh.isRefreshing()) {
            srlTaskRefresh.finishRefresh();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void requestCameraPermissionSuccess() {
        // The presenter reports the camera output uri through returnUri, and the finished shot
        // arrives as a BimTaskCameraMessageBean.
        mPresenter.openCamera(mActivity);
    }



    @Override
    public void returnUri(Uri imageUri) {
        TaskListFragment.this.imageUri = imageUri;
    }

    @Override
    public void taskUploadFileSuccess() {
        ToastUtils.showShort(getResources().getString(R.string.submit_success));
    }

    @Override
    public void setProgressSuccess() {
        // Closes whichever swipe menu SwipeMenuLayout has cached as open, so the row that was just
        // updated does not stay swiped.
        SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
        if (swipeMenuLayout != null) {
            swipeMenuLayout.smoothClose();
        }
        mPresenter.getProgressTree(parentIdList.get(parentIdList.size() - 1), modelIdList.get(modelIdList.size() - 1));
        // The fragment receives this message itself too, so onRefresh also requests page 1 of the
        // list.
        EventBus.getDefault().post(new RefreshTaskList());
        ToastUtils.showShort(getResources().getString(R.string.submit_success));
    }

    @Override
    public void compressPicSuccess(File file) {
        // uid comes from the last photoMenu call, which ties the picture to that row.
        EditPhotoActivity.actionStart(mActivity, uid, file.getPath());
    }

    @Override
    public void setTaskTree(List<TaskTreeBean> beans) {
        // An empty level leaves the current adapter and rows unchanged.
        if (beans.size() == 0) {
            return;
        }
        // The first bean's endPoint picks the adapter for the whole level: 0 gives the plain list
        // adapter, and any other value gives the tree adapter.
        if (beans.get(0).getEndPoint() == 0) {
            taskListAdapter = new TaskListAdapter(beans, this, mActivity);
            rvTaskList.setAdapter(taskListAdapter);
        } else {
            taskTreeAdapter = new TaskTreeAdapter(beans, this, mActivity);
            rvTaskList.setAdapter(taskTreeAdapter);
        }

    }

    @Override
    public void setPresenter(TaskListPresenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
        if (null != presenter) {
            this.mPresenter = presenter;
        }

    }


    private void showCameraPopWidow() {
        // The width is four fifths of the screen, with the integer division done first: 1080 gives
        // 1080 / 5 * 4 = 864, and 1082 also gives 864.
        cameraPopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(cameraPopWindowView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)
                .setAnimationStyle(R.style.PopupAnimationBottom)
                .size(windowWidth / 5 * 4, ActionBar.LayoutParams.WRAP_CONTENT)
                .create().showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoFinish(BimTaskCameraMessageBean bimTaskCameraMessageBean) {
        LogUtils.d("TakePhoto", imageUri.toString());
        // The picture is read from a fixed file name in the external cache dir, not from imageUri.
        String path = mActivity.getExternalCacheDir() + File.separator + "image.jpg";
        mPresenter.compressPic(new File(path));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumFinish(BimTaskAlbumMessageBean bimTaskAlbumMessageBean) {
        LogUtils.d("Album", bimTaskAlbumMessageBean.getPicPath());
        mPresenter.compressPic(new File(bimTaskAlbumMessageBean.getPicPath()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshTaskList refreshTaskList) {
        // Restarts paging from page 1.
        page = 1;
        mPresenter.getProgressList(page, Constants.TASK_PAGE_OF_NUMBER);
    }

    @Override
    public void photoMenu(TaskTreeBean treeBean) {
        uid = String.valueOf(treeBean.getUid());
        showCameraPopWidow();
    }

    @Override
    public void progressMenu(TaskTreeBean treeBean) {
        double progress = treeBean.getPercentComplete();
        // The percentage is truncated, not rounded, so 57.9 is passed as 57.
        TaskProgressActivity.actionStart(mActivity, String.valueOf(treeBean.getUid()), (int) progress);
    }

    @Override
    public void finishMenu(TaskTreeBean treeBean) {
        // Marks the task complete by sending 100; setProgressSuccess then reloads the current
        // level.
        mPresenter.setProgress(String.valueOf(treeBean.getUid()), 100);
    }

    @Override
    public void itemClicks(TaskTreeBean treeBean) {
        TaskDetailActivity.actionStart(mActivity, String.valueOf(treeBean.getId()), String.valueOf(treeBean.getUid()), treeBean.getModelId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setRefreshDocData(List<TaskListBean.ListBean> listBeans) {

    }

    @Override
    public void itemClick(TaskTreeBean treeBean) {
        // Rows with endPoint 1 are branches: the child level is requested and its pair is pushed
        // onto the stack. Any other value opens the task detail screen instead.
        parentId = treeBean.getUid();
        if (treeBean.getEndPoint() == 1) {
            mPresenter.getProgressTree(parentId, treeBean.getModelId());
            parentIdList.add(parentId);
            modelIdList.add(treeBean.getModelId());
        } else {
            TaskDetailActivity.actionStart(mActivity, String.valueOf(treeBean.getId()), String.valueOf(treeBean.getUid()), treeBean.getModelId());
        }
    }

}
