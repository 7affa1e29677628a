/*
 * Shows a document in a WebView and downloads it on request. newInstance puts baseUrl, docUrl and
 * docName in the arguments, initView reads them back, and onActivityCreated sets the title,
 * configures the WebView and loads baseUrl with the token header. The title bar's right action
 * calls downLoad, which builds the target path and hands a DownInfo to HttpDownManager with
 * httpProgressOnNextListener. On success that listener passes fileName and docName to the
 * presenter. fileName is a field because downLoad sets it and the later callback reads it.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownInfo;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.HttpDownManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpDownOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.DocumentDetailContract;
import com.velravex.bim.presenter.bim.DocumentDetailPresenter;
import com.velravex.bim.util.MD5Utils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.BaseFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文档详情: shows the document (baseUrl, the viewable path) in a WebView with the login token as a
 * header, titled with its name. The title bar's right action downloads docUrl into
 * FILE_CACHE_PATH/projectId/ (named md5(url)+extension, as the document list does) and records the
 * original name through the presenter's saveDownLoadFileInfo.
 */
public class DocumentDetailFragment extends BaseFragment implements DocumentDetailContract.View {

    private View root;
    private DocumentDetailPresenter mPresenter;
    private TitleBar tbDocumentDetail;
    private ProgressBar pbDocumentDetailLoad;
    private WebView wvDocumentDetail;
    private String baseUrl;
    private String docUrl;
    private String docName;
    /**
     * 下载保存的文件名
     */
    private String fileName;

    /**
     * The values go into the arguments Bundle, which Android restores when it recreates the
     * fragment through its no-argument constructor.
     */
    public static DocumentDetailFragment newInstance(String baseUrl, String docUrl, String docName) {
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("baseUrl", baseUrl);
        bundle.putString("docUrl", docUrl);
        bundle.putString("docName", docName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_document_detail_view, container, false);
        // The arguments are read when the view is made, so the fields are filled before
        // onActivityCreated uses them.
        baseUrl = getArguments().getString("baseUrl");
        docUrl = getArguments().getString("docUrl");
        docName = getArguments().getString("docName");
        return root;
    }

    @Override
    public void startPresenter() {
        // Nothing starts until setPresenter has supplied a presenter.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(DocumentDetailPresenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    protected void findView() {
        tbDocumentDetail = root.findViewById(R.id.tb_document_detail_view);
        pbDocumentDetailLoad = root.findViewById(R.id.pb_document_detail_view_load);
        wvDocumentDetail = root.findViewById(R.id.wv_document_detail_view);
    }

    @Override
    protected void initEvent() {
        tbDocumentDetail.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The back action finishes the whole hosting activity rather than popping this
                // fragment.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                downLoad();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tbDocumentDetail.setTitle(docName);
        wvDocumentDetail.getSettings().setJavaScriptEnabled(true);
        wvDocumentDetail.getSettings().setSupportZoom(true);
        wvDocumentDetail.getSettings().setBuiltInZoomControls(true);
        wvDocumentDetail.getSettings().setDisplayZoomControls(false);
        wvDocumentDetail.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loadUrl keeps followed links inside this WebView; those later loads
        // are made without the token header.
        wvDocumentDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvDocumentDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows with the current value below that, so a later
                // page load brings it back.
                if (newProgress == 100) {
                    pbDocumentDetailLoad.setVisibility(View.GONE);
                } else {
                    pbDocumentDetailLoad.setVisibility(View.VISIBLE);
                    pbDocumentDetailLoad.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        Map<String, String> headers = new HashMap<>();
        // The header name comes from the token string resource and its value from
        // HttpManager.getToken.
        headers.put(getResources().getString(R.string.token), HttpManager.getToken());
        wvDocumentDetail.loadUrl(baseUrl, headers);
    }

    /**
     * 下载文档: same file name and place as DocumentPresenter.downLoad, so the local file list shows
     * it under its original name.
     */
    private void downLoad() {
        // The name is the md5 of docUrl followed by everything from the last occurrence of the
        // point string onward. For a url ending in "plan.pdf" that gives the hash followed by
        // ".pdf".
        fileName = MD5Utils.md5Password(docUrl) + docUrl.substring(docUrl.lastIndexOf(getResources().getString(R.string.point)));
        // The file goes under FILE_CACHE_PATH followed by the stored projectId (empty if none is
        // stored). If the file already exists, the user gets a tip and nothing is downloaded.
        File file = new File(Constants.FILE_CACHE_PATH + SharedUtil.getInstance(mActivity).getString("projectId", "") + File.separator + fileName);
        if (file.exists()) {
            ToastUtils.showShort(getResources().getString(R.string.download_file_tip));
            return;
        }
        DownInfo downInfo = new DownInfo(docUrl, httpProgressOnNextListener);
        // Every download started from this screen uses the same id, 1.
        downInfo.setId(1l);
        // Progress reporting is switched on, but this screen's updateProgress callback does
        // nothing with it.
        downInfo.setUpdateProgress(true);
        downInfo.setSavePath(file.getAbsolutePath());
        HttpDownManager.getInstance().startDown(downInfo);
    }

    /**
     * Created with the fragment. onNext fires for a finished download and reads fileName as it was
     * set by the latest downLoad call.
     */
    private HttpDownOnNextListener<DownInfo> httpProgressOnNextListener = new HttpDownOnNextListener<DownInfo>() {
        @Override
        public void onNext(DownInfo info) {
            ToastUtils.showLong("下载完成");
            mPresenter.saveDownLoadFileInfo(fileName, docName);
        }

        @Override
        public void onStart() {
            ToastUtils.showLong("提示:开始下载");
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            // The base handling runs first, then the exception text is shown to the user.
            super.onError(e);
            ToastUtils.showLong("失败:" + e.toString());
        }

        @Override
        public void updateProgress(long readLength, long countLength, long speed) {

        }
    };
}
