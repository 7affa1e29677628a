/*
 * Shows, in a WebView, the page whose address newInstance stores in the fragment arguments. Each
 * onResume reads that address back and compares its host with the host of the base_url string
 * resource. Only on a match does it add the session token as an extra request header and turn
 * JavaScript on. A WebViewClient keeps navigation inside the same view, limited to that host when
 * JavaScript is on, and a WebChromeClient drives the progress bar.
 */
package com.velravex.bim.view.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.CodeDetailContract;
import com.velravex.bim.presenter.home.CodeDetailPresenter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class CodeDetailFragment extends BaseFragment implements CodeDetailContract.View {

    private View root;
    /**
     * Set only through setPresenter with a non-null value, so startPresenter does nothing until
     * then.
     */
    private CodeDetailPresenter mPresenter;

    private WebView tbBimQrcodeWeb;
    private View bimQrcodeView;
    private ProgressBar pbBimQrcodeWebLoad;
    private TitleBar tbBimQrcode;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return root = inflater.inflate(R.layout.fragment_qrcode_detail, container, false);
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }

    }


/*
以传入的二维码地址创建实例
 */

    public static CodeDetailFragment newInstance(String  QRCode) {
        Bundle args = new Bundle();
        // The key must match the one onResume reads back.
        args.putString("qrCodeUrl", QRCode);
        CodeDetailFragment codeDetailFragment = new CodeDetailFragment();
        codeDetailFragment.setArguments(args);
        return codeDetailFragment;
    }
    @Override
    protected void initEvent() {
        tbBimQrcode.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                // The title bar's back button closes the whole host activity, not just this
                // fragment.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {

            }
        });
    }

    @Override
    protected void findView() {
        //扫码跳转详情页
        tbBimQrcodeWeb = root.findViewById(R.id.tb_bim_qrcode_web);
        bimQrcodeView = root.findViewById(R.id.bim_qrcode_view);
        pbBimQrcodeWebLoad = root.findViewById(R.id.pb_bim_qrcode_web_load);
        tbBimQrcode = root.findViewById(R.id.tb_bim_qrcode);
    }

    @Override
    public void onResume() {
        // Everything below runs on each resume, so returning to the fragment reapplies the
        // settings and reloads the page from the stored address.
        super.onResume();
        Bundle bundle=this.getArguments();
        String url =bundle.getString("qrCodeUrl");

        Map<String,String> token=new HashMap<>();
        // The session token and JavaScript are only for the app's own server (the host of base_url).
        final String serverHost = Uri.parse(getResources().getString(R.string.base_url)).getHost();
        // Hosts are compared without case, so upper- and lower-case spellings of the same host
        // both count. An address with no host, such as a relative one, has a null host and so
        // counts as foreign.
        final boolean ownServer = serverHost.equalsIgnoreCase(Uri.parse(url).getHost());
        if (ownServer) {
            // The header name comes from the token string resource and its value from
            // HttpManager.getToken(). loadUrl sends the map as extra HTTP headers, so a foreign
            // address is requested with an empty map.
            token.put(getResources().getString(R.string.token), HttpManager.getToken());
        }
        tbBimQrcodeWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        tbBimQrcodeWeb.setHorizontalScrollBarEnabled(false);
        tbBimQrcodeWeb.getSettings().setSupportZoom(true); /* 是否支持缩放 */
        tbBimQrcodeWeb.getSettings().setDisplayZoomControls(false);
        tbBimQrcodeWeb.getSettings().setBuiltInZoomControls(true); /* 设置收缩按钮是否显示 */
        tbBimQrcodeWeb.setHorizontalScrollbarOverlay(true);
        tbBimQrcodeWeb.getSettings().setDomStorageEnabled(true);

        // setSupportZoom(true) 是一个大前提
        // setBuiltInZoomControls(true) 这里设为true就有了放大缩小的按钮了
        tbBimQrcodeWeb.getSettings().setJavaScriptEnabled(ownServer);
        tbBimQrcodeWeb.getSettings().setUseWideViewPort(true);
        tbBimQrcodeWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        tbBimQrcodeWeb.getSettings().setLoadWithOverviewMode(true);

        tbBimQrcodeWeb.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own and a link is
            // followed only when this method loads it. With JavaScript off every link is followed;
            // with it on, a link to another host is dropped. Links loaded here send no token
            // header.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page with JavaScript on follows links only on the app's server.
                if (!ownServer || serverHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        tbBimQrcodeWeb.loadUrl(url,token);

        tbBimQrcodeWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again. Each new page load,
                // including followed links, therefore brings the bar back with its current
                // percentage.
                if (newProgress == 100) {
                    pbBimQrcodeWebLoad.setVisibility(View.GONE);//加载完成
                } else {
                    pbBimQrcodeWebLoad.setVisibility(View.VISIBLE);//开始加载
                    pbBimQrcodeWebLoad.setProgress(newProgress);//设置进度值
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void setPresenter(CodeDetailPresenter presenter) {
        // A null argument is ignored, keeping any presenter already set.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }
}
