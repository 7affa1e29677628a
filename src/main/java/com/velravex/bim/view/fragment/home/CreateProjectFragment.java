/*
 * Runs the create-project screen. It collects a cover image, name, number, introduction, a public
 * switch and two user lists (leaders and members), and passes them to a CreateProjectPresenter.
 * Pressing confirm needs a cover file, which goes to the presenter for compression.
 * compressPicSuccess then receives the compressed file, checks the remaining fields and, if they
 * all pass, asks the presenter to create the project. setFilePath, setPrincipalList and
 * setMemberList are public entry points for the chosen cover and people. The two list setters
 * remove any shared user from the other list.
 */
package com.velravex.bim.view.fragment.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.common.IntentConstants;
import com.velravex.bim.contract.home.CreateProjectContract;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.home.CreateProjectPresenter;
import com.velravex.bim.util.GlideUtils;
import com.velravex.bim.util.GsonUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.activity.home.MemberSelectActivity;
import com.velravex.bim.view.activity.home.SelectLocationPhotoActivity;
import com.velravex.bim.view.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateProjectFragment extends BaseFragment implements CreateProjectContract.View {
    private TitleBar tbCreateProject;
    private ImageView ivCreateProjectCover;
    private EditText etCreateProject;
    private TextView tvCreateLeaderText;
    private TextView tvCreateLeader;
    private RelativeLayout rlCreateLeaderText;
    private TextView tvCreateMemberText;
    private TextView tvCreateMember;
    private RelativeLayout rlCreateMemberText;
    private TextView tvCreateProjectIntroduceText;
    private EditText etCreateProjectIntroduce;
    private RelativeLayout rlCreateProjectIntroduceText;
    private TextView tvCreateProjectCoverText;
    private RelativeLayout rlCreateProjectCoverText;
    private TextView tvCreateProjectNameText;
    private RelativeLayout rlCreateProjectNameText;
    private TextView tvCreatePublicProjectText;
    private RelativeLayout rlCreatePublicProjectText;
    private Switch switchCreatePublicProject;
    private Button btnCreateConfirm;
    private CreateProjectPresenter mPresenter;
    private View root;
    private TextView tvCreateProjectNumberText;
    private RelativeLayout rlCreateProjectNumberText;
    private EditText etCreateProjectNumber;
    /**
     * Cover image from setFilePath; it stays null until a non-empty path arrives, and while it is
     * null the confirm button only shows a toast.
     */
    private File pic = null;
    /**
     * Chosen project leaders. The list starts empty, setPrincipalList replaces it whole, and it is
     * serialized to JSON for createProject.
     */
    private List<ProjectManagerBean> newPrincipalList = new ArrayList<>();
    /**
     * Chosen project members. The list starts empty, setMemberList replaces it whole, and it is
     * serialized to JSON the same way.
     */
    private List<ProjectManagerBean> newMemberList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The view is not attached here, and root is kept because findView looks up every widget
        // through it, so this must run before findView.
        root = inflater.inflate(R.layout.fragment_create_project, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        // No presenter may have been supplied yet, so the start call is skipped rather than
        // failing.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setPresenter must have supplied a presenter before the fragment resumes, because this
        // call has no null check.
        mPresenter.requestPermissions(this);
    }

    @Override
    protected void initEvent() {
        tbCreateProject.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button closes the host activity, and any input entered so far is
                // dropped.
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        btnCreateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cover is checked before compression. The text fields and lists are
                // checked later, in compressPicSuccess, after the compressed file comes back.
                if (pic != null) {
                    mPresenter.compressPic(pic);
                } else {
                    ToastUtils.showLong("请选择封面图片！");

                }

            }
        });

        ivCreateProjectCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLocationPhotoActivity.actionStart(mActivity);
            }
        });

        rlCreateLeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens member selection with the current leader list and REQUEST_PRINCIPAL, so
                // this request can be told apart from the member request below.
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_PRINCIPAL, newPrincipalList);
            }
        });

        rlCreateMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same screen is opened with the member list and REQUEST_MEMBER.
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_MEMBER, newMemberList);
            }
        });
    }

    @Override
    protected void findView() {
        tbCreateProject = root.findViewById(R.id.tb_create_project);
        ivCreateProjectCover = root.findViewById(R.id.iv_create_projectCover);
        etCreateProject = root.findViewById(R.id.et_create_project);
        tvCreateLeaderText = root.findViewById(R.id.tv_create_leader_text);
        tvCreateLeader = root.findViewById(R.id.tv_create_leader);
        rlCreateLeaderText = root.findViewById(R.id.rl_create_leader_text);
        tvCreateMemberText = root.findViewById(R.id.tv_create_member_text);
        tvCreateMember = root.findViewById(R.id.tv_create_member);
        rlCreateMemberText = root.findViewById(R.id.rl_create_member_text);
        tvCreateProjectIntroduceText = root.findViewById(R.id.tv_create_projectIntroduce_text);
        etCreateProjectIntroduce = root.findViewById(R.id.et_create_projectIntroduce);
        rlCreateProjectIntroduceText = root.findViewById(R.id.rl_create_projectIntroduce_text);
        tvCreateProjectCoverText = root.findViewById(R.id.tv_create_projectCover_text);
        rlCreateProjectCoverText = root.findViewById(R.id.rl_create_projectCover_text);
        tvCreateProjectNameText = root.findViewById(R.id.tv_create_projectName_text);
        rlCreateProjectNameText = root.findViewById(R.id.rl_create_projectName_text);
        tvCreatePublicProjectText = root.findViewById(R.id.tv_create_publicProject_text);
        rlCreatePublicProjectText = root.findViewById(R.id.rl_create_publicProject_text);
        switchCreatePublicProject = root.findViewById(R.id.switch_create_publicProject);
        btnCreateConfirm = root.findViewById(R.id.btn_create_confirm);
        tvCreateProjectNumberText = root.findViewById(R.id.tv_create_projectNumber_text);
        rlCreateProjectNumberText = root.findViewById(R.id.rl_create_projectNumber_text);
        etCreateProjectNumber = root.findViewById(R.id.et_create_projectNumber);
    }

    @Override
    public void setPresenter(CreateProjectPresenter presenter) {
        // A null argument is ignored, so an earlier presenter stays in place.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    public static CreateProjectFragment newInstance() {
        return new CreateProjectFragment();
    }

    @Override
    public void getSelfName(String name) {

    }

    @Override
    public void createProjectSuccess() {
        // A successful creation closes the host activity instead of resetting the form.
        mActivity.finish();
    }

    @Override
    public void requestError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void compressPicSuccess(File file) {
        // Both lists are serialized before any check runs, but the JSON strings are used only in
        // the final branch that creates the project.
        String principalJson = GsonUtils.toJson(newPrincipalList);
        String memberJson = GsonUtils.toJson(newMemberList);
        //如果项目名称为空
        if (TextUtils.isEmpty(etCreateProject.getText().toString().trim())) {
            ToastUtils.showLong("请输入项目名称");
        } else if (newPrincipalList.size() == 0) {
            ToastUtils.showLong("请选择项目负责人");
        } else if (newMemberList.size() == 0) {
            ToastUtils.showLong("请选择项目成员");
        } else if (TextUtils.isEmpty(etCreateProjectNumber.getText().toString().trim())) {
            ToastUtils.showLong("请输入项目编号");
        } else if (TextUtils.isEmpty(etCreateProjectIntroduce.getText().toString().trim())) {
            ToastUtils.showLong("请填写项目简介");
        } else {
            int publicFlag;
            // The switch becomes the integer flag sent to the presenter: checked gives 1,
            // unchecked gives 0.
            if (switchCreatePublicProject.isChecked()) {
                publicFlag = 1;
            } else {
                publicFlag = 0;
            }
            // Arguments in order: trimmed name, compressed file, trimmed number, leader JSON,
            // member JSON, trimmed introduction, public flag, the R.string.add text and an empty
            // string.
            mPresenter.createProject(etCreateProject.getText().toString().trim(), file, etCreateProjectNumber.getText().toString().trim(), principalJson, memberJson, etCreateProjectIntroduce.getText().toString().trim(), publicFlag, getString(R.string.add), "");
        }
    }

    public void setFilePath(String filePath) {
        // TextUtils.isEmpty treats null and "" alike, so either one clears the chosen cover.
        if (!TextUtils.isEmpty(filePath)) {
            pic = new File(filePath);
            // The scale type is set before the image loads, so the preview fills the view cropped.
            ivCreateProjectCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImageView(mActivity, filePath, ivCreateProjectCover);
        } else {
            pic = null;
        }
    }

    @Override
    public void requestPermissionSuccess() {

    }


    /**
     * 将上个页面传递项目负责人存入
     */
    public void setPrincipalList(List<ProjectManagerBean> selectList) {
        // The given list is stored itself, not a copy, so later removals made by setMemberList
        // change this same list object.
        newPrincipalList = selectList;
        //首先对项目成员进行一次非空判断
        if (newMemberList.size() != 0) {
            //遍历项目负责人
            ProjectManagerBean projectManagerBean;
            for (int i = 0; i < newPrincipalList.size(); i++) {
                // The new bean is built only so its userId can be compared with each member.
                projectManagerBean = new ProjectManagerBean(newPrincipalList.get(i).getUserId(), newPrincipalList.get(i).getUsername(), newPrincipalList.get(i).getMobile(), newPrincipalList.get(i).getEmail(), newPrincipalList.get(i).getFullName(), newPrincipalList.get(i).getNickName(), newPrincipalList.get(i).getAvatar());
                for (Iterator<ProjectManagerBean> iterator = newMemberList.iterator(); iterator.hasNext(); ) {
                    ProjectManagerBean managerCommitBean = iterator.next();
                    // Every member whose userId matches a leader is removed. For example, leaders
                    // {u1} and members {u1, u2} leave members {u2}.
                    if (managerCommitBean.getUserId().equals(projectManagerBean.getUserId())) {
                        iterator.remove();
                    }
                }
            }
        }

        String leaderName = "";
        //遍历项目负责人，设置界面显示
        for (int i = 0; i < newPrincipalList.size(); i++) {
            // A single entry is shown without a comma, and several entries each get a trailing
            // comma: two leaders Ann and Bob show "Ann,Bob,". An empty list shows "".
            if (newPrincipalList.size() == 1) {
                leaderName = newPrincipalList.get(i).getNickName();
            } else {
                leaderName += newPrincipalList.get(i).getNickName() + ",";
            }
        }
        tvCreateLeader.setText(leaderName);
        String memberNames = "";
        // The member label is rebuilt as well, because the removal above may have changed the
        // member list.
        for (int i = 0; i < newMemberList.size(); i++) {
            if (newMemberList.size() == 1) {
                memberNames = newMemberList.get(i).getNickName();
            } else {
                memberNames += newMemberList.get(i).getNickName() + ",";
            }
        }
        tvCreateMember.setText(memberNames);
    }

    /**
     * 将上个页面传递项目成员存入
     */
    public void setMemberList(List<ProjectManagerBean> selectList) {
        // The new member list is stored by reference, just as setPrincipalList stores the leader
        // list.
        newMemberList = selectList;
        //首先对项目负责人进行一次非空判断
        if (newPrincipalList.size() != 0) {
            //遍历项目成员
            ProjectManagerBean projectManagerBean;
            for (int i = 0; i < newMemberList.size(); i++) {
                projectManagerBean = new ProjectManagerBean(newMemberList.get(i).getUserId(), newMemberList.get(i).getUsername(), newMemberList.get(i).getMobile(), newMemberList.get(i).getEmail(), newMemberList.get(i).getFullName(), newMemberList.get(i).getNickName(), newMemberList.get(i).getAvatar());
                for (Iterator<ProjectManagerBean> iterator = newPrincipalList.iterator(); iterator.hasNext(); ) {
                    ProjectManagerBean managerCommitBean = iterator.next();
                    if (managerCommitBean.getUserId().equals(projectManagerBean.getUserId())) {
                        iterator.remove();
                    }
                }
            }
        }
        String leaderName = "";
        //遍历项目负责人，设置界面显示
        for (int i = 0; i < newPrincipalList.size(); i++) {
            if (newPrincipalList.size() == 1) {
                leaderName = newPrincipalList.get(i).getNickName();
            } else {
                leaderName += newPrincipalList.get(i).getNickName() + ",";
            }
        }
        tvCreateLeader.setText(leaderName);
        //遍历项目成员，设置界面显示
        String memberNames = "";
        // Member names are joined with the same rule as the leaders: one name with no comma, or
        // every name followed by a comma.
        for (int i = 0; i < newMemberList.size(); i++) {
            if (newMemberList.size() == 1) {
                memberNames = newMemberList.get(i).getNickName();
            } else {
                memberNames += newMemberList.get(i).getNickName() + ",";
            }
        }
        tvCreateMember.setText(memberNames);
    }
}
