/*
 * Runs the screen for composing an engineering dynamic post: a text body, a site text, a chosen
 * model and a horizontal strip of photos. Photos are added through a bottom popup that offers the
 * album or the camera. Both sources report back through EventBus events, and each event hands a
 * file to the presenter's compressPic; its compressPicSuccess callback appends the path to
 * imageList and refreshes the strip. The title bar's right button passes the fields, modelId and
 * imageList to issueDynamic, and issueSuccess closes the activity. initEvent dereferences views
 * that findView assigns, so findView has to run first.
 */
package com.velravex.bim.view.fragment.bim;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.AddEngineeringDynamicContract;
import com.velravex.bim.net.bean.bim.BimDynamicAlbumMessageBean;
import com.velravex.bim.net.bean.bim.BimDynamicCameraMessageBean;
import com.velravex.bim.presenter.bim.AddEngineeringDynamicPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.bim.BimModelActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.adapter.bim.CreateQuestionImageAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddEngineeringDynamicFragment extends BaseFragment implements AddEngineeringDynamicContract.View, CreateQuestionImageAdapter.OnItemClickListener {

    private View root;
    private AddEngineeringDynamicPresenter mPresenter;
    private TitleBar tbEngineeringDynamicDetail;
    private RecyclerView addEngineeringDynamicList;
    private EditText addEngineeringDynamicEdit;
    private TextView tvCreateLeaderSite;
    private EditText tvAddEngineeringDynamicSiteEdit;
    private RelativeLayout addEngineeringDynamicText;
    private TextView tvCreateLeaderText;
    private TextView tvAddEngineeringDynamicModel;
    private ImageView addEngineeringDynamicImg;

    private View cameraPopWindowView;
    private LinearLayout llPopPanel;
    private TextView tvPopPic;
    private TextView tvPopCamera;
    private TextView tvPopCancel;
    /**
     * Screen width in pixels, read once in findView and used to size the popup.
     */
    private int windowWidth;

    /**
     * Paths of compressed images in the order they arrived; the adapter displays this same list
     * and issueDynamic receives it.
     */
    private List<String> imageList = new ArrayList<>();
    private CustomPopWindow cameraPopWidow;
    private CreateQuestionImageAdapter imageAdapter;
    /**
     * Set by returnUri and read in onTakePhotoFinish, so returnUri has to run before a camera
     * result arrives.
     */
    private Uri imageUri;
    /**
     * Stays at its initial value until setModel is called, and is sent to issueDynamic either way.
     */
    private String modelId="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate (unregistered in onDestroy) so the camera and album result events
        // reach this fragment; both subscribers run on the main thread.
        EventBus.getDefault().register(AddEngineeringDynamicFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(AddEngineeringDynamicFragment.this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.add_engineering_dynamic, container, false);
        return root;
    }

    @Override
    protected void initEvent() {
        addEngineeringDynamicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraPopWidow();
            }
        });
        tvPopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers the case where showCameraPopWidow has never built a
                // window; the popup is closed before the album screen opens.
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                SelectLocationPhotoActivity.actionStart(mActivity);
            }
        });
        tvPopCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // Opening the camera waits for the presenter to call
                // requestCameraPermissionSuccess back.
                mPresenter.requestCameraPermission(AddEngineeringDynamicFragment.this);
            }
        });
        tvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
            }
        });
        tbEngineeringDynamicDetail.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Hides the soft keyboard before finishing so it does not stay up over the screen
                // underneath.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                getActivity().finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Sends the current text of both fields as they are, with no checks here; the
                // presenter reports the outcome through requestError or issueSuccess.
                mPresenter.issueDynamic(addEngineeringDynamicEdit.getText().toString(), tvAddEngineeringDynamicSiteEdit.getText().toString(),
                        modelId, imageList);
            }
        });
        addEngineeringDynamicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the model picker; setModel is the public entry that stores a chosen id and
                // shows its name.
                BimModelActivity.actionStart(mActivity, 4);
            }
        });
    }

    @Override
    protected void findView() {
        tbEngineeringDynamicDetail = root.findViewById(R.id.tb_engineering_dynamic_detail);
        addEngineeringDynamicList = root.findViewById(R.id.add_engineering_dynamic_list);
        addEngineeringDynamicEdit = root.findViewById(R.id.add_engineering_dynamic_edit);
        tvCreateLeaderSite = root.findViewById(R.id.tv_create_leader_site);
        tvAddEngineeringDynamicSiteEdit = root.findViewById(R.id.tv_add_engineering_dynamic_site_edit);
        addEngineeringDynamicText = root.findViewById(R.id.add_engineering_dynamic_text);
        tvCreateLeaderText = root.findViewById(R.id.tv_create_leader_text);
        tvAddEngineeringDynamicModel = root.findViewById(R.id.tv_add_engineering_dynamic_model);
        addEngineeringDynamicImg = root.findViewById(R.id.add_engineering_dynamic_img);
        // A horizontal strip holds the image thumbnails.
        addEngineeringDynamicList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // The popup content is inflated once with no parent and reused by every popup built in
        // showCameraPopWidow, so the listeners set in initEvent stay attached.
        cameraPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.photo_camera_pop_winow, null);
        tvPopPic = cameraPopWindowView.findViewById(R.id.tv_pop_pic);
        llPopPanel = cameraPopWindowView.findViewById(R.id.ll_pop_panel);
        tvPopCamera = cameraPopWindowView.findViewById(R.id.tv_pop_camera);
        tvPopCancel = cameraPopWindowView.findViewById(R.id.tv_pop_cancel);
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);
        windowWidth = screenSize.x;

    }

    @Override
    public void startPresenter() {
        // Does nothing until setPresenter has supplied a presenter.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(AddEngineeringDynamicPresenter presenter) {
        // A null presenter is ignored, so any earlier presenter is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    public static AddEngineeringDynamicFragment newInstance() {
        Bundle args = new Bundle();
        AddEngineeringDynamicFragment fragment = new AddEngineeringDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestError(String err) {
        ToastUtils.showShort(err);
    }


    private void showCameraPopWidow() {
        // Each call builds a fresh popup around the same content view and replaces the old
        // reference. The width uses integer division before multiplying: with a 1082-pixel screen,
        // 1082 / 5 = 216 and 216 * 4 = 864. The popup is anchored to the bottom of the activity's
        // decor view.
        cameraPopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(cameraPopWindowView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)
                .setAnimationStyle(R.style.PopupAnimationBottom)
                .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照完成后返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoFinish(BimDynamicCameraMessageBean bean) {
        LogUtils.d("TakePhoto", imageUri.toString());
        // The photo is taken from a fixed file named image.jpg in the external cache directory;
        // the event object itself is not read.
        String path = mActivity.getExternalCacheDir() + File.separator + "image.jpg";
        File file = new File(path);
        mPresenter.compressPic(file);
    }


    /**
     * 从相册返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumFinish(BimDynamicAlbumMessageBean bean) {
        LogUtils.d("Album", bean.getPicPath());
        // Unlike the camera path, the album path takes the image location from the event.
        File file = new File(bean.getPicPath());
        mPresenter.compressPic(file);

    }

    @Override
    public void requestCameraPermissionSuccess() {
        mPresenter.openCamera(mActivity);
    }

    @Override
    public void issueSuccess() {
        // Leaves the screen once the post has been issued.
        getActivity().finish();
    }

    @Override
    public void compressPicSuccess(File file) {
        LogUtils.e("img", file.getName());
        // The first image creates the adapter over imageList; later images give the same list back
        // and redraw every item.
        imageList.add(file.getPath());
        if (imageAdapter == null) {
            imageAdapter = new CreateQuestionImageAdapter(imageList, mActivity, this);
            addEngineeringDynamicList.setAdapter(imageAdapter);
        } else {
            imageAdapter.setDataList(imageList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnUri(Uri uri) {
        // Kept only so the camera result handler can log it.
        imageUri = uri;
    }

    //选择模型id
    public void setModel(String id,String name){
        // Writes to a view, so it must not be called before findView has run.
        modelId = id;
        tvAddEngineeringDynamicModel.setText(name);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onRemove(int pos) {

    }
}
