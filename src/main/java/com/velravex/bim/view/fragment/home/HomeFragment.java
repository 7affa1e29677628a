/*
 * Hosts the home tab: an embedded chat conversation list plus a DWebView chat page that is given a
 * JS bridge and a URL built from the stored token and project and user ids. When the page asks for
 * a file, the held WebView callback is stored and a bottom popup offers camera, gallery or cancel.
 * Camera and gallery results come back as EventBus events (or, for the camera, a Uri set through
 * returnUri) and are handed to the stored callback, which is then cleared. findView must run
 * before initEvent, since the listeners use views that findView assigns.
 */
package com.velravex.bim.view.fragment.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velravex.bim.common.IntentConstants;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.HomeContract;
import com.velravex.bim.net.bean.contacts.CreateChatMessageBean;
import com.velravex.bim.net.bean.home.IsIntoChatMessage;
import com.velravex.bim.net.bean.home.JsCameraMessageBean;
import com.velravex.bim.net.bean.home.JsPhotoMessageBean;
import com.velravex.bim.presenter.home.HomePresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.js.ChatJsApi;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.CustomPopWindow;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements HomeContract.View {
    /**
     * Inflated fragment layout; set in initView and searched by findView.
     */
    private View root;
    private RelativeLayout rlHomeTip;
    private DWebView rlHomeWebView;
    private ImageView ivHomeUpdateIcon;
    private ProgressBar pbHomeLoad;
    private TextView tvHomeUpdateTitle;
    private TextView homeUpdateContent;
    private HomePresenter mPresenter;
    private TitleBar tbHomeMessage;
    private ImageView ivHomeTipDelete;
    private LinearLayout llPopPanel;
    private CustomPopWindow cameraPopWidow;
    private TextView tvPopCancel;
    private TextView tvPopCamera;
    private TextView tvPopPic;

    private String url;
    /**
     * Pending single-Uri callback from the older openFileChooser overloads; non-null only while
     * the page waits for an answer.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser; every answer path checks it before
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Camera image Uri set by returnUri and delivered to the page by onJsCameraMessage.
     */
    private Uri uri;
    /**
     * Screen width in pixels, measured in findView and used to size the popup.
     */
    private int windowWidth;
    /**
     * Popup content inflated once in findView; every popup built in showCameraPopWidow reuses this
     * same view.
     */
    private View cameraPopWindowView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only within that span.
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);

    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // Does nothing if setPresenter was never given a non-null presenter.
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void setPresenter(HomePresenter presenter) {
        // A null presenter is ignored, keeping any earlier one.
        if (null != presenter) {
            this.mPresenter = presenter;
        }

    }

    /**
     * Relies on findView having assigned the popup and title bar views; called earlier they would
     * be null.
     */
    @Override
    protected void initEvent() {
        //pop点击拍照
        tvPopCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // false selects the photo path: on grant requestCameraPermissionSuccess opens the
                // camera, on denial permissionError answers the page with no file.
                mPresenter.requestCameraPermission(HomeFragment.this, false);
            }
        });
        //pop点击照片
        tvPopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }
                // The gallery result arrives later as a JsPhotoMessageBean event.
                mPresenter.openImageChooserActivity(mActivity);
            }
        });
        //pop点击取消
        tvPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraPopWidow != null && cameraPopWidow.getPopupWindow().isShowing()) {
                    cameraPopWidow.dissmiss();
                }

                // Cancelling still answers the pending callback with null and clears it; an
                // unanswered WebView file chooser callback blocks later file requests from the
                // page.
                if(uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }else if (uploadMessage != null) {

                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
        //删除提醒布局
        ivHomeTipDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlHomeTip.setVisibility(View.GONE);
            }
        });
        //扫一扫
        tbHomeMessage.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // true selects the scan path, which starts CaptureActivity once permission is
                // granted.
                mPresenter.requestCameraPermission(HomeFragment.this, true);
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * 初始化webview
     */
    private void initWebView() {
       // Fills the chat_url format string with the token, projectId, userId and projectCode, in
       // that order; a missing preference becomes an empty string.
       url = String.format(getResources().getString(R.string.chat_url),
               HttpManager.getToken(),
               SharedUtil.getInstance(mActivity).getString("projectId", ""),
               SharedUtil.getInstance(mActivity).getString("userId", ""),
               SharedUtil.getInstance(mActivity).getString("projectCode", ""));

        LogUtils.d("homeUrl", url);

        //配置webview前的准备
        rlHomeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//取消滚动条白边效果
        rlHomeWebView.setHorizontalScrollBarEnabled(false);//取消横向滚动条显示
        rlHomeWebView.getSettings().setSupportZoom(true);//允许缩放
        rlHomeWebView.getSettings().setBuiltInZoomControls(true);//使支持原生的缩放控件
        rlHomeWebView.setHorizontalScrollbarOverlay(true);
        //填充用于js接口使用的dom域名环境
        rlHomeWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the bridge object and callHandler to work.
        rlHomeWebView.getSettings().setJavaScriptEnabled(true);
        rlHomeWebView.getSettings().setUseWideViewPort(true);
        rlHomeWebView.getSettings().setLoadWithOverviewMode(true);
        //窗口可调用window.open
        rlHomeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        rlHomeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持启用缓存模式
        rlHomeWebView.getSettings().setAppCacheEnabled(true);
        rlHomeWebView.clearCache(true);

        //允许js弹出窗口
        rlHomeWebView.disableJavascriptDialogBlock(true);
        //配置允许webView打开文件
        rlHomeWebView.setWebChromeClient(new WebChromeClient() {
            // Not overrides: these signatures are called by older WebView versions, and each
            // stores the single-Uri callback and shows the popup.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                showCameraPopWidow();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                showCameraPopWidow();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                showCameraPopWidow();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this callback will be answered; it stays held
                // until a popup choice, a result event or permissionError answers it.
                uploadMessageAboveL = filePathCallback;
                showCameraPopWidow();
                return true;
            }
        });
        // debug模式可查看数据包信息
        DWebView.setWebContentsDebuggingEnabled(false);
        //打开JS接口，供JS调用
        rlHomeWebView.addJavascriptObject(new ChatJsApi(), null);
        //启动时加载webUrl
        rlHomeWebView.loadUrl(url);
    }

    /**
     * pop布局
     */
    private void showCameraPopWidow() {
        // A new popup is built on each request around the shared view; width is integer-divided
        // first, e.g. 1080 / 5 * 4 = 864 pixels.
        cameraPopWidow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(cameraPopWindowView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setAnimationStyle(R.style.PopupAnimationBottom)
                .size(windowWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * java调用js事件方法
     */
    public void javaCallJs(String handlerName, Object[] args) {
        // Runs the named JS handler asynchronously; a returned value is only logged.
        rlHomeWebView.callHandler(handlerName, args, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                if (null != retValue) {
                    LogUtils.d(getClass().getName(), "call succeed,return value is" + retValue.toString());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateChatMessage(CreateChatMessageBean message) {
        // Forwards the chat request to the page's createChat handler with the message as its
        // single argument.
        String msg = message.getMessage();
        LogUtils.d("chatMsg", msg);
        javaCallJs("createChat", new Object[]{msg});
    }

    /**
     * Resolves the layout and popup views, measures the screen, then embeds the conversation list
     * and starts the WebView, which needs rlHomeWebView resolved above.
     */
    @Override
    protected void findView() {
        //找控件
        rlHomeTip = root.findViewById(R.id.rl_home_tip);
        //webView控件
        rlHomeWebView = root.findViewById(R.id.rl_home_webView);
        ivHomeUpdateIcon = root.findViewById(R.id.iv_home_update_icon);
        pbHomeLoad = root.findViewById(R.id.pb_home_load);
        tvHomeUpdateTitle = root.findViewById(R.id.tv_home_update_title);
        homeUpdateContent = root.findViewById(R.id.home_update_content);
        tbHomeMessage = root.findViewById(R.id.tb_home_message);
        ivHomeTipDelete = root.findViewById(R.id.iv_home_tip_delete);

        //pop
        cameraPopWindowView = LayoutInflater.from(mActivity).inflate(R.layout.photo_camera_pop_winow, null);
        tvPopPic = cameraPopWindowView.findViewById(R.id.tv_pop_pic);
        llPopPanel = cameraPopWindowView.findViewById(R.id.ll_pop_panel);
        tvPopCamera = cameraPopWindowView.findViewById(R.id.tv_pop_camera);
        tvPopCancel = cameraPopWindowView.findViewById(R.id.tv_pop_cancel);

        //pop布局的宽度
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;

        initRongFragment();
        initWebView();

    }

    private void initRongFragment() {
        // Builds a rong conversationlist Uri in which each query parameter names a conversation
        // type with a true or false flag, then hands it to the list fragment.
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + mActivity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        // The child fragment manager ties the list's lifetime to this fragment; it is added into
        // fl_rongIM_layout.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_rongIM_layout, fragment);
        transaction.commit();

    }

    @Override
    public void permissionError() {
        ToastUtils.showShort(getResources().getString(R.string.camera_permission_tip));
        // Without the camera the page's pending file request is answered with no file, so the page
        // can ask again.
        if(uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void requestCameraPermissionSuccess(boolean isScan) {
        // For a scan, the activity starts CaptureActivity, so the result with REQUEST_QRCODE_CODE
        // goes to the activity, not here.
        if (isScan) {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            mActivity.startActivityForResult(intent, IntentConstants.REQUEST_QRCODE_CODE);
        } else {
            mPresenter.openCamera(mActivity);
        }
    }

    @Override
    public void returnUri(Uri u) {
        // Kept until the camera event hands it to the page.
        uri = u;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 拍照返回uri
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsCameraMessage(JsCameraMessageBean message) {
            // Wraps the stored uri in a one-element array for the newer callback; if returnUri was
            // never called the page receives a null entry.
            if (uploadMessageAboveL != null) {
               Uri[] results = new Uri[]{uri};
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            }else if(uploadMessage != null){
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
    }

    /**
     * 选择照片返回uri
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsPhotoMessage(JsPhotoMessageBean message) {
        Intent intent = message.getData();
        final int resultCode = message.getResultCode();
        final int requestCode = message.getRequestCode();

        // No file request pending, so the result is dropped.
        if (null == uploadMessage && null == uploadMessageAboveL) {
            return;
        }
        // null when the chooser was cancelled or returned no intent; used only by the single-Uri
        // path.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                : intent.getData();
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }


    /**
     * 适配5.0以上
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        //102为选择照片的请求码
        if (requestCode != IntentConstants.INTENT_PICTURE || uploadMessageAboveL == null)
            return;
        // Stays null when cancelled, so the page receives null; with clip data every selected item
        // fills the array, and a non-null data string sets a single-element array instead, e.g.
        // one picked image gives one Uri.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // Answers and clears the callback on every path that passes the request-code check, even
        // with null.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;

    }

    /**
     * 判断webview是否加载到未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onisIntoChatMessage(IsIntoChatMessage isIntoChatMessage) {

    }

}
