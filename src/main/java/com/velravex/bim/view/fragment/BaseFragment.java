/*
 * Gives fragments a fixed lifecycle order. The host activity is stored on attach, and the view
 * comes from initView. findView and then initEvent run once the activity is created, and
 * startPresenter runs on every resume.
 */
package com.velravex.bim.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseFragment extends Fragment {

   public RxAppCompatActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an RxAppCompatActivity, or this cast throws ClassCastException.
        mActivity = (RxAppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void startPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView runs first because initEvent sets listeners on the views it finds.
        findView();
        initEvent();
    }

    protected abstract void findView();

    protected abstract void initEvent();


    @Override
    public void onResume() {
        super.onResume();
        // Subclasses' onResume code that follows super.onResume runs after the presenter has
        // started.
        startPresenter();
    }


}
