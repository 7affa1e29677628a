/*
 * About page. The title bar's left button closes the activity. Each time the page resumes, the
 * app's own version name is read from the package manager and shown after a fixed product label.
 */
package com.velravex.bim.view.fragment.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.mine.MineAboutContract;
import com.velravex.bim.presenter.mine.MineAboutPresenter;
import com.velravex.bim.view.fragment.BaseFragment;

/**
 * 关于界面
 */
public class MineAboutFragment extends BaseFragment
        implements MineAboutContract.View {

    private MineAboutPresenter mPresenter;

    private View root;
    private TitleBar mienAboutMessage;
    private TextView mienAboutMain;

    private String versionName;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.mine_about, container,false);
        return root;
    }

    @Override
    protected void initEvent() {
        // Only the left button has an action. Title and right clicks are deliberately empty
        // handlers.
        mienAboutMessage.setOnTitleBarListener(new OnTitleBarListener() {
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
        mienAboutMessage = root.findViewById(R.id.mien_about_message);
        mienAboutMain = root.findViewById(R.id.mien_about_main);
    }

    @Override
    public void onResume() {
        super.onResume();
        //通过上下文获取包管理者对象
        Context context = getActivity().getApplicationContext();
        // The lookup runs on every resume, so the text is rebuilt each time the page returns to
        // the foreground.
        PackageManager packageManager =  context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // The package looks up its own name, so it should be found. If the lookup fails,
            // versionName keeps its old value, which is null the first time, and "null" is shown.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //获取版本号
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With a versionName of "2.1", the text becomes the fixed label, a space, then "2.1".
        mienAboutMain.setText("ScrumBIM xCloud "+versionName);
    }

    @Override
    public void startPresenter() {
        // When no presenter was set, start is skipped without error.
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(MineAboutPresenter presenter) {
        // A null argument is ignored, so any presenter set earlier stays in place.
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    public static MineAboutFragment newInstance() {
        return new MineAboutFragment();
    }

}
