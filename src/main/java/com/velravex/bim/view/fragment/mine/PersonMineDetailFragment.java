/*
 * Shows the signed-in user's own profile. setUserInfo, a method of the view contract, reads the
 * head image, nickname, full name, mobile and email from SharedUtil preferences and writes them
 * into the matching views. initView inflates the root that findView searches, so findView relies
 * on initView having run first. initEvent relies on the title bar that findView sets. Only the
 * title bar's left button has behaviour: it closes the hosting activity.
 */
package com.velravex.bim.view.fragment.mine;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.mine.PersonMineDetailContract;
import com.velravex.bim.presenter.mine.PersonMineDetailPresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.view.fragment.BaseFragment;

public class PersonMineDetailFragment extends BaseFragment implements PersonMineDetailContract.View {
    private View root;
    private RelativeLayout personDetailHeadImage;
    private RelativeLayout personDetailName;
    private RelativeLayout personDetailAccount;
    private TextView personDetailEmailDetail;
    private RelativeLayout personDetailPassword;
    private TitleBar personDetailTitle;
    private TextView personDetailAccountDetail;
    private TextView personDetailNameDetail;
    private ImageView personDetailHeadImageDetail;
    private RelativeLayout personDetailCode;
    private TextView personDetailNumberDetail;
    private RelativeLayout personDetailEmail;
    private RelativeLayout personDetailNumber;
    private PersonMineDetailPresenter mPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // root is kept in a field because findView looks up every view from it.
        root = inflater.inflate(R.layout.person_detail, container, false);
        return root;
    }

    @Override
    protected void initEvent() {
        personDetailTitle.setOnTitleBarListener(new OnTitleBarListener() {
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
        // Each lookup needs root from initView. A lookup returns null if the id is not in the
        // person_detail layout.
        personDetailTitle = root.findViewById(R.id.person_detail_title);
        personDetailTitle = root.findViewById(R.id.person_detail_title);
        personDetailHeadImage = root.findViewById(R.id.person_detail_head_image);
        personDetailName = root.findViewById(R.id.person_detail_name);
        personDetailAccount = root.findViewById(R.id.person_detail_account);
        personDetailEmailDetail = root.findViewById(R.id.person_detail_email_detail);
        personDetailPassword = root.findViewById(R.id.person_detail_password);
        personDetailAccountDetail = root.findViewById(R.id.person_detail_account_detail);
        personDetailNameDetail = root.findViewById(R.id.person_detail_name_detail);
        personDetailHeadImageDetail = root.findViewById(R.id.person_detail_head_image_detail);
        personDetailCode = root.findViewById(R.id.person_detail_code);
        personDetailNumberDetail = root.findViewById(R.id.person_detail_number_detail);
        personDetailEmail = root.findViewById(R.id.person_detail_email);
        personDetailNumber = root.findViewById(R.id.person_detail_number);
    }

    @Override
    public void startPresenter() {
        // Nothing starts until setPresenter has stored a presenter.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(PersonMineDetailPresenter presenter) {
        // A null presenter is ignored, so any presenter stored earlier stays in use.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * This fragment takes no arguments. Everything it shows comes from preferences in setUserInfo.
     */
    public static PersonMineDetailFragment newInstance() {

        return new PersonMineDetailFragment();
    }

    /**
     * Created on the first call to setUserInfo and reused on later calls. Creating it needs
     * mActivity to be set by then.
     */
    private SharedUtil sharedUtil;

    @Override
    public void setUserInfo() {
        if (sharedUtil == null) {
            sharedUtil = SharedUtil.getInstance(mActivity);
        }
        // The logo icon is passed for both image slots of GlideUtils.loadImageView. A missing
        // headPortrait key is read as an empty string.
        GlideUtils.loadImageView(mActivity, sharedUtil.getString("headPortrait", ""), personDetailHeadImageDetail, R.mipmap.login_bim_logo_icon, R.mipmap.login_bim_logo_icon);
        // A missing key reads as an empty string, so that row shows blank rather than null.
        personDetailNameDetail.setText(sharedUtil.getString("nickname", ""));
        personDetailAccountDetail.setText(sharedUtil.getString("fullName", ""));
        personDetailNumberDetail.setText(sharedUtil.getString("mobile", ""));
        personDetailEmailDetail.setText(sharedUtil.getString("email", ""));

    }
}
