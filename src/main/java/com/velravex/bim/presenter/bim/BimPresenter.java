/*
 * Drives the project home screen and its activity feed: it loads the project header list and then
 * the introduction, pages through the project's dynamic entries, and sends praise, cancel-praise
 * and comment requests. Each result or error message goes back to the view. Two models built in
 * the constructor carry the requests, and each reply arrives in an HttpOnNextListener callback
 * that forwards to mView. The project id and the user id are read from the inherited sharedUtil
 * under the keys "projectId" and "userId". saveProjectId writes the project id, so it has to run
 * before any load that depends on it.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.bim.BimContract;
import com.velravex.bim.model.bim.BimModel;
import com.velravex.bim.model.bim.EngineeringDynamicModel;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.ProjectIntroductionBean;
import com.velravex.bim.net.bean.bim.ProjectListTopBean;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.net.bean.home.RecentlyOpenedFileBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

public class BimPresenter extends BasalPresenter implements BimContract.Presenter {

    private BimContract.View mView;
    private BimModel model;
    private EngineeringDynamicModel dynamicModel;
    private int pageSize;
    private int page;
    private List<RecentlyOpenedFileBean.ListBean> dataList;
    /**
     * A reused list holding the latest header entries; start clears and refills it, and the view
     * receives this same instance each time.
     */
    private List<ProjectListTopBean> projectListTop;
    /**
     * Feed entries gathered across pages by getAllDynamic; a page 1 load resets it.
     */
    private List<DynamicListBean.ListBean> dynamicList;

    public BimPresenter(RxAppCompatActivity context, BimContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        dataList = new ArrayList<>();
        projectListTop = new ArrayList<>();
        dynamicList = new ArrayList<>();
        // Both models are bound to the activity passed in.
        if (model == null) {
            model = new BimModel(context);
        }
        if (dynamicModel == null) {
            dynamicModel = new EngineeringDynamicModel(context);
        }
    }

    @Override
    public void start() {
        model.getProjectListTop(new HttpOnNextListener<List<ProjectListTopBean>>() {
            @Override
            public void onNext(List<ProjectListTopBean> list) {
                projectListTop.clear();
                projectListTop.addAll(list);
                mView.getProjectListTopSuccess(projectListTop);
                // The introduction is requested only after the header list arrives, so a failed
                // header load also skips it and the view gets a single error.
                getProjectIntroduction();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    /**
     * desc:获取项目工程动态
     */
    public void getAllDynamic(int page, int pageSize) {
        // The project id is read at call time, so it reflects the latest saveProjectId. The page
        // parameter shadows the field of the same name.
        dynamicModel.getAllDynamic(page, pageSize, sharedUtil.getString("projectId", ""), new HttpOnNextListener<DynamicListBean>() {
            @Override
            public void onNext(DynamicListBean bean) {
                // Page 1 starts a fresh list and other pages append. Example: page 1 returning 10
                // entries, then page 2 returning 10, hands the view 20 entries.
                if (page == 1) {
                    dynamicList.clear();
                }
                dynamicList.addAll(bean.getList());
                // The view receives the whole accumulated list, not just the new page.
                mView.getRecentlyOpenedFileSuccess(dynamicList);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void saveProjectId(String projectId, String projectCode) {
        // Stores both values under fixed keys, which the loaders here read back on their next
        // call.
        sharedUtil.putString("projectId", projectId);
        sharedUtil.putString("projectCode", projectCode);
    }

    @Override
    public void getProjectIntroduction() {
        model.getProjectIntroduction(sharedUtil.getString("projectId", ""), new HttpOnNextListener<ProjectIntroductionBean>() {
            @Override
            public void onNext(ProjectIntroductionBean projectInfoBean) {
                mView.getProjectIntroductionSuccess(projectInfoBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void loadRecentlyOpenedFile(int currentPage, int pageSize) {
    }

    /**
     * desc:添加点赞
     */
    public void praise(final int dynamicId) {
        // dynamicId is final so the callback can report which entry was praised.
        dynamicModel.praise(dynamicId, new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean createProjectBean) {
                mView.praiseSuccess(dynamicId);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    /**
     * desc:取消点赞
     */
    public void cancelPraise(final DynamicListBean.ListBean bean, final int dynamicId){
        // Scans the entry's praise records for those made by the stored user. Each match sends one
        // cancel request that uses the record's own id, not the dynamic id. With no match, nothing
        // is sent and the view gets no callback.
        for (int i = 0; i < bean.getDynamicThumbupList().size(); i++) {
            if (bean.getDynamicThumbupList().get(i).getCreateUser()
                    .equals(sharedUtil.getString("userId", ""))){
                int id = bean.getDynamicThumbupList().get(i).getId();

                dynamicModel.cancelPraise(id, new HttpOnNextListener<CreateProjectBean>() {
                    @Override
                    public void onNext(CreateProjectBean createProjectBean) {
                        // Praising and cancelling share praiseSuccess; the view is told only which
                        // entry changed.
                        mView.praiseSuccess(dynamicId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.requestError(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * desc:取消点赞
     */
    public void cancelPraiseList(List<PraiseListBean> list, final int dynamicId){
        // Uses the same matching as cancelPraise, but over a praise list such as the one
        // getPraiseList returns.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCreateUser().equals(sharedUtil.getString("userId", ""))){
                int id = list.get(i).getId();
                dynamicModel.cancelPraise(id, new HttpOnNextListener<CreateProjectBean>() {
                    @Override
                    public void onNext(CreateProjectBean createProjectBean) {
                        mView.praiseSuccess(dynamicId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.requestError(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * desc:添加评论
     */
    public void addComment(int dynamicId, String toUserId, String comment) {
        // The comment is sent as the user stored under "userId". toUserId is passed through
        // unchanged.
        dynamicModel.addComment(dynamicId, sharedUtil.getString("userId", ""), toUserId, comment,
                new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean createProjectBean) {
                mView.addCommentSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    /**
     * desc:获取点赞人
     */
    public void getPraiseList(int dynamicId) {
        // The list is forwarded as received; nothing is cached here.
        dynamicModel.getPraiseList(dynamicId, new HttpOnNextListener<List<PraiseListBean>>() {
            @Override
            public void onNext(List<PraiseListBean> list) {
                mView.getPraiseSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }
}
