/*
 * Shows the project's contacts as a searchable ListView grouped alphabetically, and lets the user
 * open, add or delete members. The presenter is set from outside through setPresenter. On each
 * resume the base class starts the presenter, the search box is cleared and contacts are
 * requested; the result comes back in setListViewData or getError. Contacts become SortModel
 * entries with a first-letter key from CharacterParser, are sorted by PinyinComparator and are
 * shown through AddressListAdapter, whose row taps and delete requests call back into itemClick
 * and deletePerson. Members picked elsewhere arrive as an EventBus event and are sent to the
 * presenter to be added.
 */
package com.velravex.bim.view.fragment;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.velravex.bim.R;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.contract.AddressListContract;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.mine.ContactsBean;
import com.velravex.bim.net.bean.mine.SortModel;
import com.velravex.bim.presenter.AddressListPresenter;
import com.velravex.bim.util.CharacterParser;
import com.velravex.bim.util.PinyinComparator;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.MemberSelectActivity;
import com.velravex.bim.view.activity.mine.PersonFriendDetailActivity;
import com.velravex.bim.view.adapter.home.AddressListAdapter;
import com.velravex.bim.view.widget.ClearEditText;
import com.velravex.bim.view.widget.CustomPopWindow;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：通讯录fragment
 */

public class AddressListFragment extends BaseFragment implements AddressListContract.View, AddressListAdapter.SwipeMenuListener {
    private TextView mAddressListNumber;
    private ListView mAddressListFramePerson;
    private ClearEditText mAddressListSearch;
    private TitleBar addressListTitle;
    private SmartRefreshLayout mAddressListRefresh;
    private View root;
    private AddressListPresenter mPresenter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private AddressListAdapter adapter;
    /**
     * The full sorted list from the last non-empty result. Searches filter from it, and an empty
     * search restores it.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    //搜索框变化监听的集合
    private List<SortModel> mSortList;
    /**
     * Id of the member chosen for deletion, kept between opening the popup and the tap on confirm.
     */
    private String userId;
    private CustomPopWindow deletePersonPopWindow;
    private View deletePersonView;
    private TextView deleteCancel;
    private TextView deleteText;
    /**
     * Screen width in pixels, measured in findView and used as the delete popup's width.
     */
    private int windowWidth;
    private List<ContactsBean.UserListBean> userList = new ArrayList<>();
    /**
     * Every loaded contact as a ProjectManagerBean, passed to MemberSelectActivity when the title
     * bar's right button is tapped.
     */
    private List<ProjectManagerBean> newMemberList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_address_list, container, false);
        StatusBarUtils.initWindow(mActivity, getResources().getColor(R.color.mine_return_button_color));
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Hides the soft keyboard if some view in the activity has focus when this page's view is
        // built.
        hintKeyboard();
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onAddPerson gets events for the
        // fragment's whole life and not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter)
            mPresenter.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        // super.onResume starts the presenter first, so start runs before the contact request
        // below.
        super.onResume();
        //返回时清空搜索框
        mAddressListSearch.setText("");
        // Clearing the search box above fires onTextChanged. Once an adapter exists, this restores
        // the full list, and the request then reloads it.
        mPresenter.getContacts();
    }

    /**
     * 创建一个新的实例
     */
    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    @Override
    public void setPresenter(AddressListPresenter presenter) {
        // A null presenter is ignored and leaves any earlier one in place.
        if (null != presenter) {

            mPresenter = presenter;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findView() {
        mAddressListNumber = root.findViewById(R.id.address_list_number);
        mAddressListFramePerson = root.findViewById(R.id.address_list_frame_person);
        mAddressListSearch = root.findViewById(R.id.address_list_search);
        addressListTitle = root.findViewById(R.id.address_list_title);
        mAddressListRefresh = root.findViewById(R.id.address_list_refresh);
        // The delete popup's view is inflated once here and reused by every popup built in
        // deletePerson.
        deletePersonView = LayoutInflater.from(mActivity).inflate(R.layout.delete_person_pop_window_layout, null);
        deleteText = deletePersonView.findViewById(R.id.delete_person_window_delete);
        deleteCancel = deletePersonView.findViewById(R.id.delete_person_window_cancel);
        // The default display's size gives windowWidth; for example, a portrait screen 1080 pixels
        // wide gives 1080.
        Display defaultDisplay = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        windowWidth = size.x;
    }

    @Override
    protected void initEvent() {

        mAddressListSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //过滤信息
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first non-empty load has no adapter to filter, so it is
                // ignored.
                if (adapter != null) {
                    filterData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mAddressListRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.getContacts();

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // There is no paging: load-more is closed at once, and only a pull-to-refresh
                // reloads the contacts.
                mAddressListRefresh.finishLoadmore();
            }
        });
        deleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePersonPopWindow.dissmiss();
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the userId stored by the last deletePerson call; deleteSuccess then reloads
                // the list.
                mPresenter.deletePerson(userId);
                deletePersonPopWindow.dissmiss();
            }
        });

        addressListTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Opens member selection with the request code and the current members held in
                // newMemberList.
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_MEMBER, newMemberList);
            }
        });
    }

    /**
     * Runs on the main thread for a list posted on the default bus. The list goes to the presenter
     * as the members to add, and addSuccess then reloads the contacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPerson(List<ProjectManagerBean> list) {
        mPresenter.addPerson(list);
    }

    @Override
    public void setListViewData(List<ContactsBean.UserListBean> contactList) {
        // Rebuilt on every result, including an empty one, so the selection screen gets the
        // members from the latest load.
        newMemberList.clear();
        for (int i = 0; i < contactList.size(); i++) {
            ProjectManagerBean projectManagerBean = new ProjectManagerBean(contactList.get(i).getUserId(), contactList.get(i).getUsername(),
                    contactList.get(i).getMobile(), contactList.get(i).getEmail(), contactList.get(i).getFullName(), contactList.get(i).getNickName(), contactList.get(i).getAvatar());
            newMemberList.add(projectManagerBean);
        }
        // The refresh spinner is stopped whether or not the result has entries.
        if (mAddressListRefresh != null && mAddressListRefresh.isRefreshing()) {
            mAddressListRefresh.finishRefresh();
        }
        // On an empty result the count text is cleared and the lists and the adapter are emptied.
        if (contactList.size() > 0) {
            userList = contactList;
            // The count text shows the number of contacts; for example, 12 contacts give 项目成员(12).
            mAddressListNumber.setText("项目成员(" + contactList.size() + ")");
            String[] name = new String[contactList.size()];
            String[] id = new String[contactList.size()];
            String[] email = new String[contactList.size()];
            String[] mobile = new String[contactList.size()];
            String[] avatar = new String[contactList.size()];
            String[] fullName = new String[contactList.size()];
            // The fullName array takes each contact's nickname, so the nickname is what the first
            // letter, the search and the detail screen use.
            for (int i = 0; i < contactList.size(); i++) {
                name[i] = contactList.get(i).getUsername();
                id[i] = contactList.get(i).getUserId();
                email[i] = contactList.get(i).getEmail();
                mobile[i] = contactList.get(i).getMobile();
                avatar[i] = contactList.get(i).getAvatar();
                fullName[i] = contactList.get(i).getNickName();
            }
            // filledData also sets mSortList to the same list object. The in-place sort below
            // therefore reorders both, and the adapter's positions match those used by itemClick.
            SourceDateList = filledData(name, id, email, mobile, avatar, fullName);
            // 根据首字母a-z进行排序
            Collections.sort(SourceDateList, pinyinComparator);
            // A new adapter is made for every non-empty result instead of updating the old one.
            adapter = new AddressListAdapter(mActivity, SourceDateList, this);
            mAddressListFramePerson.setAdapter(adapter);
        } else {
            mAddressListNumber.setText("");
            // Both lists become one new empty list. The adapter, if there is one, is emptied; with
            // no adapter, nothing is shown yet.
            SourceDateList = mSortList = new ArrayList<>();
            if (adapter != null) {
                adapter.updateListView(SourceDateList);
            }
        }
    }

    /**
     * 查询
     *
     * @param userId :id
     * @return :数据
     */
    private UserInfo findUser(String userId) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            // A match needs userId to equal the stored projectCode preference followed directly by
            // the entry's id; for example, code P1 and id 42 match P142. With no match the result
            // is null.
            if (userId.equals(SharedUtil.getInstance(mActivity).getString("projectCode", "") + SourceDateList.get(i).getId())) {
                // The display name is the entry's full name, and the Uri is parsed from its avatar
                // text.
                return new UserInfo(userId, SourceDateList.get(i).getFullName(), Uri.parse(SourceDateList.get(i).getAvatar()));
            }
        }
        return null;
    }


    @Override
    public void getError(String errorMessage) {
        // The refresh is stopped before the message shows, so a failed reload does not leave the
        // spinner running.
        if (mAddressListRefresh != null && mAddressListRefresh.isRefreshing()) {
            mAddressListRefresh.finishRefresh();
        }
        ToastUtils.showShort(errorMessage);
    }


    @Override
    public void deleteSuccess() {
        mPresenter.getContacts();
    }

    @Override
    public void addSuccess() {
        mPresenter.getContacts();
    }


    /**
     * 为通信录添加数据
     */
    private List<SortModel> filledData(String[] names, String[] ids, String[] emails, String[] mobiles, String[] avatars, String[] fullNames) {
        // Replaces mSortList with the list it returns, so the caller's list and mSortList are the
        // same object.
        mSortList = new ArrayList<>();

        // Each of the six arrays must be at least as long as names, since all are read at the same
        // index.
        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            sortModel.setId(ids[i]);
            sortModel.setEmail(emails[i]);
            sortModel.setMobile(mobiles[i]);
            sortModel.setAvatar(avatars[i]);
            sortModel.setFullName(fullNames[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(fullNames[i]);
            // For example, a name whose pinyin starts with "z" gets the letter "Z", and one starting
            // with a digit or symbol, or an empty name, gets "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter uses SourceDateList itself, so the sort below reorders the full list in
        // place.
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getFullName();
                // A row matches if the filter appears anywhere in its full name, or if its pinyin
                // starts with the filter. For example, typing a Chinese character matches names
                // that contain it, and typing letters matches names whose pinyin begins with them.
                if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The shown list is recorded so that itemClick maps a tapped position to the filtered
        // entry.
        mSortList = filterDateList;
        // The adapter exists here, because the text watcher only calls this method once a load has
        // created it.
        adapter.updateListView(filterDateList);
    }

    /**
     * 影藏键盘
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hintKeyboard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始同时click
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void deletePerson(String userId) {
        // Called by the adapter for a row's delete action. The id is kept for the confirm button,
        // and a new popup is built and shown at the bottom of the window each time.
        this.userId = userId;
        deletePersonPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(deletePersonView)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .enableBackgroundDark(true)
                .size(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    @Override
    public void itemClick(int position) {
        // The position is read from mSortList, the list last shown, so after a search it points
        // into the filtered entries.
        PersonFriendDetailActivity.actionStart(mActivity, mSortList.get(position).getId(), mSortList.get(position).getFullName(), mSortList.get(position).getMobile(),
                mSortList.get(position).getEmail(), mSortList.get(position).getAvatar());

    }

}
