package com.velravex.bim.presenter.home;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.home.MainContract;
import com.velravex.bim.model.MainModel;
import com.velravex.bim.net.bean.home.ClearPushMessageBean;
import com.velravex.bim.net.bean.home.JsPushMessageBean;
import com.velravex.bim.net.bean.home.UnReadMessageBean;
import com.velravex.bim.net.bean.home.UserBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.GsonUtils;
import com.velravex.bim.util.NotificationUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter
 */
public class MainPresenter extends BasalPresenter implements MainContract.Presenter{

    private MainContract.View mView;
    private MainModel model;
    private String readyUserId;

    public MainPresenter(RxAppCompatActivity context, MainContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        if(model == null) {
            model = new MainModel(context);
        }
    }

    @Override
    public void onClickBottomNavigationView(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_home:
                mView.viewPageShowPage(0);
                break;
            case R.id.item_bim:
                mView.viewPageShowPage(1);
                break;
            case R.id.item_contacts:
                mView.viewPageShowPage(2);
                break;
            case R.id.item_mine:
                mView.viewPageShowPage(3);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        MenuItem item1 = mView.getMenuItem(0);
        mView.setChecked(item1, false);
        MenuItem item2 = mView.getMenuItem(position);
        mView.setChecked(item2, true);
    }

    @Override
    public void saveUnReadMessageAndSendNotification(Activity context, JsPushMessageBean bean) {
        String pathName = Constants.UNREAD_MESSAGE_PATH + sharedUtil.getString("projectId","") + sharedUtil.getString("userId","");
        File file = new File(pathName);
        if(file.exists()) {
            byte[] content = FileIOUtils.readFile2BytesByStream(file);
            try {
                UnReadMessageBean unReadMessageBean = GsonUtils.fromJson(new String(content, context.getResources().getString(R.string.utf_8)), UnReadMessageBean.class);
                unReadMessageBean.getIds().put(bean.getId(),bean.getId());
                FileIOUtils.writeFileFromString(pathName, GsonUtils.toJson(unReadMessageBean));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            FileUtils.createOrExistsFile(pathName);
            Map<String, String> ids = new HashMap<>();
            ids.put(bean.getId(),bean.getId());
            UnReadMessageBean unReadMessageBean = new UnReadMessageBean(ids);
            FileIOUtils.writeFileFromString(pathName,GsonUtils.toJson(unReadMessageBean));
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.sendHungUpNotification(mContext.getResources().getString(R.string.app_name), bean.getContent(), pendingIntent);


        byte[] content = FileIOUtils.readFile2BytesByStream(file);
        try {
            UnReadMessageBean messageBean = GsonUtils.fromJson(new String(content, context.getResources().getString(R.string.utf_8)), UnReadMessageBean.class);
            if(messageBean.getIds().isEmpty()) {
                mView.setUnreadMessagePoint(false);
            }else {
                mView.setUnreadMessagePoint(true);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mView.setUnreadMessagePoint(false);
        }

    }

    @Override
    public void clearUnReadMessage(Activity context, ClearPushMessageBean bean) {
        String pathName = Constants.UNREAD_MESSAGE_PATH + sharedUtil.getString("projectId","") + sharedUtil.getString("userId","");
        File file = new File(pathName);
        if(file.exists()) {
            byte[] content = FileIOUtils.readFile2BytesByStream(file);
            try {
                UnReadMessageBean unReadMessageBean = GsonUtils.fromJson(new String(content, context.getResources().getString(R.string.utf_8)), UnReadMessageBean.class);
                Map<String, String> ids = unReadMessageBean.getIds();
                ids.remove(bean.getId());
                FileIOUtils.writeFileFromString(pathName,GsonUtils.toJson(unReadMessageBean));
                if(ids.isEmpty()) {
                    mView.setUnreadMessagePoint(false);
                }else {
                    mView.setUnreadMessagePoint(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mView.setUnreadMessagePoint(false);
            }
        }else {
            mView.setUnreadMessagePoint(false);
        }
    }

    @Override
    public void requestSDPermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted){
                            mView.requestSDPermissionError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public void setUserInfoProvider(boolean isCacheUserInfo) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                buildUserInfo(s);
                return null;
            }
        }, isCacheUserInfo);
    }

    @Override
    public void buildUserInfo(String userId) {
        final String projectCode = sharedUtil.getString("projectCode", "");
        final String projectId = sharedUtil.getString("projectId", "");
        int index  = userId.indexOf("-");
        if(index != -1) {
            readyUserId = userId.substring(0,index);
        }else {
            readyUserId = userId;
        }
        final String lookedUpId = readyUserId;
        model.findUserById(readyUserId,projectCode,new HttpOnNextListener<UserBean>(){
            @Override
            public void onNext(UserBean bean) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(lookedUpId + "-" + projectId + "-" + projectCode,bean.getName(), Uri.parse(bean.getPortrait())));
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestSDPermissionError(e.getMessage());
            }
        });
    }

    @Override
    public void start() {

    }
}
