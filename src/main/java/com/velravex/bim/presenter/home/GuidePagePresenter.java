package com.velravex.bim.presenter.home;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;
import com.velravex.bim.contract.GuidePageContract;
import com.velravex.bim.model.GuidePageModel;
import com.velravex.bim.presenter.BasalPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter
 */
public class GuidePagePresenter extends BasalPresenter implements GuidePageContract.Presenter {

    private GuidePageContract.View mView;
    private GuidePageModel model;
    /**
     * 当前选中的page
     */
    private int pagePosition;
    /**
     * viewPage图集合
     */
    private List<ImageView> imageList;
    /**
     * 当前是不是刚刚开始滑动
     */
    private int slitherIng;
    /**
     * 当前是不是刚刚滑动结束
     */
    private int slitherOver;
    /**
     * 当前是不是没有滑动
     */
    private int noSlither;

    public GuidePagePresenter(RxAppCompatActivity context, GuidePageContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        if(model == null) {
            model = new GuidePageModel(context);
        }
    }

    @Override
    public void start() {
        initImageViews();
    }

    @Override
    public void onPageSelected(int position) {
        pagePosition = position;
    }
    
    //初始化viewPage里的图片集合
    private void initImageViews() {
        ImageView imageView1 = new ImageView(mContext);
        imageView1.setBackgroundResource(R.mipmap.guide_1);
        ImageView imageView2 = new ImageView(mContext);
        imageView2.setBackgroundResource(R.mipmap.guide_2);
        ImageView imageView3 = new ImageView(mContext);
        imageView3.setBackgroundResource(R.mipmap.guide_3);
        imageList = new ArrayList<>();
        imageList.add(imageView1);
        imageList.add(imageView2);
        imageList.add(imageView3);
        mView.setViewPageAdapter(imageList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            slitherIng = pagePosition;
            slitherOver = -1;
            noSlither = -1;
        }else if(state == ViewPager.SCROLL_STATE_SETTLING) {
            slitherOver = pagePosition;
        }else if(state == ViewPager.SCROLL_STATE_IDLE){
            noSlither = pagePosition;
            if(slitherIng == imageList.size() - 1 && noSlither == imageList.size() - 1 && slitherOver == -1) {
                sharedUtil.putBoolean("isFirst", true);
                mView.toLoginActivity();
            }
        }
    }

}
