/*
 * Hosts the member selection screen: actionStart packs a list of ProjectManagerBean into the
 * intent and starts this activity for a result. onCreate reads that list back, hands it to a
 * MemberSelectFragment in the layout's fragment container, then creates a MemberSelectPresenter
 * with the activity and that fragment. The request code chosen in actionStart lets the caller's
 * result handler tell a principal pick from a member pick.
 */
package com.velravex.bim.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.home.MemberSelectPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.home.MemberSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择
 *
 */
public class MemberSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this,getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_choose_project);
        List<ProjectManagerBean> list = getIntent().getParcelableArrayListExtra("list");
        // Reuses a fragment the fragment manager already holds for the container, so a recreated
        // activity does not add a second copy; the list from the intent is used only when a new
        // fragment is built.
        MemberSelectFragment fragment = (MemberSelectFragment) getSupportFragmentManager().findFragmentById(R.id.choose_project_list_fragment);
        if (fragment == null) {
            fragment = MemberSelectFragment.newInstance(list);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.choose_project_list_fragment);
        }
        new MemberSelectPresenter(this, fragment);
    }

    /**
     * The casts below need the list to be an ArrayList at runtime; any other List type throws
     * ClassCastException.
     */
    public static void actionStart(Activity activity, int type, List<ProjectManagerBean> list) {
        if (type == IntentConstants.REQUEST_PRINCIPAL) {
            Intent intent = new Intent(activity, MemberSelectActivity.class);
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
            activity.startActivityForResult(intent, IntentConstants.REQUEST_PRINCIPAL);
        } else {
            Intent intent = new Intent(activity, MemberSelectActivity.class);
            intent.putExtra("list",(ArrayList<? extends Parcelable>)list);
            activity.startActivityForResult(intent, IntentConstants.REQUEST_MEMBER);
        }
    }
}
