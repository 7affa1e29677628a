/*
 * Shows two local cache entries, documents and BIM models, where a tap opens the matching list
 * activity, and a manage mode where the same taps toggle checkboxes instead. The delete button
 * opens a centred confirm popup; confirming dismisses it and asks the presenter for permission.
 * The presenter then calls back requestPermissionSuccess, which passes both checked flags to
 * deleteFiles, and deleteSuccess returns the screen to browse mode. findView must run before
 * initEvent, because every listener is attached to a view that findView looks up, and setPresenter
 * must supply a presenter before confirm is tapped.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.LocalFileContract;
import com.velravex.bim.presenter.bim.LocalFilePresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.LocalBimModelListActivity;
import com.velravex.bim.view.activity.bim.LocalFileListActivity;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

public class LocalFileFragment extends BaseFragment implements LocalFileContract.View {
    private TextView tvLocalFileCancel;
    private TextView tvLocalFileDocName;
    private TextView tvLocalFileDelete;
    private ImageView ivLocalFileBimIcon;
    private CheckBox cbLocalFileDoc;
    private RelativeLayout rlLocalFileBim;
    private CheckBox cbLocalFileBim;
    private RelativeLayout rlLocalFileDoc;
    private TitleBar tbLocalFile;
    private TextView tvLocalFileBimName;
    private LinearLayout llLocalFileManage;
    private ImageView ivLocalFileDocIcon;
    private TextView tvLocalFileManage;

    /**
     * Screen width in pixels, read in findView; the delete popup is four fifths of it, e.g. 1080 /
     * 5 * 4 = 864, and integer division makes 1081 also give 864.
     */
    private int windowWidth;
    // popWindow顶部标题
    private TextView tvDeletePopTitle;
    // 确认按钮
    private TextView tvDeletePopConfirm;
    // 删除提示内容
    private TextView tvDeletePopContent;
    // popwindow取消按钮
    private TextView tvDeletePopCancel;
    // 删除确认弹窗布局
    private View localDeletePopWindowView;

    /**
     * Rebuilt on every delete tap and null until the first one, so both dismiss handlers check it
     * first.
     */
    private CustomPopWindow localDeletePopWindow;
    private View root;

    /**
     * Assigned only through setPresenter; a null argument there leaves the previous value in
     * place.
     */
    private LocalFilePresenter mPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Kept because findView looks up every child view from it; attachToRoot is false since the
        // fragment framework attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_local_file, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // Does nothing if no presenter has been set yet.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static LocalFileFragment newInstance() {
        return new LocalFileFragment();
    }

    @Override
    protected void initEvent() {
        //doc文件列表页
        rlLocalFileDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkbox visibility doubles as the mode flag: visible means manage mode, so a
                // tap flips the selection and greys the row while checked; hidden means browse
                // mode, so the tap opens the document list.
                if (cbLocalFileDoc.getVisibility() == View.VISIBLE) {
                    cbLocalFileDoc.setChecked(!cbLocalFileDoc.isChecked());
                    if (cbLocalFileDoc.isChecked()) {
                        rlLocalFileDoc.setBackgroundColor(getResources().getColor(R.color.gray_e7));
                    } else {
                        rlLocalFileDoc.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    LocalFileListActivity.actionStart(mActivity);
                }
            }
        });
        // Same mode check as the document row, but browse mode opens the BIM model list.
        rlLocalFileBim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbLocalFileBim.getVisibility() == View.VISIBLE) {
                    cbLocalFileBim.setChecked(!cbLocalFileBim.isChecked());
                    if (cbLocalFileBim.isChecked()) {
                        rlLocalFileBim.setBackgroundColor(getResources().getColor(R.color.gray_e7));
                    } else {
                        rlLocalFileBim.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    LocalBimModelListActivity.actionStart(mActivity);
                }
            }
        });
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; deletion waits for the presenter to call
                // requestPermissionSuccess after the permission request.
                if (localDeletePopWindow != null) {
                    localDeletePopWindow.dissmiss();
                }
                mPresenter.requestPermission(LocalFileFragment.this);
            }
        });
        tvLocalFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap around the one shared layout from findView;
                // focusable with outside touches off, so only its cancel or confirm button closes
                // it, and the background is dimmed while it shows.
                localDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(localDeletePopWindowView)
                        .setFocusable(true)
                        .setOutsideTouchable(false)
                        .enableBackgroundDark(true)
                        .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localDeletePopWindow != null) {
                    localDeletePopWindow.dissmiss();
                }
            }
        });
        // Leaves manage mode: clears both selections and row highlights, hides the checkboxes and
        // the action bar, and shows the manage button again; deleteSuccess repeats these same
        // steps.
        tvLocalFileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlLocalFileDoc.setBackgroundColor(getResources().getColor(R.color.white));
                rlLocalFileBim.setBackgroundColor(getResources().getColor(R.color.white));
                cbLocalFileBim.setChecked(false);
                cbLocalFileDoc.setChecked(false);
                llLocalFileManage.setVisibility(View.GONE);
                cbLocalFileBim.setVisibility(View.GONE);
                cbLocalFileDoc.setVisibility(View.GONE);
                tvLocalFileManage.setVisibility(View.VISIBLE);
            }
        });
        // Enters manage mode by showing the checkboxes and action bar; checked states are not
        // reset here, because cancel and deleteSuccess already clear them on the way out.
        tvLocalFileManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLocalFileManage.setVisibility(View.GONE);
                llLocalFileManage.setVisibility(View.VISIBLE);
                cbLocalFileBim.setVisibility(View.VISIBLE);
                cbLocalFileDoc.setVisibility(View.VISIBLE);
            }
        });
        // Left title bar button closes the hosting activity; title and right clicks do nothing.
        tbLocalFile.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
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
        tvLocalFileCancel = root.findViewById(R.id.tv_local_file_cancel);
        tvLocalFileDocName = root.findViewById(R.id.tv_local_file_doc_name);
        tvLocalFileDelete = root.findViewById(R.id.tv_local_file_delete);
        ivLocalFileBimIcon = root.findViewById(R.id.iv_local_file_bim_icon);
        cbLocalFileDoc = root.findViewById(R.id.cb_local_file_doc);
        rlLocalFileBim = root.findViewById(R.id.rl_local_file_bim);
        cbLocalFileBim = root.findViewById(R.id.cb_local_file_bim);
        rlLocalFileDoc = root.findViewById(R.id.rl_local_file_doc);
        tbLocalFile = root.findViewById(R.id.tb_local_file);
        tvLocalFileBimName = root.findViewById(R.id.tv_local_file_bim_name);
        llLocalFileManage = root.findViewById(R.id.ll_local_file_manage);
        ivLocalFileDocIcon = root.findViewById(R.id.iv_local_file_doc_icon);
        tvLocalFileManage = root.findViewById(R.id.tv_local_file_manage);
        // Popup layout is inflated once with no parent and reused by every popup the delete
        // handler builds, so its texts are set only here.
        localDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvDeletePopTitle = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = localDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);
        tvDeletePopTitle.setText(getResources().getString(R.string.delete_cache));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_local_content));
        // getSize fills the point with the display size in pixels; x is the width.
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;
    }

    @Override
    public void requestError(String errorMsg) {
        // Presenter errors are shown to the user as a short toast.
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void requestPermissionSuccess() {
        // Passes the current checkbox states as they are; if neither row is selected, both flags
        // are false.
        mPresenter.deleteFiles(cbLocalFileDoc.isChecked(), cbLocalFileBim.isChecked());
    }

    @Override
    public void deleteSuccess() {
        // Confirms the deletion with a toast, then restores browse mode exactly as the cancel
        // button does.
        ToastUtils.showShort(getResources().getString(R.string.delete_file));
        rlLocalFileDoc.setBackgroundColor(getResources().getColor(R.color.white));
        rlLocalFileBim.setBackgroundColor(getResources().getColor(R.color.white));
        cbLocalFileBim.setChecked(false);
        cbLocalFileDoc.setChecked(false);
        llLocalFileManage.setVisibility(View.GONE);
        cbLocalFileBim.setVisibility(View.GONE);
        cbLocalFileDoc.setVisibility(View.GONE);
        tvLocalFileManage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(LocalFilePresenter presenter) {
        // Null is ignored so an existing presenter is never cleared.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }
}
