/*
 * Shows a form for creating a folder under the parent id passed in the arguments. The title bar's
 * right button sends the parent id and the trimmed name to the presenter. The presenter answers
 * with createFolderSuccess (closes the activity), folderNameNull (shows a tip) or requestError
 * (shows the message). The left button closes the activity without creating anything.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.CreateFolderContract;
import com.velravex.bim.presenter.bim.CreateFolderPresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.BaseFragment;

public class CreateFolderFragment extends BaseFragment implements CreateFolderContract.View {
    private TitleBar tbNewFolder;
    private EditText etCreateFolderFolderName;
    private View root;
    private CreateFolderPresenter mPresenter;
    /**
     * Parent folder id. It is read again from the arguments on each onResume and is null if
     * newInstance was given null.
     */
    private String pid;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_create_folder, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This needs the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        pid = getArguments().getString("pid");

    }

    public static CreateFolderFragment newInstance(String pid) {
        Bundle args = new Bundle();
        args.putString("pid", pid);
        CreateFolderFragment createFolderFragment = new CreateFolderFragment();
        createFolderFragment.setArguments(args);
        return createFolderFragment;
    }

    @Override
    protected void initEvent() {
        tbNewFolder.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The fragment does no check of its own. A name made only of spaces reaches the
                // presenter as an empty string.
                mPresenter.createFolder(pid, etCreateFolderFolderName.getText().toString().trim());
            }
        });
    }

    @Override
    protected void findView() {
        tbNewFolder = root.findViewById(R.id.tb_new_folder);
        etCreateFolderFolderName = root.findViewById(R.id.et_create_folder_folderName);
    }

    @Override
    public void setPresenter(CreateFolderPresenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void requestError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void createFolderSuccess() {
        // Closing the activity after success is the form's only result; nothing is passed back to
        // the caller.
        mActivity.finish();
    }

    @Override
    public void folderNameNull() {
        ToastUtils.showShort(getResources().getString(R.string.folder_name_null_tip));
    }
}
