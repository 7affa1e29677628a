/*
 * Groups five requests: a paged list for a project, liking and cancelling a like on one entry,
 * adding a comment, and fetching the likes of one entry. The list and like-list calls pass raw
 * values to their API objects. Liking, cancelling and commenting first fill a bean and pass that
 * instead. Each call dispatches through BaseModel's HttpManager and reports only through its
 * listener, and no state is kept between calls.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.model.BaseModel;
import com.velravex.bim.net.api.bim.AddCommentApi;
import com.velravex.bim.net.api.bim.CancelPraiseApi;
import com.velravex.bim.net.api.bim.EngineeringDynamicApi;
import com.velravex.bim.net.api.bim.PraiseApi;
import com.velravex.bim.net.api.bim.PraiseListApi;
import com.velravex.bim.net.bean.bim.AddCommentBean;
import com.velravex.bim.net.bean.bim.CancelPraiseBean;
import com.velravex.bim.net.bean.bim.PraiseBean;

public class EngineeringDynamicModel extends BaseModel {


    public EngineeringDynamicModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    /**
     * Arguments are forwarded as pageIndex, pageSize, projectId. Callers must keep this order,
     * since both page values are ints.
     */
    public void getAllDynamic(int pageIndex, int pageSize, String projectId, HttpOnNextListener httpOnNextListener) {
        EngineeringDynamicApi engineeringDynamicApi = new EngineeringDynamicApi(mContext, httpOnNextListener);
        engineeringDynamicApi.setParameters(pageIndex, pageSize, projectId);
        manager.doHttpDeal(engineeringDynamicApi);
    }

    /**
     * 点赞
     * @param dynamicId
     * @param httpOnNextListener
     */
    public void praise(int dynamicId, HttpOnNextListener httpOnNextListener) {
        PraiseBean praiseBean = new PraiseBean();
        // Only the dynamic id is set on this bean before it is sent.
        praiseBean.setDynamicId(dynamicId);
        PraiseApi praiseApi = new PraiseApi(mContext, httpOnNextListener);
        praiseApi.setParameters(praiseBean);
        manager.doHttpDeal(praiseApi);
    }

    /**
     * 取消点赞
     * @param id
     * @param httpOnNextListener
     */
    public void cancelPraise(int id, HttpOnNextListener httpOnNextListener) {
        CancelPraiseBean cancelPraiseBean = new CancelPraiseBean();
        // The argument goes to setId, not to setDynamicId as in praise, so callers must pass the
        // id this request is keyed on rather than assume it is the entry's.
        cancelPraiseBean.setId(id);
        CancelPraiseApi cancelPraiseApi = new CancelPraiseApi(mContext, httpOnNextListener);
        cancelPraiseApi.setParameters(cancelPraiseBean);
        manager.doHttpDeal(cancelPraiseApi);
    }

    /**
     * 添加评论
     * @param dynamicId
     * @param fromId
     * @param toId
     * @param reflectContent
     * @param addCommentApiSubscriberOnNextListener
     */
    public void addComment(int dynamicId, String fromId, String toId, String reflectContent, HttpOnNextListener addCommentApiSubscriberOnNextListener) {
        AddCommentBean addCommentBean = new AddCommentBean();
        addCommentBean.setDynamicId(dynamicId);
        addCommentBean.setFromId(fromId);
        // toId is stored through setTold, the bean's setter name as it stands.
        addCommentBean.setTold(toId);
        addCommentBean.setComment(reflectContent);
        AddCommentApi commentApi = new AddCommentApi(mContext, addCommentApiSubscriberOnNextListener);
        // The four values sit in named bean fields rather than in a positional setParameters call.
        // The caller must still keep fromId and toId apart, since both are strings.
        commentApi.setParameters(addCommentBean);
        manager.doHttpDeal(commentApi);
    }

    public void getPraiseList(int dynamicId, HttpOnNextListener httpOnNextListener) {
        PraiseListApi praiseListApi = new PraiseListApi(mContext, httpOnNextListener);
        praiseListApi.setParameters(dynamicId);
        manager.doHttpDeal(praiseListApi);
    }
}
