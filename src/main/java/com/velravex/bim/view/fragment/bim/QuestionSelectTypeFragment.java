/*
 * Lets the user choose one value for a question field: major, type, priority or progress, picked
 * by the key passed to newInstance. On each resume it reads that key, titles the bar to match and
 * asks the presenter for the options. The presenter answers through requestTypeSuccess or
 * requestError. Tapping an option posts a SelectTypeMessageBean on the default EventBus carrying
 * the key, the option's display name and its id, then closes the host activity, so the choice
 * reaches any subscriber of that event.
 */
package com.velravex.bim.view.fragment.bim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionSelectTypeContract;
import com.velravex.bim.net.bean.bim.SelectTypeBean;
import com.velravex.bim.net.bean.bim.SelectTypeMessageBean;
import com.velravex.bim.presenter.bim.QuestionSelectTypePresenter;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.adapter.bim.QuestionSelectTypeAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionSelectTypeFragment extends BaseFragment implements QuestionSelectTypeContract.View, QuestionSelectTypeAdapter.OnItemClickListener {

    private View root;

    private QuestionSelectTypePresenter mPresenter;

    private TitleBar tbQuestionSelectDoc;

    private RecyclerView rvQuestionSelectList;

    private QuestionSelectTypeAdapter questionSelectTypeAdapter;

    /**
     * Field key from the arguments, set on each resume and echoed in the posted event so
     * subscribers can tell which field was chosen.
     */
    private String type;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {

        root = inflater.inflate(R.layout.fragment_question_type, container, false);

        return root;
    }

    @Override
    public void startPresenter() {

        if (mPresenter != null)
            mPresenter.start();
    }

    public static QuestionSelectTypeFragment newInstance(String selectType) {

        QuestionSelectTypeFragment fragment = new QuestionSelectTypeFragment();

        Bundle bundle = new Bundle();

        bundle.putString("selectType", selectType);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initEvent() {

        tbQuestionSelectDoc.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

                // Leaving by the back button posts no event, so no selection reaches any
                // subscriber.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void findView() {

        tbQuestionSelectDoc = root.findViewById(R.id.tb_question_select_doc);

        rvQuestionSelectList = root.findViewById(R.id.rv_question_select_list);

        // The RecyclerView needs a layout manager before it can show the option rows.
        rvQuestionSelectList.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void setPresenter(QuestionSelectTypePresenter presenter) {

        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Without arguments from newInstance this throws NullPointerException, and a null key
        // would also fail in the string switch below.
        type = getArguments().getString("selectType");

        // A key outside the four cases leaves the title unchanged, but the options are still
        // requested with that key.
        switch (type) {

            case "major":

                tbQuestionSelectDoc.setTitle(getResources().getString(R.string.major_choose));

                break;

            case "type":

                tbQuestionSelectDoc.setTitle(getResources().getString(R.string.type_choose));

                break;

            case "priority":

                tbQuestionSelectDoc.setTitle(getResources().getString(R.string.priority_choose));

                break;

            case "progress":

                tbQuestionSelectDoc.setTitle(getResources().getString(R.string.progress_choose));

                break;
        }

        // Runs on every resume, so the option list reloads whenever the screen comes back into
        // view.
        mPresenter.requestType(type);
    }

    @Override
    public void requestError(String errorMessage) {

        ToastUtils.showShort(errorMessage);
    }

    @Override
    public void requestTypeSuccess(List<SelectTypeBean> dataBeans) {

        // The first result creates the adapter with this fragment as its click listener; later
        // results replace its data and redraw.
        if (questionSelectTypeAdapter == null) {

            questionSelectTypeAdapter = new QuestionSelectTypeAdapter(dataBeans, mActivity, this);

            rvQuestionSelectList.setAdapter(questionSelectTypeAdapter);

        } else {

            questionSelectTypeAdapter.setDataList(dataBeans);

            questionSelectTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(SelectTypeBean baseBean) {

        // The event is posted before finish so the choice goes out while this screen is still in
        // place.
        EventBus.getDefault().post(new SelectTypeMessageBean(type, baseBean.getDisplayName(), baseBean.getId()));

        mActivity.finish();
    }
}
