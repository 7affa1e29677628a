/*
 * Drives a project activity feed: getAllDynamic loads pages into one list that is handed to the
 * view, and praise, cancelPraise, cancelPraiseList, addComment and getPraiseList each forward
 * model requests and pass success or the error message to the view. The project comes from
 * sharedUtil's "projectId" and the current user from "userId". Praising and cancelling both report
 * through praiseSuccess with the dynamic's id, so the view handles either change by the same
 * callback.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.bim.EngineeringDynamicContract;
import com.velravex.bim.model.bim.EngineeringDynamicModel;
import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

public class EngineeringDynamicPresenter extends BasalPresenter implements EngineeringDynamicContract.Presenter {

    private EngineeringDynamicContract.View mView;
    private EngineeringDynamicModel model;
    /**
     * Accumulates every loaded page and is the list object passed to the view; cleared only when
     * page 1 arrives.
     */
    private List<DynamicListBean.ListBean> dynamicList;

    public EngineeringDynamicPresenter(RxAppCompatActivity mContext, EngineeringDynamicContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        dynamicList = new ArrayList<>();
        if (model == null) {
            model = new EngineeringDynamicModel(mContext);

        }
    }

    @Override
    public void start() {

    }


    public void getAllDynamic(final int page, int pageSize) {
        model.getAllDynamic(page, pageSize, sharedUtil.getString("projectId", ""), new HttpOnNextListener<DynamicListBean>() {
            @Override
            public void onNext(DynamicListBean bean) {
                // Example: page 1 then page 2 gives page-1 items followed by page-2 items; loading
                // page 1 again drops both and starts over.
                if (page == 1) {
                    dynamicList.clear();
                }
                dynamicList.addAll(bean.getList());
                mView.setRefreshDocData(dynamicList);
            }

            @Override
            public void onError(Throwable e) {

                // Unlike the other presenters, super.onError is not called before the view gets
                // the message.
                mView.requestError(e.getMessage());
            }
        });
    }


    public void praise(final int dynamicId) {
        model.praise(dynamicId, new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean o) {
                mView.praiseSuccess(dynamicId);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    public void cancelPraise(DynamicListBean.ListBean item, final int dynamicId) {
        // Sends one cancel request for each thumbs-up whose createUser equals the stored userId;
        // two matches send two requests and may call praiseSuccess twice, and no match sends
        // nothing and leaves the view unnotified.
        for (int i = 0; i < item.getDynamicThumbupList().size(); i++) {
            if (item.getDynamicThumbupList().get(i).getCreateUser().equals(sharedUtil.getString("userId", ""))) {
                int id = item.getDynamicThumbupList().get(i).getId();
                model.cancelPraise(id, new HttpOnNextListener<CreateProjectBean>() {
                    @Override
                    public void onNext(CreateProjectBean o) {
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

    public void cancelPraiseList(List<PraiseListBean> praiseList, final int dynamicId) {
        // Same matching as cancelPraise, but over a list such as the one getPraiseList delivers,
        // rather than the item's own thumbs-up list.
        for (int i = 0; i < praiseList.size(); i++) {
            if (praiseList.get(i).getCreateUser().equals(sharedUtil.getString("userId", ""))) {
                int id = praiseList.get(i).getId();
                model.cancelPraise(id, new HttpOnNextListener<CreateProjectBean>() {
                    @Override
                    public void onNext(CreateProjectBean o) {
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

    public void addComment(int dynamicId, String toUserId, String comment) {
        // The stored userId is sent as the commenter, and toUserId as the user being replied to.
        model.addComment(dynamicId, sharedUtil.getString("userId", ""), toUserId, comment, new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean bean) {
                mView.addCommentSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    public void getPraiseList(int dynamicId) {
        model.getPraiseList(dynamicId, new HttpOnNextListener<List<PraiseListBean>>() {
            @Override
            public void onNext(List<PraiseListBean> list) {
                // The list goes to the view unchanged.
                mView.getPraiseSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

}
