/*
 * Shows one model in a WebView: the model id and name arrive as fragment arguments from
 * newInstance, the title bar shows the name, and the page URL is a string-resource prefix followed
 * by the id. On every onResume the WebView settings are applied and the page loads with the
 * current HTTP token sent as a request header, named by another string resource. Links open inside
 * the same WebView, a progress bar tracks loading, and the title bar's back arrow finishes the
 * host activity.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.BimModelDetailContract;
import com.velravex.bim.presenter.bim.BimModelDetailPresenter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class BimModelDetailFragment extends BaseFragment implements BimModelDetailContract.View {
    private View root;
    private WebView tbBimDocWeb;
    private BimModelDetailPresenter mPresenter;
    private TitleBar tbBimDocDetail;
    private ProgressBar pbBimDocWebLoad;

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

    @Override
    public void onResume() {
        super.onResume();
        // Requires creation through newInstance, since the arguments are read without a null
        // check.
        Bundle arguments = getArguments();
        String modelId = arguments.getString("modelId");
        String modelName = arguments.getString("modelName");
        tbBimDocDetail.setTitle(modelName);
        String url = getResources().getString(R.string.model_url_part) + modelId;
        Map<String, String> params = new HashMap<>();
        // The token goes as an extra HTTP header on this first load only; later navigation through
        // shouldOverrideUrlLoading calls loadUrl without it.
        params.put(getResources().getString(R.string.token), HttpManager.getToken());
        tbBimDocWeb.getSettings().setJavaScriptEnabled(true);

        tbBimDocWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        tbBimDocWeb.setHorizontalScrollBarEnabled(false);//水平不显示
        tbBimDocWeb.getSettings().setSupportZoom(true); //支持缩放，默认为true。
        tbBimDocWeb.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        tbBimDocWeb.setHorizontalScrollbarOverlay(true);

        //加载需要显示的网页
        tbBimDocWeb.loadUrl(url, params);
        Log.d("BimUrl", url);
        //设置Web视图
        tbBimDocWeb.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        tbBimDocWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        tbBimDocWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and sets its level, so each
                // new navigation brings it back.
                if (newProgress == 100) {
                    pbBimDocWebLoad.setVisibility(View.GONE);
                } else {
                    pbBimDocWebLoad.setVisibility(View.VISIBLE);
                    pbBimDocWebLoad.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * The id and name go into the arguments bundle, which Android restores when it recreates the
     * fragment, and onResume reads them from there.
     */
    public static BimModelDetailFragment newInstance(String modelId, String modelName) {
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        args.putString("modelName", modelName);
        BimModelDetailFragment fragment = new BimModelDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEvent() {
        tbBimDocDetail.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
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

    /**
     * Looks up the title bar, WebView and progress bar that initEvent and onResume use, so it must
     * run before them.
     */
    @Override
    protected void findView() {
        tbBimDocDetail = root.findViewById(R.id.tb_bim_doc_detail);
        tbBimDocDetail = root.findViewById(R.id.tb_bim_doc_detail);
        tbBimDocWeb = root.findViewById(R.id.tb_bim_doc_web);
        pbBimDocWebLoad = root.findViewById(R.id.pb_bim_doc_web_load);
        tbBimDocDetail = root.findViewById(R.id.tb_bim_doc_detail);
        tbBimDocWeb = root.findViewById(R.id.tb_bim_doc_web);
    }

    @Override
    public void setPresenter(BimModelDetailPresenter presenter) {
        // A null argument is ignored, leaving any existing presenter in place.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }
}
