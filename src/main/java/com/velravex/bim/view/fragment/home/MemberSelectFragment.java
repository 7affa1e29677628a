/*
 * Shows a searchable, pinyin-sorted list of project members with check states and returns the
 * checked members to the calling activity. Members chosen earlier arrive as a parcelable list in
 * the arguments and are matched by id against the loaded users to preset the checks. personCheck
 * is the state the parts share: the select-all toggle writes it, each new adapter is given it, and
 * the confirm button reads it to build the result. mSortList holds the rows currently shown. The
 * search filter replaces it, and the select-all and preset loops walk it.
 */
package com.velravex.bim.view.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.MemberSelectContract;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.mine.SortModel;
import com.velravex.bim.net.bean.mine.UserListsBean;
import com.velravex.bim.presenter.home.MemberSelectPresenter;
import com.velravex.bim.util.CharacterParser;
import com.velravex.bim.util.PinyinComparator;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.adapter.home.MemberSelectAdapter;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberSelectFragment extends BaseFragment implements MemberSelectContract.View, MemberSelectAdapter.SwipeMenuListener {

    private View root;
    private ClearEditText mPrincipalSelectSearch;
    private ListView mPrincipalSelectPerson;
    private TextView mPrincipalSelectNumber;
    private MemberSelectPresenter mPresenter;
    private List<SortModel> sourceDateList = new ArrayList<SortModel>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private MemberSelectAdapter adapter;
    /**
     * Check state per row. setListViewData clears and refills it on each non-empty load, after
     * first reading the checks made so far.
     */
    private Map<SortModel, Boolean> personCheck = new HashMap<SortModel, Boolean>();
    private ArrayList<ProjectManagerBean> principalList = new ArrayList<>();//选中人员返回的列表
    private List<SortModel> newDateList = new ArrayList<SortModel>();//选中数据的SortModelList形式
    /**
     * The rows currently shown. It is null until the first non-empty load, then the full sorted
     * list, or the filtered subset after a search.
     */
    private List<SortModel> mSortList;
    /**
     * Members that should start checked. At first this is the list passed to newInstance; on a
     * later non-empty load it is the members that were checked.
     */
    private ArrayList<ProjectManagerBean> haveDateList = new ArrayList<>();
    private Button principalSelectConfirm;
    private TitleBar principalSelectTitle;
    /**
     * Records whether the last right-title tap selected everything. Searching and reloading do not
     * reset it, so the next tap always flips it.
     */
    private Boolean isSelectAll = false;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.principal_select, container, false);
        StatusBarUtils.initWindow(mActivity, getResources().getColor(R.color.mine_return_button_color));
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // 取出list
        haveDateList = getArguments().getParcelableArrayList("list");
        hintKeyboard();
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the search runs filterData through the text watcher once an adapter exists, so
        // mSortList is the full list again before users are requested.
        mPrincipalSelectSearch.setText("");
        mPresenter.getUser();
    }

    /**
     * 创建带有已选成员列表的Fragment对象
     */
    public static MemberSelectFragment newInstance(List<ProjectManagerBean> list) {
        MemberSelectFragment fragment = new MemberSelectFragment();
        Bundle bundle = new Bundle();
        //把list放入bundle
        bundle.putParcelableArrayList("list",(ArrayList) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(MemberSelectPresenter presenter) {
        // A null presenter is ignored, and any earlier one stays in place.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    protected void initEvent() {
        principalSelectTitle.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Acts only on mSortList, which is the currently filtered rows, so "select all"
                // during a search checks only the matches. The right title shows the next action,
                // not the current state. Before the users have loaded there is nothing to select.
                if (mSortList == null) {
                    return;
                }
                if (isSelectAll) {
                    isSelectAll = false;
                    for (int i = 0; i < mSortList.size(); i++) {
                        personCheck.put(mSortList.get(i), false);
                    }
                    adapter.notifyDataSetChanged();
                    principalSelectTitle.setRightTitle("全选");

                } else {
                    isSelectAll = true;
                    for (int i = 0; i < mSortList.size(); i++) {
                        personCheck.put(mSortList.get(i), true);
                    }
                    adapter.notifyDataSetChanged();
                    principalSelectTitle.setRightTitle("取消");
                }
            }
        });
        mPrincipalSelectSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first non-empty load there is no adapter, so typing does not filter
                // anything.
                if (adapter != null) {
                    filterData(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        principalSelectConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1.将list中数据放到principalList中
                //遍历
                principalList.clear();
                newDateList.clear();
                // The result follows HashMap iteration order, not the displayed pinyin order. It
                // also includes checked rows that the current search hides.
                for (SortModel key : personCheck.keySet()) {
                    if (personCheck.get(key)) {
                        newDateList.add(key);
                    }
                }
                for (int i = 0; i < newDateList.size(); i++) {
                    ProjectManagerBean bean = new ProjectManagerBean(newDateList.get(i).getId(),
                            newDateList.get(i).getUserName(),
                            newDateList.get(i).getMobile(),
                            newDateList.get(i).getEmail(),
                            newDateList.get(i).getFullName(),
                            newDateList.get(i).getName(),
                            newDateList.get(i).getAvatar());
                    principalList.add(bean);
                }
                //2.放到intent中，setResult
                Intent intent = new Intent();
                intent.putExtra("userList", principalList);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    protected void findView() {
        mPrincipalSelectNumber = root.findViewById(R.id.principal_select_number);
        mPrincipalSelectPerson = root.findViewById(R.id.principal_select_frame_person);
        mPrincipalSelectSearch = root.findViewById(R.id.principal_select_search);
        principalSelectConfirm = root.findViewById(R.id.principal_select_confirm);
        principalSelectTitle = root.findViewById(R.id.principal_select_title);
    }

    @Override
    public void setListViewData(List<UserListsBean.UserListBean> userList) {
        // An empty list only clears the count label. The adapter, the checks and the rows from the
        // previous load stay as they are.
        if (userList.size() > 0) {
            mPrincipalSelectNumber.setText("项目成员(" + userList.size() + ")");
            //初始化数据
            String name[] = new String[userList.size()];
            String id[] = new String[userList.size()];
            String email[] = new String[userList.size()];
            String mobile[] = new String[userList.size()];
            String avatar[] = new String[userList.size()];
            String fullName[] = new String[userList.size()];
            String userName[] = new String[userList.size()];

            for (int i = 0; i < userList.size(); i++) {
                // A missing nickname is replaced by a fixed placeholder so pinyin conversion and
                // sorting get a non-null name; the other missing fields become empty strings.
                if (userList.get(i).getNickName() == null) {
                    name[i] = "错误数据";
                } else {
                    name[i] = userList.get(i).getNickName();
                }
                if (userList.get(i).getUsername() == null) {
                    userName[i] = "";
                } else {
                    userName[i] = userList.get(i).getUsername();
                }
                if (userList.get(i).getUserId() == null) {
                    id[i] = "";
                } else {
                    id[i] = userList.get(i).getUserId();
                }
                if (userList.get(i).getEmail() == null) {
                    email[i] = "";
                } else {
                    email[i] = userList.get(i).getEmail();
                }
                if (userList.get(i).getMobile() == null) {
                    mobile[i] = "";
                } else {
                    mobile[i] = userList.get(i).getMobile();
                }
                if (userList.get(i).getAvatar() == null) {
                    avatar[i] = "";
                } else {
                    avatar[i] = userList.get(i).getAvatar();
                }
                if (userList.get(i).getFullName() == null) {
                    fullName[i] = "";
                } else {
                    fullName[i] = userList.get(i).getFullName();
                }
            }
            // filledData also assigns mSortList, so here it is the same list object as
            // sourceDateList, and the sort below orders both.
            sourceDateList = filledData(name, id, email, mobile, avatar, fullName, userName);
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            // A reload keeps the checks made so far: the members checked now are the chosen ones
            // that the new rows are checked by below.
            if (!personCheck.isEmpty()) {
                haveDateList = new ArrayList<>();
                for (SortModel key : personCheck.keySet()) {
                    if (personCheck.get(key)) {
                        haveDateList.add(new ProjectManagerBean(key.getId(), key.getUserName(), key.getMobile(), key.getEmail(), key.getFullName(), key.getName(), key.getAvatar()));
                    }
                }
            }
            // The map is cleared only after haveDateList has been rebuilt from it. The new adapter
            // receives this same emptied map.
            personCheck.clear();
            adapter = new MemberSelectAdapter(mActivity,sourceDateList, this,personCheck);
            mPrincipalSelectPerson.setAdapter(adapter);
        } else {
            mPrincipalSelectNumber.setText("");
        }
        // 尚未加载过成员数据时无需设置选中状态
        if (mSortList == null) {
            return;
        }
        //判断上个界面中是否有数据（新增比对）
        if (haveDateList.size() > 0) {//存在；对比赋值
            // For each row, the inner loop writes false for every id that doesn't match and true
            // on a match, then stops, so the final value is true exactly when some chosen member
            // has the row's id. For example, rows with ids a and b and a chosen list [b] give
            // a=false and b=true. Ids are never null here, because filledData stores empty strings
            // for missing ones.
            for (int i = 0; i < mSortList.size(); i++) {
                for (int j = 0; j < haveDateList.size(); j++) {
                    if (mSortList.get(i).getId().equals(haveDateList.get(j).getUserId())) {
                        personCheck.put(mSortList.get(i), true);
                        break;
                    } else {
                        personCheck.put(mSortList.get(i), false);
                    }
                }
            }
        } else{//新增数据时，初始化未选中的状态
            for (int i=0;i<mSortList.size();i++){
                personCheck.put(mSortList.get(i), false);
            }
        }
    }

    @Override
    public void getError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 将成员数据填充为SortModel列表
     */
    private List<SortModel> filledData(String[] names, String[] id, String[] email, String[] mobile, String[] avatar, String[] fullName, String[] userName) {
        // Replaces mSortList with a new list, which the caller also keeps as sourceDateList, so
        // after a load both fields refer to the same rows.
        mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            sortModel.setId(id[i]);
            sortModel.setEmail(email[i]);
            sortModel.setMobile(mobile[i]);
            sortModel.setAvatar(avatar[i]);
            sortModel.setFullName(fullName[i]);
            sortModel.setUserName(userName[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(names[i]);
            // The section letter is the upper-cased first pinyin character. For example, a name
            // whose pinyin starts with "w" gets "W", and anything not A–Z, such as a leading
            // digit or an empty name, gets "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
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
     * 根据搜索框内容过滤数据
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // For empty text the source list itself is used, so the sort below reorders sourceDateList
        // in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                // A row matches when the text occurs anywhere in its name or begins the name's
                // getSelling result. Both checks are case-sensitive.
                if (name.indexOf(filterStr) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The filtered list becomes the rows that select-all and check presetting act on.
        mSortList = filterDateList;
        adapter.updateListView(filterDateList);
    }

    @Override
    public void itemClick(int position) {

    }

    /**
     * Called while the view is being created, so it acts on whichever view of the host activity
     * holds focus at that moment, if any.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hintKeyboard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
