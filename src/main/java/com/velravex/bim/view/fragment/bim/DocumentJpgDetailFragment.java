/*
 * Shows one document in a full-screen WebView, loading the URL passed in the "docUrl" argument
 * with a token sent as a request header. A progress bar tracks loading and hides when loading
 * reaches 100. The back button closes the hosting activity.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.DocumentDetailContract;
import com.velravex.bim.presenter.bim.DocumentDetailPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The page is set up and loaded in onResume, so it is reloaded each time the fragment resumes.
 * findView must have run first.
 */
public class DocumentJpgDetailFragment extends BaseFragment implements DocumentDetailContract.View {

    private View root;
    private WebView tbBimDocWeb;
    private DocumentDetailPresenter mPresenter;
    private ProgressBar pbBimDocWebLoad;
    private ImageButton ibBackBtn;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_document_detail, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Stores the URL to load under "docUrl".
     */
    public static DocumentJpgDetailFragment newInstance(String docPath) {
        DocumentJpgDetailFragment fragment = new DocumentJpgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docUrl", docPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        String docURL = getArguments().getString("docUrl");
        Map<String, String> params = new HashMap<>();
        // Extra HTTP header sent only with this first load. The header name comes from a string
        // resource and the value from HttpManager's token.
        params.put(getResources().getString(R.string.token), HttpManager.getToken());
        // All WebView settings are applied again on every resume. Settings placed after loadUrl
        // still take effect for this load, because loading happens asynchronously.
        tbBimDocWeb.getSettings().setJavaScriptEnabled(true);
        tbBimDocWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条覆盖在网页上
        tbBimDocWeb.setHorizontalScrollBarEnabled(false);//禁止出现横向滚动条
        tbBimDocWeb.getSettings().setSupportZoom(true);
        tbBimDocWeb.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        tbBimDocWeb.getSettings().setDisplayZoomControls(false); // 隐藏控制缩放按钮
        tbBimDocWeb.setHorizontalScrollbarOverlay(true);
        LogUtils.d("docURL",docURL);
        tbBimDocWeb.loadUrl(docURL,params);

        //支持js脚本
        tbBimDocWeb.getSettings().setJavaScriptEnabled(true);

        //设置适应屏幕
        tbBimDocWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //缩放操作
        tbBimDocWeb.getSettings().setLoadWithOverviewMode(true); //页面缩放至屏幕宽度
        // Follows every link inside this WebView instead of handing it to another app. These
        // follow-up loads use loadUrl(url), so they carry no token header.
        tbBimDocWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        tbBimDocWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it with that value, so a new
                // navigation brings the bar back.
                if(newProgress==100){
                    pbBimDocWebLoad.setVisibility(View.GONE);//加载完网页进度条消失
                }else{
                    pbBimDocWebLoad.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pbBimDocWebLoad.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initEvent() {
        ibBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    protected void findView() {
        tbBimDocWeb = root.findViewById(R.id.tb_bim_doc_web);
        pbBimDocWebLoad = root.findViewById(R.id.pb_bim_doc_web_load);
        ibBackBtn = root.findViewById(R.id.ib_bim_photo_detail);


    }

    @Override
    public void setPresenter(DocumentDetailPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }
}
