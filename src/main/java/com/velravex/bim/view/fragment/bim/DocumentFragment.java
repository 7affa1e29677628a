/*
 * Lists the documents and folders in the current folder and lets the user open, search, upload,
 * create, edit, download or delete them. The presenter answers through the view callbacks:
 * setRefreshDocData fills the list, and the success callbacks close popups or show toasts. The
 * adapter's swipe-menu callbacks store the chosen item's fields, which the popup buttons read
 * later, so moreMenu or deleteDoc must run before their popup buttons are pressed. An upload runs
 * in a chain: permission, then photo picker, then setFilePath, which compresses the file, then
 * compressPicSuccess, which uploads into the current pid. In choose mode, tapping a file posts it
 * on the EventBus and closes the activity.
 */
package com.velravex.bim.view.fragment.bim;

import android.Manifest;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.DocumentContract;
import com.velravex.bim.net.bean.bim.DocListBean;
import com.velravex.bim.net.bean.bim.DocMessageBean;
import com.velravex.bim.presenter.bim.DocumentPresenter;
import com.velravex.bim.util.ConvertUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.CreateFolderActivity;
import com.velravex.bim.view.activity.bim.DocumentDetailActivity;
import com.velravex.bim.view.activity.bim.DocumentEditActivity;
import com.velravex.bim.view.activity.bim.DocumentJpgDetailActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.adapter.bim.DocumentListAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as both the presenter's view and the list adapter's swipe-menu listener, so item taps and
 * swipe actions from DocumentListAdapter arrive in moreMenu, deleteDoc and itemClick.
 */
public class DocumentFragment extends BaseFragment implements DocumentContract.View, DocumentListAdapter.SwipeMenuListener {

    private View root;
    private EditText etDocSearch;
    private TitleBar tbBimDoc;
    private RecyclerView rvDocList;
    private DocumentPresenter mPresenter;
    private DocumentListAdapter documentListAdapter;
    private View docPopWindowView;
    private TextView docPopWindowNewFolder;
    private TextView docPopWindowUpload;
    private LinearLayout llDocMoreWindowPanel;
    private TextView tvDocMoreWindowCancel;
    private View docMorePopWindowView;
    private TextView tvDocMoreWindowEdit;
    private TextView tvDocMoreWindowDownload;

    /**
     * A new popup is built and stored on each title-bar right click, and this field always holds
     * the most recent one.
     */
    private CustomPopWindow docPopWindow;
    /**
     * Screen width in pixels, read once in findView and used only to size the delete dialog.
     */
    private int windowWidth;
    /**
     * beanPid, beanId and beanType are captured by deleteDoc and read by the delete confirm
     * button, so a confirm always acts on the last item whose delete was requested.
     */
    private String beanPid;
    private String beanId;
    private String beanType;
    private View docDeletePopWindowView;
    private CustomPopWindow docDeletePopWindow;
    private TextView tvDeletePopTitle;
    private TextView tvDeletePopCancel;
    private TextView tvDeletePopConfirm;
    private TextView tvDeletePopContent;


    /**
     * url and name are captured by moreMenu and read by the edit, download and write-permission
     * handlers.
     */
    private String url;
    private String name;
    private CustomPopWindow docMorePopWindow;
    /**
     * Id of the folder being shown; it starts as "0" and becomes a folder's id when that folder is
     * opened. List queries, new folders and uploads all use it.
     */
    private String pid = "0";
    /**
     * Copied from the "isChooseFile" argument on every onResume.
     */
    private boolean isChoose;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_document, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Stores the choose flag under "isChooseFile". When it is true, the title bar's right button
     * is hidden and tapping a file returns that file instead of opening it.
     */
    public static DocumentFragment newInstance(boolean isChoose) {
        DocumentFragment docFragment = new DocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChooseFile", isChoose);
        docFragment.setArguments(bundle);
        return docFragment;
    }

    @Override
    protected void initEvent() {

        // Dismisses the dialog and then deletes using the fields stored by the latest deleteDoc
        // call. deleteDocSuccess then closes the swipe row.
        tvDeletePopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docDeletePopWindow != null) {
                    docDeletePopWindow.dissmiss();
                }
                mPresenter.deleteDoc(beanPid, beanId, beanType);
            }
        });
        tvDeletePopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docDeletePopWindow != null) {
                    docDeletePopWindow.dissmiss();
                }
            }
        });
        // Re-queries on every edit, so each typed character triggers a list request.
        etDocSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches within the current folder only, using the trimmed text. Clearing the
                // box sends "".
                mPresenter.getFileList(pid, etDocSearch.getText().toString().trim());
            }
        });
        docPopWindowNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docPopWindow != null) {
                    docPopWindow.dissmiss();
                }
                // The new folder is created under the folder currently shown.
                CreateFolderActivity.actionStart(mActivity, pid);
            }
        });
        tbBimDoc.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Rebuilt on every tap from the single docPopWindowView inflated in findView, and
                // dropped down below the tapped title-bar view.
                docPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(docPopWindowView)
                        .setFocusable(true)//是否获取焦点
                        .setOutsideTouchable(false)//是否PopupWindow 以外触摸dissmiss
                        .enableBackgroundDark(false)
                        .setAnimationStyle(R.style.PopupAnimation)
                        .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).create()
                        .showAsDropDown(v);
            }
        });

        docPopWindowUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docPopWindow != null) {
                    docPopWindow.dissmiss();
                }
                // On a grant the presenter calls requestPermissionSuccess, which opens the photo
                // picker.
                mPresenter.requestPermission(DocumentFragment.this);
            }
        });

        tvDocMoreWindowEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docMorePopWindow != null) {
                    docMorePopWindow.dissmiss();
                }

                // Passes the name and download path captured by the latest moreMenu call.
                DocumentEditActivity.actionStart(mActivity, name, url);
            }
        });

        tvDocMoreWindowDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup stays open here. It is closed later by requestWriteSDPermissionSuccess
                // or downUpdate.
                mPresenter.requestWritePermission(DocumentFragment.this);
            }
        });
        tvDocMoreWindowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                docMorePopWindow.dissmiss();
            }
        });


    }


    @Override
    protected void findView() {
        etDocSearch = root.findViewById(R.id.et_doc_search);
        tbBimDoc = root.findViewById(R.id.tb_bim_doc);
        rvDocList = root.findViewById(R.id.rv_doc_list);
        // Sets up a vertical list. The adapter is attached later, when the first data arrives in
        // setRefreshDocData.
        rvDocList.setLayoutManager(new LinearLayoutManager(mActivity));

        // The three popup layouts are inflated once with no parent and reused by every popup built
        // afterwards, so listeners set on their children in initEvent stay valid.
        docPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.doc_pop_window_layout, null);
        docPopWindowNewFolder = docPopWindowView.findViewById(R.id.doc_pop_window_newFolder);
        docPopWindowUpload = docPopWindowView.findViewById(R.id.doc_pop_window_upload);

        docMorePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.doc_more_pop_window_layout, null);
        tvDocMoreWindowEdit = docMorePopWindowView.findViewById(R.id.tv_doc_more_window_edit);
        tvDocMoreWindowDownload = docMorePopWindowView.findViewById(R.id.tv_doc_more_window_download);
        tvDocMoreWindowCancel = docMorePopWindowView.findViewById(R.id.tv_doc_more_window_cancel);
        llDocMoreWindowPanel = docMorePopWindowView.findViewById(R.id.ll_doc_more_window_panel);

        docDeletePopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.delete_pop_window_layout, null);
        tvDeletePopTitle = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_title);
        tvDeletePopCancel = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_cancel);
        tvDeletePopConfirm = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_confirm);
        tvDeletePopContent = docDeletePopWindowView.findViewById(R.id.tv_delete_pop_content);


        // Reuses a shared delete layout and fills it with document-specific title, button and
        // message text.
        tvDeletePopTitle.setText(getResources().getString(R.string.delete_doc));
        tvDeletePopConfirm.setText(getResources().getString(R.string.delete));
        tvDeletePopContent.setText(getResources().getString(R.string.delete_doc_content));
        // The width is read from the activity's default display. For example, a 1080-pixel-wide
        // screen gives windowWidth = 1080.
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        windowWidth = outSize.x;
    }

    @Override
    public void setPresenter(DocumentPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on resume, so the right button's visibility is applied again every time the
        // fragment returns to the front.
        isChoose = getArguments().getBoolean("isChooseFile", false);
        if (isChoose) {
            tbBimDoc.getRightView().setVisibility(View.INVISIBLE);
        } else {
            tbBimDoc.getRightView().setVisibility(View.VISIBLE);
        }
        // Each resume reloads whatever folder pid points to with an empty search, even if the
        // search box still holds text.
        mPresenter.getFileList(pid, "");
    }

    @Override
    public void setRefreshDocData(List<DocListBean> data) {
        // The first result creates and attaches the adapter. Later results swap the list inside
        // the same adapter and redraw it.
        if (documentListAdapter == null) {
            documentListAdapter = new DocumentListAdapter(data, this, mActivity);
            rvDocList.setAdapter(documentListAdapter);
        } else {
            documentListAdapter.setDataList(data);
            documentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void uploadFileSuccess() {
        if (docMorePopWindow != null) {
            docMorePopWindow.dissmiss();
        }
        ToastUtils.showShort(getResources().getString(R.string.upload_success));
    }

    @Override
    public void downUpdate() {
        // Closes the more popup after the download the presenter started in
        // requestWriteSDPermissionSuccess.
        ToastUtils.showLong("下载成功");
        docMorePopWindow.dissmiss();
    }

    @Override
    public void deleteDocSuccess() {
        // Slides shut the swipe row cached by the swipe-menu library, if there is one, after the
        // server delete succeeds.
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.smoothClose();
        }
    }

    @Override
    public void requestPermissionSuccess() {
        // Last step before the photo picker. The chosen path is expected to come back through
        // setFilePath.
        SelectLocationPhotoActivity.actionStart(mActivity);
    }

    @Override
    public void requestWriteSDPermissionSuccess() {
        // If the presenter reports the file already exists at this url, the popup closes and a tip
        // is shown instead of downloading again. Otherwise the download starts and downUpdate
        // closes the popup.
        if (mPresenter.fileIsExists(url)) {
            if (docMorePopWindow != null) {
                docMorePopWindow.dissmiss();
            }
            ToastUtils.showShort(getResources().getString(R.string.download_file_tip));
        } else {
            mPresenter.downLoad(url, name);
        }
    }

    @Override
    public void moreMenu(DocListBean bean) {
        // Stored for the edit and download buttons, because the popup's listeners are attached
        // once in initEvent and have no access to the item.
        url = bean.getDownloadPath();
        name = bean.getName();
        // A bottom sheet spanning the full width with a dimmed background, anchored to the
        // activity's decor view.
        docMorePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(docMorePopWindowView)
                .setFocusable(true)//是否获取焦点
                .setOutsideTouchable(false)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(true)
                .setAnimationStyle(R.style.PopupAnimationBottom)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void deleteDoc(DocListBean bean) {
        beanPid = bean.getPid();
        beanId = bean.getId();
        beanType = bean.getType();
        // The dialog width is integer math done left to right. For example, 1080 / 5 * 4 = 216 * 4
        // = 864 pixels, and 1079 gives 215 * 4 = 860.
        docDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(docDeletePopWindowView)
                .setFocusable(true)//是否获取焦点
                .setOutsideTouchable(false)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(true)
                .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT).create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void itemClick(DocListBean bean) {
        // Asks for write-storage permission (request code 1) on every item tap. The request does
        // not block, so the tap is handled right away without waiting for the answer.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        //文件夹点击
        if ("0".equals(bean.getType())) {
            // Opening a folder makes it the current pid, and its contents are listed with the
            // search text already in the box.
            pid = bean.getId();
            mPresenter.getFileList(pid, etDocSearch.getText().toString().trim());
        } else {
            if (isChoose) {//是否选择文件 是 直接返回参数
                // Sends the file's name, download path, path and id to EventBus subscribers, then
                // closes the activity.
                EventBus.getDefault().post(new DocMessageBean(bean.getName(), bean.getDownloadPath(), bean.getPath(), bean.getId()));
                mActivity.finish();
            } else {
                // Takes the text after the last dot. For "x/plan.PNG" this gives "PNG", which
                // matches "png" case-insensitively. A path with no dot gives lastIndexOf = -1, so
                // the whole path is compared.
                String fileSuffix = bean.getDownloadPath().substring(bean.getDownloadPath().lastIndexOf(".") + 1);
                if ("jpeg".equalsIgnoreCase(fileSuffix)
                        || "jpg".equalsIgnoreCase(fileSuffix)
                        || "png".equalsIgnoreCase(fileSuffix)
                        || "gif".equalsIgnoreCase(fileSuffix)
                        || "bmp".equalsIgnoreCase(fileSuffix)
                        || "tiff".equalsIgnoreCase(fileSuffix)) {
                    DocumentJpgDetailActivity.actionStart(mActivity, bean.getPath());
                } else {
                    // Anything that is not a listed image type goes to the general detail screen,
                    // which also receives the download path and name.
                    DocumentDetailActivity.actionStart(mActivity, bean.getPath(), bean.getDownloadPath(),bean.getName());
                }

            }
        }

    }

    @Override
    public void compressPicSuccess(File file) {
        // Uploads the compressed file into the current folder, with its size formatted by
        // ConvertUtils from the byte length. uploadFileSuccess reports the result.
        mPresenter.uploadFile(file, ConvertUtils.byte2FitMemorySize(file.length()), file.getName(), pid);
    }

    public void setFilePath(String path) {
        // A null or empty path shows the not-found toast and skips compression.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            mPresenter.compressPic(file);
        } else {
            ToastUtils.showShort(getResources().getString(R.string.not_found_file));
        }
    }
}
