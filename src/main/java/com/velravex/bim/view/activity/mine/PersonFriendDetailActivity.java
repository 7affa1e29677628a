/*
 * Shows a friend's detail screen: actionStart copies the friend's id, name, mobile, email and
 * avatar into intent extras. onCreate reads them back under the same keys, passes them to a new
 * PersonFriendDetailFragment, and then creates a PersonFriendDetailPresenter with the activity and
 * that fragment. The key strings in the two methods must stay identical, or the fragment receives
 * null for the mismatched field.
 */
package com.velravex.bim.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.mine.PersonFriendDetailPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.view.fragment.mine.PersonFriendDetailFragment;

public class PersonFriendDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initWindow(this,getResources().getColor(R.color.black_title_bar_bg));
        setContentView(R.layout.activity_all_project_list_layout);
        Intent intent = getIntent();
        // getStringExtra returns null for any key that was not put, so a caller that skips a field
        // yields null here rather than an error.
        String friendId = intent.getStringExtra("friendId");
        String friendName = intent.getStringExtra("friendName");
        String friendMobile = intent.getStringExtra("friendMobile");
        String friendEmail = intent.getStringExtra("friendEmail");
        String avatar = intent.getStringExtra("avatar");
        PersonFriendDetailFragment fragment
                = (PersonFriendDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.all_project_list_fragment);
        // The extras are consumed only when a new fragment is built; a restored fragment keeps
        // whatever it was created with.
        if (fragment == null) {
            fragment = PersonFriendDetailFragment.newInstance(friendId,friendName,friendMobile,friendEmail,avatar);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.all_project_list_fragment);
        }
        new PersonFriendDetailPresenter(this, fragment);
    }

    public static void actionStart(Context context, String friendId, String friendName, String friendMobile, String friendEmail, String avatar) {
        Intent intent = new Intent(context, PersonFriendDetailActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendName", friendName);
        intent.putExtra("friendMobile", friendMobile);
        intent.putExtra("friendEmail", friendEmail);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }
}
