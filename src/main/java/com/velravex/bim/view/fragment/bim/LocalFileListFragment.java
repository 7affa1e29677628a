/*
 * Shows the files of a local folder in a list and acts as the View of a presenter that loads
 * folders, opens files, deletes them and asks for permissions. The presenter arrives through
 * setPresenter, is asked for permission on each resume, and calls back into loadLocalFileList,
 * requestError, startOpenFile and finishActivity. Tapping a row either toggles its check mark in
 * edit mode or enters a folder or opens a file. The batch manage bar and two confirmation pop-ups
 * share the adapter's edit flag and check list. initEvent needs the views that findView looks up,
 * so findView has to run first.
 */
package com.velravex.bim.view.fragment.bim;

import android.content.Intent;
import android.graphics.Point;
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
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.LocalFileListContract;
import com.velravex.bim.presenter.bim.LocalFileListPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.backpressed.FragmentBackHandler;
import com.velravex.bim.view.adapter.bim.LocalFileListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.io.File;
import java.util.Map;

public class LocalFileListFragment extends BaseFragment implements FragmentBackHandler, LocalFileListContract.View {

    /**
     * Inflated layout that every lookup in findView reads from, so initView must run before
     * findView.
     */
    private View root;
    private TitleBar tbLocalFileList;
    /**
     * Only set through setPresenter. Most handlers call it without a null check, so it must be set
     * before onResume or any click.
     */
    private LocalFileListPresenter mPresenter;
    private RecyclerView rvLocalFileList;
    /**
     * Created lazily by the first non-null list and reused after that, so later lists only swap
     * its data.
     */
    private LocalFileListAdapter localFileListAdapter;
    private TextView tvLocalFileListManage, tvLocalFileListDelete, tvLocalFileListCancel;//右键，批量删除，批量取消
    private LinearLayout llLocalFileListManage;//批量管理键
    /**
     * Set in findView and used to size both pop-ups at four fifths of the screen width. Division
     * happens first: 1080 / 5 * 4 = 216 * 4 = 864, and 1078 gives 215 * 4 = 860.
     */
    private int windowWidth;//手机屏幕的宽
    /**
     * Batch delete content view, inflated once. A new pop-up window is built around it on every
     * tap.
     */
    private View localDeletePopWindowView;
    private CustomPopWindow localDeletePopWindow;
    private TextView tvDeletePopTitle, tvDeletePopCancel, tvDeletePopConfirm, tvDeletePopContent;//弹出框控件
    /**
     * One content view serves every row's single delete. Its button listeners are replaced on each
     * delete tap, so they always act on the row tapped last.
     */
    private View singleLocalDeletePopWindowView;
    private TextView tvSingleDeletePopTitle, tvSingleDeletePopCancel, tvSingleDeletePopConfirm, tvSingleDeletePopContent;//弹出框控件
    private CustomPopWindow singleLocalDeletePopWindow;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_local_file_list, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // Skipped while no presenter has been given yet.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public static LocalFileListFragment newInstance() {
        return new LocalFileListFragment();
    }

    @Override
    protected void initEvent() {
        //批量删除的对话框删除
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode by toggling works only because this button is reachable solely
                // while edit mode is on. The checked flags are handed to the presenter with the
                // write permission request and are not cleared here.
                if (localDeletePopWindow != null) {
                    localDeletePopWindow.dissmiss();
                }
                llLocalFileListManage.setVisibility(View.GONE);
                tvLocalFileListManage.setVisibility(View.VISIBLE);
                if (localFileListAdapter != null) {
                    localFileListAdapter.setEdit(!localFileListAdapter.isEdit());
                    localFileListAdapter.notifyDataSetChanged();
                    mPresenter.requestWritePermission(LocalFileListFragment.this, localFileListAdapter.getIsCheckedList());
                }
            }
        });
        //批量删除，取消对话框
        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (localDeletePopWindow != null) {
                    localDeletePopWindow.dissmiss();
                }
            }
        });
        //批量删除
        tvLocalFileListDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new pop-up around the same shared view. It is centred on the
                // decor view with a dimmed background, and outside touches do not close it.
                localDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(localDeletePopWindowView)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                        .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) //popWindow的宽高
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        //批量管理取消
        tvLocalFileListCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel switches the bars back and leaves edit mode. It then resets every check
                // flag in place so the next batch session starts with nothing selected.
                llLocalFileListManage.setVisibility(View.GONE);
                tvLocalFileListManage.setVisibility(View.VISIBLE);
                if (localFileListAdapter != null) {
                    localFileListAdapter.setEdit(!localFileListAdapter.isEdit());
                    localFileListAdapter.notifyDataSetChanged();
                    for (int i = 0; i < localFileListAdapter.getIsCheckedList().size(); i++) {
                        localFileListAdapter.getIsCheckedList().set(i, false);
                    }
                }
            }
        });
        //右上角的批量管理
        tvLocalFileListManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters edit mode by toggling rather than setting true. This relies on manage
                // alternating with cancel or confirm, which the swapped bar visibility enforces.
                tvLocalFileListManage.setVisibility(View.GONE);
                llLocalFileListManage.setVisibility(View.VISIBLE);
                if (localFileListAdapter != null) {
                    localFileListAdapter.setEdit(!localFileListAdapter.isEdit());
                    localFileListAdapter.notifyDataSetChanged();
                }
            }
        });
        //返回键和退出响应事件
        tbLocalFileList.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's left button behaves exactly like the back key.
                mPresenter.backFolder();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void findView() {
        tbLocalFileList = root.findViewById(R.id.tb_local_file_list);
        rvLocalFileList = root.findViewById(R.id.rv_local_file_list);
        // Gives the list a vertical linear layout.
        rvLocalFileList.setLayoutManager(new LinearLayoutManager(mActivity));
        //功能界面
        tvLocalFileListManage = root.findViewById(R.id.tv_local_file_list_manage);
        tvLocalFileListDelete = root.findViewById(R.id.tv_local_file_list_delete);
        tvLocalFileListCancel = root.findViewById(R.id.tv_local_file_list_cancel);
        llLocalFileListManage = root.findViewById(R.id.ll_local_file_list_manage);
        //批量删除弹出框
        localDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvDeletePopTitle = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);
        tvDeletePopTitle.setText(getResources().getString(R.string.delete_cache_file));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_local_file_content));
        //单个删除弹出框
        singleLocalDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvSingleDeletePopTitle = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvSingleDeletePopCancel = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvSingleDeletePopConfirm = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvSingleDeletePopContent = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);
        tvSingleDeletePopTitle.setText(getResources().getString(R.string.delete_cache_file));
        tvSingleDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvSingleDeletePopContent.setText(getResources().getString(R.string.delete_local_file_content));

        // Screen width in pixels, read once, for the pop-up sizes.
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        windowWidth = point.x;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from an opened file, so the
        // permission request repeats each time the fragment becomes visible.
        mPresenter.requestPermission(this);
    }

    @Override
    public void requestError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void loadLocalFileList(final File[] localFileList, Map<String, String> nameList) {
        // A null array is ignored, and the list keeps showing its previous contents.
        if (localFileList == null) {
            return;
        }

        if (localFileListAdapter == null) {
            localFileListAdapter = new LocalFileListAdapter(localFileList, nameList, mActivity);
            rvLocalFileList.setAdapter(localFileListAdapter);
            // The listeners capture this call's localFileList, and every position they receive
            // indexes into that array.
            localFileListAdapter.setItemDelClickListener(new LocalFileListAdapter.OnItemDelClickListener() {
                @Override
                public void onItemDelClick(final int position) {
                    singleLocalDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                            .setView(singleLocalDeletePopWindowView)
                            .setFocusable(true)
                            .setOutsideTouchable(false)
                            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                            .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) //popWindow的宽高
                            .create()
                            .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // The confirm listener is reassigned here so it closes over the position just
                    // tapped. Without this, an earlier row's file would be deleted.
                    tvSingleDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (singleLocalDeletePopWindow != null) {
                                singleLocalDeletePopWindow.dissmiss();
                            }
                            // Passes the File object at the captured position, not its name.
                            mPresenter.deleteFile(localFileList[position]);
                        }
                    });
                    tvSingleDeletePopCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (singleLocalDeletePopWindow != null) {
                                singleLocalDeletePopWindow.dissmiss();
                            }
                        }
                    });
                }
            });
            localFileListAdapter.setItemClickListener(new LocalFileListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // In edit mode a tap only flips that row's check flag. Outside edit mode it
                    // opens a folder by passing just its name with false, or hands a file to the
                    // presenter to open.
                    if (localFileListAdapter.isEdit()) {
                        localFileListAdapter.getIsCheckedList().set(position, !localFileListAdapter.getIsCheckedList().get(position));
                        localFileListAdapter.notifyDataSetChanged();
                    } else {
                        if (localFileList[position].isDirectory()) {
                            mPresenter.loadLocalFileList(localFileList[position].getName(), false);
                        } else {
                            mPresenter.openFile(localFileList[position]);
                        }
                    }
                }
            });
        } else {
            // Replaces the files and display names, then registers both listeners again. The old
            // listeners still hold the previous array, so positions would point at stale entries.
            localFileListAdapter.setDataList(localFileList);
            localFileListAdapter.setFileNames(nameList);
            localFileListAdapter.notifyDataSetChanged();
            // Same single delete flow as in the first branch, bound to the new array.
            localFileListAdapter.setItemDelClickListener(new LocalFileListAdapter.OnItemDelClickListener() {
                @Override
                public void onItemDelClick(final int position) {
                    singleLocalDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                            .setView(singleLocalDeletePopWindowView)
                            .setFocusable(true)
                            .setOutsideTouchable(false)
                            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                            .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) //popWindow的宽高
                            .create()
                            .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    tvSingleDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (singleLocalDeletePopWindow != null) {
                                singleLocalDeletePopWindow.dissmiss();
                            }
                            mPresenter.deleteFile(localFileList[position]);
                        }
                    });
                    tvSingleDeletePopCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (singleLocalDeletePopWindow != null) {
                                singleLocalDeletePopWindow.dissmiss();
                            }
                        }
                    });
                }
            });
            // Same tap handling as in the first branch, bound to the new array.
            localFileListAdapter.setItemClickListener(new LocalFileListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (localFileListAdapter.isEdit()) {
                        localFileListAdapter.getIsCheckedList().set(position, !localFileListAdapter.getIsCheckedList().get(position));
                        localFileListAdapter.notifyDataSetChanged();
                    } else {
                        if (localFileList[position].isDirectory()) {
                            mPresenter.loadLocalFileList(localFileList[position].getName(), false);
                        } else {
                            mPresenter.openFile(localFileList[position]);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void startOpenFile(Intent intent) {
        // The intent is built by the presenter. This method only launches it from the host
        // activity.
        mActivity.startActivity(intent);
    }

    @Override
    public void requestPermissionError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void setPresenter(LocalFileListPresenter presenter) {
        // A null presenter is ignored, and any presenter set earlier stays.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, so the presenter decides whether to go up a
        // folder or close through finishActivity.
        mPresenter.backFolder();
        return true;
    }
}
