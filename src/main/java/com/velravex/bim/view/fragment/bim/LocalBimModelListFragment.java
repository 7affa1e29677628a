/*
 * Lists local model files in a RecyclerView and lets the user open one, delete one through a
 * confirmation popup, or switch to a manage mode where taps tick files for bulk deletion. Listing,
 * permission requests, deletion and folder navigation go to the presenter, which answers through
 * the view callbacks such as loadLocalFileList, requestError and finishActivity. The manage label
 * and the cancel/delete bar swap visibility together with the adapter's edit flag. The listeners
 * set in initEvent use views that findView assigns, so findView has to run first. Several methods
 * call mPresenter without a null check, so setPresenter must have supplied one before they run.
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
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.LocalBimModelListContract;
import com.velravex.bim.presenter.bim.LocalBimModelListPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.backpressed.FragmentBackHandler;
import com.velravex.bim.view.activity.bim.LocalBimModelDetailActivity;
import com.velravex.bim.view.adapter.bim.LocalBimModelListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.io.File;

/**
 * Serves as both the MVP view for the local model list and a back-press handler, so the back key
 * navigates folders instead of leaving the screen.
 */
public class LocalBimModelListFragment extends BaseFragment implements FragmentBackHandler,LocalBimModelListContract.View {


    /**
     * Assigned only through setPresenter, which keeps the old value when given null.
     */
    private LocalBimModelListPresenter mPresenter;

    private TextView tvLocalBimModelListManage;
    private RecyclerView rvLocalBimModelList;
    private LinearLayout llLocalBimModelListManage;
    private TitleBar tbLocalBimModelList;
    private View root;
    /**
     * Rebuilt on each tap of the bulk delete button; kept only so the popup's own cancel and
     * confirm buttons can dismiss it.
     */
    private CustomPopWindow localDeletePopWindow;
    /**
     * Rebuilt on each per-item delete tap, like the bulk popup, and dismissed from its own
     * buttons.
     */
    private CustomPopWindow singleLocalDeletePopWindow;
    private LocalBimModelListAdapter localBimModelListAdapter;
    /**
     * Screen width in pixels, read once in findView and used to size both popups.
     */
    private int windowWidth;
    private TextView tvLocalBimModelListCancel;
    private TextView tvLocalBimModelListDelete;

    private TextView tvDeletePopTitle;
    private TextView tvDeletePopCancel;
    private TextView tvDeletePopConfirm;
    private TextView tvDeletePopContent;
    /**
     * Inflated once and reused as the content of every bulk delete popup, so its click listeners
     * only need setting once.
     */
    private View localDeletePopWindowView;


    private TextView tvSingleDeletePopTitle;
    private TextView tvSingleDeletePopCancel;
    private TextView tvSingleDeletePopConfirm;
    private TextView tvSingleDeletePopContent;
    /**
     * A second copy of the same popup layout, kept apart from the bulk one so the two confirm
     * buttons can carry different actions.
     */
    private View singleLocalDeletePopWindowView;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_local_bim_model_list, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // A missing presenter is skipped silently here, unlike in onResume and the click handlers.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public static LocalBimModelListFragment newInstance() {
        return new LocalBimModelListFragment();
    }

    @Override
    protected void initEvent() {
        // Confirming bulk deletion leaves manage mode and hands the adapter's current checked
        // flags to the presenter, which asks for write permission before deleting.
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localDeletePopWindow!=null){
                    localDeletePopWindow.dissmiss();
                }
                llLocalBimModelListManage.setVisibility(View.GONE);
                tvLocalBimModelListManage.setVisibility(View.VISIBLE);
                if (localBimModelListAdapter!=null){
                    // This flips the flag instead of setting it to false, so it relies on the
                    // adapter being in edit mode whenever the confirm button is reachable.
                    localBimModelListAdapter.setEdit(!localBimModelListAdapter.isEdit());
                localBimModelListAdapter.notifyDataSetChanged();
//                删除本地文件
                    mPresenter.requestWritePermission(LocalBimModelListFragment.this,localBimModelListAdapter.getIsCheckedList());
                }

            }
        });

        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localDeletePopWindow!=null){
                    localDeletePopWindow.dissmiss();
                }
            }
        });
        tvLocalBimModelListDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is 4/5 of the screen width, computed in integer steps: for a width of
                // 1080, 1080/5 = 216 and 216*4 = 864 pixels.
                localDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(localDeletePopWindowView)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .enableBackgroundDark(true)
                        .size(windowWidth/5*4, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        // Leaving manage mode without deleting also clears every checked flag, so the next session
        // in manage mode starts with nothing ticked.
        tvLocalBimModelListCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLocalBimModelListManage.setVisibility(View.GONE);
                tvLocalBimModelListManage.setVisibility(View.VISIBLE);
                if (localBimModelListAdapter!=null){
                    localBimModelListAdapter.setEdit(!localBimModelListAdapter.isEdit());
                    localBimModelListAdapter.notifyDataSetChanged();
                    // The flags are reset in place rather than by replacing the list, because the
                    // adapter hands out its own list through getIsCheckedList.
                    for (int i = 0; i < localBimModelListAdapter.getIsCheckedList().size(); i++) {
                        localBimModelListAdapter.getIsCheckedList().set(i,false);
                    }
                }
            }
        });
        // Entering manage mode flips the adapter's edit flag, which changes what an item tap does
        // in the click listener set in loadLocalFileList.
        tvLocalBimModelListManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLocalBimModelListManage.setVisibility(View.GONE);
                llLocalBimModelListManage.setVisibility(View.VISIBLE);
                if (localBimModelListAdapter!=null){
                    localBimModelListAdapter.setEdit(!localBimModelListAdapter.isEdit());
                    localBimModelListAdapter.notifyDataSetChanged();
                }
            }
        });
        tbLocalBimModelList.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title bar button goes up a folder, the same as the back key.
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
        tvLocalBimModelListManage = root.findViewById(R.id.tv_local_bim_model_list_manage);
        rvLocalBimModelList = root.findViewById(R.id.rv_local_bim_model_list);
        llLocalBimModelListManage = root.findViewById(R.id.ll_local_bim_model_list_manage);
        tbLocalBimModelList = root.findViewById(R.id.tb_local_bim_model_list);
        tvLocalBimModelListCancel = root.findViewById(R.id.tv_local_bim_model_list_cancel);
        tvLocalBimModelListDelete = root.findViewById(R.id.tv_local_bim_model_list_delete);

        // Both popup layouts are inflated with a null parent because CustomPopWindow hosts them,
        // not this fragment's hierarchy.
        rvLocalBimModelList.setLayoutManager(new LinearLayoutManager(mActivity));

        localDeletePopWindowView =LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvDeletePopTitle = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);

        tvDeletePopTitle.setText(getResources().getString(R.string.delete_cache_model));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_local_model_content));


        singleLocalDeletePopWindowView =LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvSingleDeletePopTitle = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvSingleDeletePopCancel = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvSingleDeletePopConfirm = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvSingleDeletePopContent = singleLocalDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);

        tvSingleDeletePopTitle.setText(getResources().getString(R.string.delete_cache_model));
        tvSingleDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvSingleDeletePopContent.setText(getResources().getString(R.string.delete_local_model_content));


         // getSize gives the usable display size in pixels, so windowWidth excludes any system
         // decoration the display leaves out.
         Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
         Point size = new Point();
         display.getSize(size);
         windowWidth = size.x;
    }

    @Override
    public void onResume() {
        // The read-permission request runs on every resume, so the list is requested again
        // whenever the user comes back to this screen.
        super.onResume();
        /**
         * 获取读取权限
         */
        mPresenter.requestPermission(this);
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void loadLocalFileList(final File[] files) {
        //处理文件列表
        if (files!=null){
            // The first call creates the adapter and attaches it. Later calls reuse it and only
            // swap the data.
            if (localBimModelListAdapter==null){
                localBimModelListAdapter = new LocalBimModelListAdapter(files,mActivity);
                rvLocalBimModelList.setAdapter(localBimModelListAdapter);
                // The listeners capture this call's files array, so a tapped position indexes the
                // array current when the listener was set.
                localBimModelListAdapter.setItemDelClickListener(new LocalBimModelListAdapter.OnItemDelClickListener() {
                    @Override
                    public void onItemDelClick(final int position) {
                        // Each per-item delete builds a fresh popup around the shared
                        // single-delete view, then rebinds that view's buttons so confirm deletes
                        // the file at this position.
                        singleLocalDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                                .setView(singleLocalDeletePopWindowView)
                                .setFocusable(true)
                                .setOutsideTouchable(false)
                                .enableBackgroundDark(true)
                                .size(windowWidth/5*4, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .create()
                                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        tvSingleDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (singleLocalDeletePopWindow!=null){
                                    singleLocalDeletePopWindow.dissmiss();
                                }
//                删除本地文件
                                mPresenter.deleteFile(files[position]);
                            }
                        });
                        tvSingleDeletePopCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (singleLocalDeletePopWindow!=null){
                                    singleLocalDeletePopWindow.dissmiss();
                                }
                            }
                        });

                    }
                });

                localBimModelListAdapter.setItemClickListener(new LocalBimModelListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // In edit mode a tap toggles that row's checked flag; otherwise it opens
                        // the detail screen for the file, passing its name and the local source
                        // constant.
                        if (localBimModelListAdapter.isEdit()){
                            localBimModelListAdapter.getIsCheckedList().set(position,!localBimModelListAdapter.getIsCheckedList().get(position));
                            localBimModelListAdapter.notifyDataSetChanged();
                        }else {
                            LocalBimModelDetailActivity.actionStart(mActivity,files[position].getName(),Constants.IOC_LOCAL);
                        }
                    }
                });
            }else {
                // The listeners are set again after the data swap, because the old ones still
                // point at the previous files array and would act on stale positions.
                localBimModelListAdapter.setDataList(files);
                localBimModelListAdapter.notifyDataSetChanged();
                localBimModelListAdapter.setItemDelClickListener(new LocalBimModelListAdapter.OnItemDelClickListener() {
                    @Override
                    public void onItemDelClick(final int position) {
                        singleLocalDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                                .setView(singleLocalDeletePopWindowView)
                                .setFocusable(true)
                                .setOutsideTouchable(false)
                                .enableBackgroundDark(true)
                                .size(windowWidth/5*4, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .create()
                                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        // Rebinding on each delete tap replaces the previous listener, so a
                        // confirm always acts on the row most recently tapped.
                        tvSingleDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (singleLocalDeletePopWindow!=null){
                                    singleLocalDeletePopWindow.dissmiss();
                                }
//                删除本地文件
                                mPresenter.deleteFile(files[position]);
                            }
                        });
                        tvSingleDeletePopCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (singleLocalDeletePopWindow!=null){
                                    singleLocalDeletePopWindow.dissmiss();
                                }
                            }
                        });

                    }
                });

                // Same tap handling as in the first branch, repeated so that it reads from the new
                // array.
                localBimModelListAdapter.setItemClickListener(new LocalBimModelListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (localBimModelListAdapter.isEdit()){
                            localBimModelListAdapter.getIsCheckedList().set(position,!localBimModelListAdapter.getIsCheckedList().get(position));
                            localBimModelListAdapter.notifyDataSetChanged();
                        }else {
                            LocalBimModelDetailActivity.actionStart(mActivity,files[position].getName(),Constants.IOC_LOCAL);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void startOpenFile(Intent intent) {
        // The presenter builds the intent, and this fragment only launches it from its host
        // activity.
        mActivity.startActivity(intent);
    }


    @Override
    public void requestPermissionError(String error) {
        ToastUtils.showShort(error);
    }



    @Override
    public void finishActivity() {
        // Lets the presenter close the whole host activity, for example once folder navigation can
        // go no further up.
        mActivity.finish();
    }

    @Override
    public void setPresenter(LocalBimModelListPresenter presenter) {
        // A null presenter is ignored, keeping any presenter already set.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }



    @Override
    public boolean onBackPressed() {
        // Returning true always consumes the back press. Whether the screen closes is left to the
        // presenter through finishActivity.
        mPresenter.backFolder();
        return true;
    }
}
