/*
 * Loads one category of questions page by page into a list it keeps, hands the whole list to the
 * view after each page, and plays voice clips with one reused MediaPlayer. QuestionPresenter
 * builds one instance per tab, each bound to its own list fragment.
 */
package com.velravex.bim.presenter.bim;

import android.media.MediaPlayer;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionListContract;
import com.velravex.bim.model.bim.QuestionModel;
import com.velravex.bim.net.bean.bim.QuestionListBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuestionListPresenter extends BasalPresenter implements QuestionListContract.Presenter {

    private QuestionListContract.View mView;
    private QuestionModel model;
    /**
     * Accumulated across pages; the same list object is passed to the view each time.
     */
    private List<QuestionListBean.ListBean> questionList;
    private MediaPlayer mediaPlayer;

    public QuestionListPresenter(RxAppCompatActivity context, QuestionListContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        questionList = new ArrayList<>();
        if (model == null) {
            model = new QuestionModel(context);
        }
    }

    @Override
    public void start() {

    }

    /**
     * Field initializers run after super(context) returns, so mContext is already set when these
     * strings are read.
     */
    private String[] tabTitles = {mContext.getResources().getString(R.string.unfinished),
            mContext.getResources().getString(R.string.finished),
            mContext.getResources().getString(R.string.deferred)};

    @Override
    public void requestQuestionByType(int page, int pageSize, int type) {
        model.requestQuestion(sharedUtil.getString("projectId", ""), page, pageSize, type, new HttpOnNextListener<QuestionListBean>() {
            @Override
            public void onNext(QuestionListBean questionListBean) {
                // Page 1 starts over, so numbering begins at 1; later pages append, e.g. two pages
                // of 10 give 20 items.
                if (page == 1) {
                    questionList.clear();
                }
                questionList.addAll(questionListBean.getList());
                // isHasNextPage tells the view whether another page exists.
                mView.refreshQuestionData(questionList,questionListBean.isHasNextPage());
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    /**
     * One MediaPlayer is reused. reset() makes it accept a new source even mid-playback, and
     * prepareAsync() buffers the source off the calling thread; the clip starts once it is ready,
     * and a failure to buffer is toasted.
     */
    public void playVoice(String voiceUrl) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();//开始
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtils.showShort("播放失败");
                    // Returning true marks the error handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();//缓冲
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("播放失败");
        }
    }
}
