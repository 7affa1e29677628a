package com.velravex.bim.presenter.home;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.home.EditProjectContract;
import com.velravex.bim.model.home.EditProjectModel;
import com.velravex.bim.net.bean.home.EditProjectBean;
import com.velravex.bim.net.bean.home.ProjectInfoBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.home.RefreshProjectListMessageBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.GsonUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter
 */
public class EditProjectPresenter extends BasalPresenter implements EditProjectContract.Presenter{

    private EditProjectContract.View mView;
    private EditProjectModel model;
    private final String tip;
    private final String permissionTip;

    private List<ProjectManagerBean> principalList = new ArrayList<>();
    private List<ProjectManagerBean> memberList = new ArrayList<>();

    public EditProjectPresenter(RxAppCompatActivity context, EditProjectContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        tip = context.getResources().getString(R.string.data_required);
        permissionTip = context.getResources().getString(R.string.sd_permission_tip);
        if(model == null) {
            model = new EditProjectModel(context);
        }
    }

    @Override
    public void editProject(String projectName, File picFile, String projectCode, String projectManagerJson, String userInfoJson, String comments, int isPublic, String type, String projectId) {
        if(!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(projectCode) &&  !TextUtils.isEmpty(comments)) {
            model.editProject(projectName, picFile, projectCode, projectManagerJson, userInfoJson, comments, isPublic, type, projectId, new HttpOnNextListener<EditProjectBean>() {
                @Override
                public void onNext(EditProjectBean bean) {
                    //发送刷新项目列表的通知
                    EventBus.getDefault().post(new RefreshProjectListMessageBean());
                    //清理图片缓存
                    FileUtils.deleteDir(Constants.PIC_CACHE_PATH);
                    mView.editProjectSuccess();
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    //清理图片缓存
                    FileUtils.deleteDir(Constants.PIC_CACHE_PATH);
                    mView.requestError(e.getMessage());
                }
            });
        }else {
            mView.requestError(tip);
        }
    }

    @Override
    public void getProjectInfo(String projectId) {
        model.getProjectInfo(projectId, new HttpOnNextListener<ProjectInfoBean>() {
            @Override
            public void onNext(ProjectInfoBean bean) {
                principalList.clear();
                memberList.clear();
                StringBuilder principal = new StringBuilder();
                String newPrincipal;
                if(bean.getManagerList() != null) {
                    for(int i = 0; i < bean.getManagerList().size(); i++) {
                        principal.append(bean.getManagerList().get(i).getNickName() + mContext.getResources().getString(R.string.comma));
                        ProjectManagerBean projectManagerBean = new ProjectManagerBean(bean.getManagerList().get(i).getUserId(),bean.getManagerList().get(i).getUsername(),bean.getManagerList().get(i).getMobile(),bean.getManagerList().get(i).getEmail(),bean.getManagerList().get(i).getFullName(),bean.getManagerList().get(i).getNickName(),"");
                        principalList.add(projectManagerBean);
                    }
                    if(!TextUtils.isEmpty(principal.toString())) {
                        newPrincipal =  principal.substring(0, principal.length() - 1);
                    }else {
                        newPrincipal = principal.toString();
                    }
                }else {
                    newPrincipal = principal.toString();
                }

                StringBuilder member = new StringBuilder();
                String newMember;
                if(bean.getUserList() != null) {
                    for(int i = 0; i < bean.getUserList().size(); i++) {
                        member.append(bean.getUserList().get(i).getNickName() + mContext.getResources().getString(R.string.comma));
                        ProjectManagerBean projectManagerBean = new ProjectManagerBean(bean.getUserList().get(i).getUserId(),bean.getUserList().get(i).getUsername(),bean.getUserList().get(i).getMobile(),bean.getUserList().get(i).getEmail(),bean.getUserList().get(i).getFullName(),bean.getUserList().get(i).getNickName(),"");
                        memberList.add(projectManagerBean);
                    }
                    if(!TextUtils.isEmpty(member.toString())) {
                        newMember = member.substring(0, member.length() - 1);
                    }else {
                        newMember = member.toString();
                    }
                }else {
                    newMember = member.toString();
                }

                mView.getProjectInfoSuccess(bean.getName(), newPrincipal, newMember, bean.getCode(), bean.getIsPublic(), bean.getComments(), bean.getPic(), GsonUtils.toJson(bean.getManagerList()),GsonUtils.toJson(bean.getUserList()),principalList, memberList);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });

    }

    @Override
    public void compressPic(File file) {
        if (!new File(Constants.PIC_CACHE_PATH).exists()) {
            FileUtils.createOrExistsDir(Constants.PIC_CACHE_PATH);
        }
        new Compressor(mContext)
                .setMaxWidth(Constants.PIC_COMPRESS_WIDTH)
                .setMaxHeight(Constants.PIC_COMPRESS_HEIGHT)
                .setQuality(Constants.PIC_COMPRESS_QUALITY)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Constants.PIC_CACHE_PATH)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        mView.compressPicSuccess(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.requestError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void start() {

    }
}
