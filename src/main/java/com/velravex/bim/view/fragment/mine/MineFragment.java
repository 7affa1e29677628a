/*
 * "Mine" page. It shows the stored avatar, nickname and account id, opens the local-file,
 * profile-edit and about screens, and handles logout. setUserInfo reads the profile from
 * SharedUtil and creates sharedUtil on first use. Logout blanks the saved credentials in the
 * "userInfo" preferences, then passes the stored access and refresh tokens to the presenter's
 * goBack. goLogin is the callback that leaves the page for the login screen.
 */
package com.velravex.bim.view.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravex.bim.R;
import com.velravex.bim.contract.MineContract;
import com.velravex.bim.presenter.MinePresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.view.activity.bim.LocalFileActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.activity.mine.MineAboutActivity;
import com.velravex.bim.view.activity.mine.PersonMineDetailActivity;
import com.velravex.bim.view.fragment.BaseFragment;

import io.rong.imkit.RongIM;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment
        implements MineContract.View {

    private MinePresenter mPresenter;

    private View root;

    private RelativeLayout mineNewMessage;
    private RelativeLayout mineClearCache;
    private ImageView minePersonImage;
    private TextView mineBackground;
    private ImageView minePersonEdit;
    private RelativeLayout mineSet;
    private TextView mineBack;
    private TextView minePersonName;
    private TextView minePersonNumber;
    private RelativeLayout mineAbout;

    /**
     * Created lazily in setUserInfo. The logout handler does not use this field and calls
     * SharedUtil.getInstance directly.
     */
    public SharedUtil sharedUtil;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_mine, container, false);
        return root;
    }


    @Override
    public void startPresenter() {
        // When no presenter was set, start is skipped.
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void setPresenter(MinePresenter presenter) {
        // A null argument is ignored, and the earlier presenter is kept.
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {

        //6、清除缓存
        mineClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row labelled as clearing the cache opens LocalFileActivity; nothing is
                // deleted here.
                LocalFileActivity.actionStart(mActivity);
            }
        });

        //7、编辑人的信息
        minePersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile detail screen. This fragment does not refresh the shown name
                // or avatar when that screen returns.
                PersonMineDetailActivity.actionStart(mActivity);
            }
        });

        //9、退出登录
        mineBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login name and password are overwritten with empty strings, not removed, so
                // the keys remain.
                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("loginName", "");
                editor.putString("passWord", "");
                // commit writes synchronously, so the blanked credentials are on disk before the
                // logout request below starts.
                editor.commit();
                // The server logout with the stored tokens; on success it clears the token and the
                // unread file, ends the RongIM session and opens the login screen (goLogin).
                mPresenter.goBack(SharedUtil.getInstance(mActivity).getString("accessToken", ""), SharedUtil.getInstance(mActivity).getString("refreshToken", ""));
            }
        });

        //10、关于界面的点击事件
        mineAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about screen as a separate activity, whose page is MineAboutFragment.
                MineAboutActivity.actionStart(mActivity);
            }
        });

    }

    @Override
    protected void findView() {
        //5、新信息
        mineNewMessage = root.findViewById(R.id.mine_new_message);
        //6、清除缓存
        mineClearCache = root.findViewById(R.id.mine_clear_cache);
        //7、个人图片
        minePersonImage = root.findViewById(R.id.mine_person_image);
        mineBackground = root.findViewById(R.id.mine_background);
        //9、编辑人的信息
        minePersonEdit = root.findViewById(R.id.mine_person_edit);
        //10、设置界面
        mineSet = root.findViewById(R.id.mine_set);
        //11、退出登录界面
        mineBack = root.findViewById(R.id.mine_back);
        //12、人的名字
        minePersonName = root.findViewById(R.id.mine_person_name);
        //13、人的账号
        minePersonNumber = root.findViewById(R.id.mine_person_number);
        //14、关于的界面
        mineAbout = root.findViewById(R.id.mine_about);
    }

    @Override
    public void setUserInfo() {
        // Lazy creation: the first call builds the SharedUtil, and later calls reuse it.
        if(sharedUtil==null){
            sharedUtil = SharedUtil.getInstance(mActivity);
        }
        // The avatar URL comes from the "headPortrait" key, and the login logo resource is passed
        // in both image slots after the target view.
        GlideUtils.loadImageView(mActivity, sharedUtil.getString("headPortrait",""),
                minePersonImage, R.mipmap.login_bim_logo_icon, R.mipmap.login_bim_logo_icon);
        // A missing key yields an empty string, so the name line shows blank rather than failing.
        minePersonName.setText(sharedUtil.getString("nickname",""));
        // A userId of "1001" shows "账号：1001". With no stored id, only the label "账号：" appears.
        minePersonNumber.setText("账号："+sharedUtil.getString("userId",""));
    }

    /**
     * 跳转登陆页
     */
    @Override
    public void goLogin() {
        // Finishes the host activity after starting login, so Back does not return to this page.
        LoginActivity.actionStart(mActivity);
        mActivity.finish();
    }
}
