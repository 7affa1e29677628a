/*
 * Shows one locally stored BIM model in a WebView that loads it from a BimWebServer started inside
 * the app. The model name and an Ioc number come from the arguments that newInstance puts in
 * place. On the first onResume the server is started with the saved projectId and the model name,
 * and the WebView is built, pointed at a URL made from a string resource plus those two values,
 * and added to the layout. onDestroy tears down the WebView and stops the server.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.LocalBimModelDetailContract;
import com.velravex.bim.presenter.bim.LocalBimModelDetailPresenter;
import com.velravex.bim.util.BimWebServer;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.util.backpressed.FragmentBackHandler;
import com.velravex.bim.view.fragment.BaseFragment;

import java.io.IOException;

/**
 * Description 本地BIM模型详情页
 */

public class LocalBimModelDetailFragment extends BaseFragment implements FragmentBackHandler, LocalBimModelDetailContract.View {

    private LocalBimModelDetailPresenter mPresenter;
    private View root;
    private TitleBar tbLocalBimModelDetail;
    private ProgressBar pbLocalBimModelDetailWebLoad;
    private WebView wvLocalBimModelDetail;
    private LinearLayout llLocalBimModelDetailWebRoot;
    /**
     * Stays null if construction throws; onDestroy stops it only when it was created.
     */
    private BimWebServer bimWebServer;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_local_bim_model_detail, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if(mPresenter != null){
            mPresenter.start();
        }
    }

    @Override
    protected void initEvent() {
        tbLocalBimModelDetail.setOnTitleBarListener(new OnTitleBarListener() {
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
        tbLocalBimModelDetail = root.findViewById(R.id.tb_local_bim_model_detail);
        pbLocalBimModelDetailWebLoad = root.findViewById(R.id.pb_local_bim_model_detail_web_load);
        llLocalBimModelDetailWebRoot = root.findViewById(R.id.ll_local_bim_model_detail_web_root);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The server and the web view are made once; they last until onDestroy.
        if (wvLocalBimModelDetail != null) {
            return;
        }
        Bundle bundle = getArguments();
        // The arguments must come from newInstance; these are the two keys it writes, and the Ioc
        // falls back to 0 when absent.
        String modelName = bundle.getString("localBimModelName");
        int ioc = bundle.getInt("localBimModelIoc",0);
        // Example: a model name of "A" and an Ioc of 2 give the bim_url string followed by
        // "A&Ioc=2", so the resource must end ready to take the model name.
        String url = getResources().getString(R.string.bim_url) +modelName +"&Ioc="+ioc;
        LogUtils.d("BimUrl",url);
        // Set on the class itself, before the server is built and started.
        BimWebServer.mContext = mActivity;
        try {
            // Uses the stored projectId, or an empty string if none is saved. An IOException is
            // printed and shown, and the page load still goes ahead.
            bimWebServer = new BimWebServer(SharedUtil.getInstance(mActivity).getString("projectId",""),modelName);
            bimWebServer.start();
        }  catch (IOException e) {
            e.printStackTrace();
            requestError(e.getMessage());
        }
        // Built on the application context and added to the root container.
        wvLocalBimModelDetail = new WebView(mActivity.getApplicationContext());
        // JavaScript, DOM storage, app cache and file and content access are switched on for the
        // page. Wide viewport together with overview mode fits the page to the screen width.
        WebSettings bimModelDetailSettings = wvLocalBimModelDetail.getSettings();
        bimModelDetailSettings.setJavaScriptEnabled(true);
        bimModelDetailSettings.setAllowFileAccess(true);
        bimModelDetailSettings.setBuiltInZoomControls(true);
        bimModelDetailSettings.setAppCacheEnabled(true);
        bimModelDetailSettings.setDomStorageEnabled(true);
        bimModelDetailSettings.supportMultipleWindows();
        bimModelDetailSettings.setAllowContentAccess(true);
        bimModelDetailSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 是否使用广泛的视图端口
        bimModelDetailSettings.setUseWideViewPort(true);
        // 是否以概览模式加载页面
        bimModelDetailSettings.setLoadWithOverviewMode(true);
        // 是否保存身份验证表单
        bimModelDetailSettings.setSavePassword(true);
        //true表示启用表单数据保存
        bimModelDetailSettings.setSaveFormData(true);
        bimModelDetailSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        bimModelDetailSettings.setLoadsImagesAutomatically(true);
        wvLocalBimModelDetail.loadUrl(url);
        // With a plain WebViewClient, links the page opens load inside this view rather than being
        // handed to an outside browser.
        wvLocalBimModelDetail.setWebViewClient(new WebViewClient());
        wvLocalBimModelDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress为当前进度
                if(newProgress==100){ //加载完成的时候
                    pbLocalBimModelDetailWebLoad.setVisibility(View.GONE);//进度条消失
                } else{
                    pbLocalBimModelDetailWebLoad.setVisibility(View.VISIBLE);
                    pbLocalBimModelDetailWebLoad.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        LinearLayout.LayoutParams bimModelPageLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the whole root container; the WebView exists only in code and is not part of the
        // inflated layout.
        llLocalBimModelDetailWebRoot.addView(wvLocalBimModelDetail,bimModelPageLayoutParam);
    }

    @Override
    public void requestError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void setPresenter(LocalBimModelDetailPresenter presenter) {
        // A null presenter is ignored and the earlier one is kept.
        if(presenter != null){
            mPresenter = presenter;
        }
    }

    /**
     * Stores the two values under the keys onResume reads back.
     */
    public static LocalBimModelDetailFragment newInstance(String localBimModelName,int localBimModelIoc) {
        LocalBimModelDetailFragment fragment = new LocalBimModelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("localBimModelName",localBimModelName);
        bundle.putInt("localBimModelIoc",localBimModelIoc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed first, then the local server is stopped if one was
        // started.
        wvLocalBimModelDetail.removeAllViews();
        wvLocalBimModelDetail.destroy();
        if(bimWebServer != null){
            bimWebServer.stop();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this fragment takes no action of its own on a back press.
        return false;
    }
}
