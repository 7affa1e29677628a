package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.AddCommentSuccessBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailCommentBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.QuestionDetailPresenter;
import com.velravex.bim.view.BaseView;

public interface QuestionDetailContract {
    interface View extends BaseView<QuestionDetailPresenter> {

        //获取问题详情成功
        void requestQuestDetailSuccess(RequestQuestionDetailBean bean);

        //加载留言列表成功
        void requestCommentSuccess(RequestQuestionDetailCommentBean bean);

        //添加评论成功
        void addCommentSuccess(AddCommentSuccessBean bean);

        //请求错误信息
        void requestError(String message);
    }

    /**
     * submitCommit takes questionId before content, as editorAction takes questionId before
     * answer. Both are Strings, so a swapped order still compiles.
     */
    interface Presenter extends BasePresenter {

        //获取问题详情
        void requestQuestDetail(String questionId);

        //提交留言
        void submitCommit(String questionId, String content);

        //虚拟键盘点击事件
        void editorAction(int actionId, String questionId, String answer);
    }

}
