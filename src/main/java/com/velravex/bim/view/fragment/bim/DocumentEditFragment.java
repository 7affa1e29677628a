/*
 * Displays a document for editing in a WebView. newInstance stores name and url in the arguments,
 * and onActivityCreated reads them, sets the title, turns on JavaScript and loads the url with the
 * login token as a header. Of the title bar actions only the left one does anything, and it
 * finishes the activity. The presenter is started only if setPresenter supplied one.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.DocumentEditContract;
import com.velravex.bim.presenter.bim.DocumentEditPresenter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档编辑: shows the document's name in the title bar and its url in a WebView (login token sent as
 * a header).
 */
public class DocumentEditFragment extends BaseFragment implements DocumentEditContract.View {

    private View root;
    private DocumentEditPresenter mPresenter;
    private TitleBar tbDocumentEdit;
    private WebView wvDocumentEdit;

    /**
     * Kept in the arguments Bundle so the values come back when Android recreates the fragment.
     */
    public static DocumentEditFragment newInstance(String name, String url) {
        DocumentEditFragment fragment = new DocumentEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_document_edit, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(DocumentEditPresenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    protected void findView() {
        tbDocumentEdit = root.findViewById(R.id.tb_document_edit);
        wvDocumentEdit = root.findViewById(R.id.wv_document_edit);
    }

    @Override
    protected void initEvent() {
        tbDocumentEdit.setOnTitleBarListener(new OnTitleBarListener() {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tbDocumentEdit.setTitle(getArguments().getString("name"));
        wvDocumentEdit.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient installed, links open inside this WebView instead of going to
        // an external browser.
        wvDocumentEdit.setWebViewClient(new WebViewClient());
        Map<String, String> headers = new HashMap<>();
        // The header name is the token string resource and its value the current HttpManager
        // token; only this first load carries it.
        headers.put(getResources().getString(R.string.token), HttpManager.getToken());
        wvDocumentEdit.loadUrl(getArguments().getString("url"), headers);
    }
}
