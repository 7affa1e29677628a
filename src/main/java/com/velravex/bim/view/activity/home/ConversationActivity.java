/*
 * Hosts a RongIM chat screen and mirrors each sent message to the app's server. onCreate lays out
 * the screen, builds the model and the shared-preference helper, wires the title bar back button,
 * then installs a user info provider and send and receive listeners on the SDK. The provider and
 * the send listener read projectId and projectCode from SharedUtil. They build chat ids of the
 * form userId-projectId-projectCode, so both sides of the chat and the server agree on the same id
 * shape.
 */
package com.velravex.bim.view.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.model.home.ConversationModel;
import com.velravex.bim.net.bean.home.UserBean;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationActivity extends BaseActivity {
    private TitleBar tbConversation;
    /**
     * userIdParam, receiveParam and readyUserId are scratch values holding bare user ids; each
     * callback overwrites them.
     */
    private String userIdParam;
    private String receiveParam;
    private String readyUserId;
    private ConversationModel model;
    private SharedUtil sharedUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_conversation);
        initSystemBar(this);
        initView();
        model = new ConversationModel(this);
        sharedUtil = SharedUtil.getInstance(this);

        // The model and sharedUtil are assigned above because the callbacks installed from here on
        // use both.
        initEvent();
        setUserInfoProvider(true);
        setSendAndReceiveListener();
    }

    private void setSendAndReceiveListener() {
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // The message is returned unchanged, so the SDK sends it as is.
                return message;
            }

            @Override
            // 消息发送后调用，只要消息发送，不论成功还是失败都会回调
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                // Only what comes before the first "-" of the sender id is kept, then the current
                // project is appended. For example, sender "42-7-P01" with projectId 9 and
                // projectCode "Q2" becomes "42-9-Q2"; an id with no "-" is taken whole.
                int indexOne = message.getSenderUserId().indexOf("-");
                if (indexOne != -1) {
                    userIdParam = message.getSenderUserId().substring(0, indexOne);
                } else {
                    userIdParam = message.getSenderUserId();
                }
                String sendString = userIdParam + "-" + sharedUtil.getString("projectId", "")
                        + "-" + sharedUtil.getString("projectCode", "");
                // The target id is cut and rebuilt the same way, so the receiver id also carries
                // the current project.
                int indexTwo = message.getTargetId().indexOf("-");
                if (indexTwo != -1) {
                    receiveParam = message.getTargetId().substring(0, indexTwo);
                } else {
                    receiveParam = message.getTargetId();
                }
                String receiveString = receiveParam + "-" + sharedUtil.getString("projectId", "")
                        + "-" + sharedUtil.getString("projectCode", "");
                // Content stays empty for message types other than these four. It also stays empty
                // when reading a field throws, since the catch only logs, and the server then
                // receives an empty string.
                String content = "";
                try {
                    if (message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();//消息本身
                        content = textMessage.getContent();
                    } else if (message.getContent() instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) message.getContent();
                        content = "img[" + imageMessage.getMediaUrl().toString() + "]";
                    } else if (message.getContent() instanceof FileMessage) {
                        FileMessage fileMessage = (FileMessage) message.getContent();
                        content = "file(" + fileMessage.getMediaUrl().toString() + ")" + "[" + fileMessage.getName() + "]";
                    } else if (message.getContent() instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                        content = voiceMessage.getUri().toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(e.getMessage());
                }
                // The server copy is sent for every message onSent reports, failed sends included.
                // The reply is ignored, and errors go only to the base listener.
                model.sendIMMessage(content, sendString, receiveString, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                return false; // 返回 false 走 SDK 默认流程
            }
        });
        // Returning false leaves incoming messages to the SDK's own handling.
        RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left) {
                //消息接收之前的监听器
                return false;
            }
        });
    }

    private void initEvent() {
        // Only the left button acts, closing the chat; the title and right clicks do nothing.
        tbConversation.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    private void initView() {
        tbConversation = findViewById(R.id.tb_conversation);
    }

    /**
     * The SDK calls this provider when it needs a user's name and portrait; isCacheUserInfo is
     * handed to the SDK as its caching flag, and onCreate passes true.
     */
    public void setUserInfoProvider(final boolean isCacheUserInfo) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // The provider returns null at once and starts a server lookup. The answer reaches
                // the SDK later through refreshUserInfoCache in buildUserInfo.
                buildUserInfo(userId);
                return null;
            }
        }, isCacheUserInfo);
    }

    /**
     * Cuts the id to the part before the first "-" and asks the server for that user in the
     * current project. On success it caches a UserInfo whose id is rebuilt as
     * bareId-projectId-code, matching the ids onSent builds.
     */
    public void buildUserInfo(String userId) {
        final String code = SharedUtil.getInstance(this).getString("projectCode", "");
        final String projectId = SharedUtil.getInstance(this).getString("projectId", "");
        int indexOne = userId.indexOf("-");
        if (indexOne != -1) {
            readyUserId = userId.substring(0, indexOne);
        } else {
            readyUserId = userId;
        }
        // Copied into a final local because readyUserId is overwritten by the next lookup before
        // this one answers.
        final String lookedUpId = readyUserId;
        model.findUserById(readyUserId, code, new HttpOnNextListener<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                UserInfo userInfo = new UserInfo(lookedUpId + "-" + projectId + "-" + code,
                        userBean.getName(), Uri.parse(userBean.getPortrait()));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error message is shown as a short toast, and nothing is cached.
                super.onError(e);
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /**
     * 初始化沉浸式状态栏
     *
     * @param activity
     */
    public static void initSystemBar(Activity activity) {
        // 设置半透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent first, so the tint view that
            // SystemBarTintManager places behind it shows the title bar colour.
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black_title_bar_bg); //通知栏所需颜色
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Setting ORs the flag in and clearing masks it out, leaving other window flags untouched.
        // The change takes effect only when the attributes are written back.
        if (on) {
            winParams.flags |= bits;

        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
