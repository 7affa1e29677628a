/*
 * Lets the user add a description to a photo taken for a task and submit it. The screen shows the
 * photo from the path argument, the saved nickname as the uploader, and the current time. Finish
 * sends the description, task id and file to the presenter, and uploadSuccess shows a toast and
 * closes the activity. The arguments are read in onResume, so path and taskId are set there before
 * the finish button can be pressed.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.EditPhotoContract;
import com.velravex.bim.presenter.bim.EditPhotoPresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditPhotoFragment extends BaseFragment implements EditPhotoContract.View {

    private View root;
    private TextView tvBimEditPhotoUpload;
    private TitleBar tbBimEditPhoto;
    private Button btnBimEditPhotoFinish;
    private EditText etBimEditPhotoDes;
    private EditPhotoPresenter mPresenter;
    private String path;
    private String taskId;
    private ImageView ivBimEditPhoto;
    /**
     * Pattern for the time shown on screen: four-digit year, month and day separated by dots, then
     * a 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private View bimEditPhotoView;
    private TextView tvBimEditPhotoUploadTime;
    private TextView etBimEditPhotoUploadTime;
    private TextView tvBimEditPhotoDes;
    private TextView etBimEditPhotoUpload;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_edit_photo, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Stores the task id and the local photo path. onResume reads them back under the same keys.
     */
    public static EditPhotoFragment newInstance(String id, String path) {
        EditPhotoFragment editPhotoFragment = new EditPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", id);
        bundle.putString("taskPhotoPath", path);
        editPhotoFragment.setArguments(bundle);
        return editPhotoFragment;
    }

    @Override
    public void setPresenter(EditPhotoPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {
        tbBimEditPhoto.setOnTitleBarListener(new OnTitleBarListener() {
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

        btnBimEditPhotoFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is trimmed, so whitespace-only input is sent as "". The file is
                // built from the path read in onResume.
                mPresenter.bimTaskUploadFileWithDes(etBimEditPhotoDes.getText().toString().trim(), taskId, new File(path));
            }
        });
        // Set after the earlier listener in this method. Its left click closes the hosting
        // activity through getActivity().
        tbBimEditPhoto.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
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
        tvBimEditPhotoUpload = root.findViewById(R.id.tv_bim_edit_photo_upload);
        tvBimEditPhotoDes = root.findViewById(R.id.tv_bim_edit_photo_des);
        etBimEditPhotoUploadTime = root.findViewById(R.id.et_bim_edit_photo_uploadTime);
        etBimEditPhotoDes = root.findViewById(R.id.et_bim_edit_photo_des);
        etBimEditPhotoUpload = root.findViewById(R.id.et_bim_edit_photo_upload);
        tbBimEditPhoto = root.findViewById(R.id.tb_bim_edit_photo);
        btnBimEditPhotoFinish = root.findViewById(R.id.btn_bim_edit_photo_finish);
        bimEditPhotoView = root.findViewById(R.id.bim_edit_photo_view);
        tvBimEditPhotoUploadTime = root.findViewById(R.id.tv_bim_edit_photo_uploadTime);
        ivBimEditPhoto = root.findViewById(R.id.iv_bim_edit_photo);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle in = getArguments();
        // Re-read on every resume into the fields used by the finish button.
        path = in.getString("taskPhotoPath");
        taskId = in.getString("taskId");
        GlideUtils.loadImageViewCacheAndDisk(mActivity, path, ivBimEditPhoto);
        // Uploader name from shared preferences, or an empty string if none is saved.
        String nickname = SharedUtil.getInstance(mActivity).getString("nickname", "");
        etBimEditPhotoUpload.setText(nickname);
        // Shows the time the screen was last resumed, not the time the upload is submitted.
        etBimEditPhotoUploadTime.setText(dateFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void uploadSuccess() {
        // Closes the screen only after the presenter reports success. On failure, requestError
        // shows a toast and the screen stays open.
        ToastUtils.showShort(getResources().getString(R.string.submit_success));
        mActivity.finish();
    }
}
