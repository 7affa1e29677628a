/*
 * Shows one contact's detail screen. newInstance puts the id, name, mobile, email and avatar into
 * the fragment arguments, and initView reads them back. onResume shows them and asks the presenter
 * for the friend's info, whose answer replaces the name, phone and email through setListViewData.
 * Both call views go through the presenter's permission request, and requestPermissionSuccess
 * dials the number on screen. The message view posts a chat bean on EventBus, opens a RongIM
 * private chat and closes the activity. initView must run before findView, and findView before
 * initEvent, because each uses fields the one before it sets.
 */
package com.velravex.bim.view.fragment.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.mine.PersonFriendDetailContract;
import com.velravex.bim.net.bean.contacts.ChatUserBean;
import com.velravex.bim.net.bean.contacts.CreateChatMessageBean;
import com.velravex.bim.net.bean.mine.FriendInfoBean;
import com.velravex.bim.presenter.mine.PersonFriendDetailPresenter;
import com.velravex.bim.util.GsonUtils;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.BaseFragment;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;

public class PersonFriendDetailFragment extends BaseFragment implements PersonFriendDetailContract.View {
    private View root;
    private ImageView friendPersonDetailImage;
    private TitleBar mFriendPersonDetailTitle;
    private TextView friendPersonDetailName;
    private ImageView friendPersonDetailSex;
    private TextView friendPersonDetailDuty;
    private TextView friendPersonDetailAddress;
    private TextView friendPersonDetailAuthentication;
    private ImageView friendPersonDetailMakeMeg;
    private ImageView friendPersonDetailMakeCall;
    private String friendName;
    private String friendId;
    private PersonFriendDetailPresenter mPresenter;
    private String avatar;
    private TitleBar friendPersonDetailTitle;
    private ImageView friendPersonDetailCallImage;
    private TextView friendPersonDetailCall;
    private TextView friendPersonDetailMail;
    private ImageView friendPersonDetailMakeMail;
    private String friendMobile;
    private String friendEmail;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.friend_person_detail, container, false);
        // getArguments() returns null when the fragment was built without newInstance, and the
        // getString calls would then throw. A key that is absent reads as null.
        Bundle b = getArguments();
        friendId = b.getString("friendId");
        friendName = b.getString("friendName");
        friendMobile = b.getString("friendMobile");
        friendEmail = b.getString("friendEmail");
        avatar = b.getString("avatar");
        return root;
    }

    @Override
    protected void initEvent() {
        mFriendPersonDetailTitle.setOnTitleBarListener(new OnTitleBarListener() {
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
        // The phone icon and the call button take the same path. The presenter asks for the
        // permission and answers with either requestPermissionSuccess or requestError.
        friendPersonDetailCallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestPermission(PersonFriendDetailFragment.this);
            }
        });
        friendPersonDetailMakeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestPermission(PersonFriendDetailFragment.this);
            }
        });
        friendPersonDetailMakeMeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发消息
                if (mPresenter.isSelf(friendId)) {
                    ToastUtils.showShort(getResources().getString(R.string.chat_self_tip));
                } else {
                    try {
                        // The chat target id joins friendId, projectId and projectCode with '-'.
                        // For example, "42", "7" and "A1" give "42-7-A1", and missing preferences
                        // give "42--". The same id is built again below for startPrivateChat.
                        EventBus.getDefault().post(new CreateChatMessageBean(GsonUtils.toJson(new ChatUserBean(friendName, "friend", avatar, friendId + '-' + SharedUtil.getInstance(mActivity).getString("projectId", "") + '-' + SharedUtil.getInstance(mActivity).getString("projectCode", "")))));
                    } catch (Exception e) {
                        // A failure while serialising or posting is only logged. The private chat
                        // below still opens.
                        LogUtils.e(e.getMessage());
                    }

                    RongIM.getInstance().startPrivateChat(mActivity, friendId + '-' + SharedUtil.getInstance(mActivity).getString("projectId", "") + '-' + SharedUtil.getInstance(mActivity).getString("projectCode", ""), friendName);
                    // Closing the hosting activity leaves this screen once the chat has been
                    // started.
                    mActivity.finish();
                }
            }
        });
        friendPersonDetailMakeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The address is
                // the email currently displayed, as the call dials the number displayed.
                Intent intent = new Intent(Intent.ACTION_SENDTO); // 它的系统功能：调用发送邮件的程序
                intent.setData(Uri.parse("mailto:" + friendPersonDetailMail.getText())); // 设置邮件地址

                intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题"); // 设置邮件标题
                intent.putExtra(Intent.EXTRA_TEXT, "这是内容"); // 设置邮件内容

                // startActivity throws ActivityNotFoundException when no installed app handles the
                // mailto URI.
                startActivity(intent); // 启动

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and writes the argument values back; the server's data for the
        // friend then replaces them through setListViewData.
        friendPersonDetailName.setText(friendName);
        friendPersonDetailCall.setText(friendMobile);
        friendPersonDetailMail.setText(friendEmail);
        mPresenter.getFriendInfo(friendId);
    }

    @Override
    protected void findView() {

        // These lookups need root, which initView sets. A lookup returns null when the id is not
        // in the friend_person_detail layout.
        mFriendPersonDetailTitle = root.findViewById(R.id.friend_person_detail_title);
        friendPersonDetailName = root.findViewById(R.id.friend_person_detail_name);
        friendPersonDetailAddress = root.findViewById(R.id.friend_person_detail_address);
        friendPersonDetailAuthentication = root.findViewById(R.id.friend_person_detail_authentication);
        friendPersonDetailDuty = root.findViewById(R.id.friend_person_detail_duty);
        friendPersonDetailMakeMeg = root.findViewById(R.id.friend_person_detail_make_meg);
        friendPersonDetailImage = root.findViewById(R.id.friend_person_detail_image);
        friendPersonDetailMakeMail = root.findViewById(R.id.friend_person_detail_make_mail);

        friendPersonDetailTitle = root.findViewById(R.id.friend_person_detail_title);
        friendPersonDetailSex = root.findViewById(R.id.friend_person_detail_sex);
        friendPersonDetailMakeCall = root.findViewById(R.id.friend_person_detail_make_call);
        friendPersonDetailCall = root.findViewById(R.id.friend_person_detail_call);
        friendPersonDetailMail = root.findViewById(R.id.friend_person_detail_mail);
        friendPersonDetailCallImage = root.findViewById(R.id.friend_person_detail_call_image);
    }

    @Override
    public void startPresenter() {
        // Nothing starts until setPresenter has stored a presenter.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(PersonFriendDetailPresenter presenter) {
        // A null presenter is ignored, so any presenter stored earlier stays in use.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * The keys here must match the ones initView reads. A mismatched key comes back as null.
     */
    public static PersonFriendDetailFragment newInstance(String friendId, String friendName, String friendMobile, String friendEmail, String avatar) {

        PersonFriendDetailFragment personFragment = new PersonFriendDetailFragment();
        Bundle b = new Bundle();
        b.putString("friendId", friendId);
        b.putString("friendName", friendName);
        b.putString("friendMobile", friendMobile);
        b.putString("friendEmail", friendEmail);
        b.putString("avatar", avatar);
        personFragment.setArguments(b);
        return personFragment;
    }

    /**
     * 获取到好友信息
     *
     * @param bean
     */
    @Override
    public void setListViewData(FriendInfoBean bean) {
        // The server's values replace the argument values that onResume showed. A null field shows
        // as empty text, because setText(null) displays nothing.
        friendPersonDetailName.setText(bean.getUsername());
        friendPersonDetailCall.setText(bean.getMobile());
        friendPersonDetailMail.setText(bean.getEmail());

    }

    @Override
    public void loginError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void requestPermissionSuccess() {
        // The number dialled is the text on screen. That is the server's mobile once
        // setListViewData has run, and the argument value before then.
        callPhone(friendPersonDetailCall.getText().toString());
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 调用拨号功能
     *
     * @param phone 电话号码
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // ACTION_CALL needs CALL_PHONE, so the permission is checked again just before starting.
        // If it is not granted, the method returns without dialling and gives no message.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    public void doSendSMSTo(String phoneNumber, String message) {
        // The SMS app opens only for numbers that PhoneNumberUtils accepts as global. For any
        // other number nothing happens and the message is dropped.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

}
