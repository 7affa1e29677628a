package com.velravex.bim.common;

import android.content.Context;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * The app's base activity. Every screen extends it; presenters, models and
 * fragments take it as an RxAppCompatActivity. mContext is the activity itself, set in onCreate.
 */
public class BaseActivity extends RxAppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
