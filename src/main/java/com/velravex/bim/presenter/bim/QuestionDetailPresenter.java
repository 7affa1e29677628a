/*
 * Drives a question detail screen: loads the question and its comment pages, submits comments,
 * plays voice clips and tints the status bar. Each network call goes through QuestionModel with a
 * listener that passes the result, or the error message, straight to the view. A single
 * MediaPlayer is created on the first playVoice and kept for later clips. initSystemBar is static
 * and needs only the activity.
 */
package com.velravex.bim.presenter.bim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionDetailContract;
import com.velravex.bim.model.bim.QuestionModel;
import com.velravex.bim.net.bean.bim.AddCommentSuccessBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailBean;
import com.velravex.bim.net.bean.bim.RequestQuestionDetailCommentBean;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.ToastUtils;

import java.io.IOException;

public class QuestionDetailPresenter extends BasalPresenter implements QuestionDetailContract.Presenter {
    private QuestionDetailContract.View mView;
    private QuestionModel model;
    /**
     * Created lazily by playVoice and reused for every clip.
     */
    private MediaPlayer mediaPlayer;

    public QuestionDetailPresenter(RxAppCompatActivity context, QuestionDetailContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        if (model == null) {
            model = new QuestionModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestQuestDetail(String questionId) {
        model.requestQuestDetail(questionId, new HttpOnNextListener<RequestQuestionDetailBean>() {
            @Override
            public void onNext(RequestQuestionDetailBean requestQuestionDetailBean) {
                mView.requestQuestDetailSuccess(requestQuestionDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }

    @Override
    public void editorAction(int actionId, String questionId, String content) {
        // Only the send action submits the comment; any other IME action is ignored.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                submitCommit(questionId, content);
                break;
        }
    }

    @Override
    public void submitCommit(String questionId, String content) {
        model.submitCommit(questionId, content, new HttpOnNextListener<AddCommentSuccessBean>() {
            @Override
            public void onNext(AddCommentSuccessBean addCommentSuccessBean) {
                mView.addCommentSuccess(addCommentSuccessBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });

        // Shown once the model call returns, whatever result the listener reports.
        ToastUtils.showShort("提交评论");
    }

    public static void initSystemBar(Activity activity) {

        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older versions skip it; the tint
        // manager then paints the status bar area with the title bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black_title_bar_bg);
    }

    /**
     * 透明状态栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {

        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent bit and AND with its complement clears only that bit,
        // leaving the other window flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes object take effect only once they are set back on the window.
        win.setAttributes(winParams);
    }

    /**
     * One MediaPlayer is reused. reset() returns it to the idle state, so a new source can be set
     * even while an earlier clip is playing. prepareAsync() buffers the source off the calling
     * thread; the clip starts once it is ready, and a failure to buffer is toasted.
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
                    // also called.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();//缓冲
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("播放失败");
        }
    }

    public void requestComment(String questionId, int page, int pageSize) {
        // page and pageSize are passed through as given; each page goes to the view as received,
        // with no list kept here.
        model.requestComment(questionId, page, pageSize, new HttpOnNextListener<RequestQuestionDetailCommentBean>() {
            @Override
            public void onNext(RequestQuestionDetailCommentBean requestQuestionDetailCommentBean) {
                mView.requestCommentSuccess(requestQuestionDetailCommentBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError(e.getMessage());
            }
        });
    }
}
