/*
 * Backs the profile screen. start asks the view to fill in user info. goBack sends both tokens to
 * MineModel to log out, and on success clears local session state and sends the view to login.
 */
package com.velravex.bim.presenter;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.MineContract;
import com.velravex.bim.model.MineModel;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.SharedUtil;

import io.rong.imkit.RongIM;

import java.io.File;

public class MinePresenter extends BasalPresenter implements MineContract.Presenter {
    private MineContract.View mView;
    private MineModel model;

    public MinePresenter(RxAppCompatActivity context, MineContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        if (model == null){
            model = new MineModel(context);
        }
    }

    @Override
    public void start() {
        mView.setUserInfo();
    }

    @Override
    public void goBack(String accessToken, String refreshToken) {
        model.goBack(accessToken,refreshToken, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                //清除缓存
                String tempPath = Constants.UNREAD_MESSAGE_PATH+ SharedUtil.getInstance(mContext).getString("projectId","")+SharedUtil.getInstance(mContext).getString("userId","");
                // The unread-message cache is kept per project and user, and its path is the base
                // path followed directly by projectId and userId with no separator. It is deleted
                // only after the server call succeeds.
                File file = new File(tempPath);
                if (file.exists()){
                    FileUtils.deleteFile(file);
                }
                // The token is blanked and RongIM logged out before goLogin, so the login screen
                // opens with no token set and the chat session closed.
                HttpManager.setToken("");
                RongIM.getInstance().logout();
                mView.goLogin();
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is cleared and the view is not told, so the session stays as
                // it was.
                super.onError(e);
            }
        });
    }
}
