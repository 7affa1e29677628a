/*
 * Edits an existing project: it loads the project's current values into the form, lets the user
 * change cover, name, number, introduction, public flag, leaders and members, and submits them
 * through EditProjectPresenter. Load starts in onActivityCreated with the projectId argument, and
 * the presenter answers through getProjectInfoSuccess. Confirm either submits at once or, when a
 * new cover file was picked, first asks the presenter to compress it and submits from
 * compressPicSuccess. The leader and member lists are shared state, replaced wholesale by the host
 * through setPrincipalList and setMemberList, and each setter strips the other list so that no
 * user stays in both.
 */
package com.velravex.bim.view.fragment.home;

import android.os.Bundle;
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
import com.velravex.bim.contract.home.EditProjectContract;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.home.EditProjectPresenter;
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

public class EditProjectFragment extends BaseFragment implements EditProjectContract.View {

    private TitleBar tbEditProject;
    private ImageView ivEditProjectCover;
    private EditText etEditProject;
    private EditText etEditProjectNumber;
    private EditText etEditProjectIntroduce;
    private TextView tvEditLeader;
    private TextView tvEditMember;
    private TextView tvEditProjectNameText;
    private TextView tvEditProjectNumberText;
    private TextView tvEditLeaderText;
    private TextView tvEditProjectIntroduceText;
    private TextView tvEditMemberText;
    private TextView tvEditProjectCoverText;
    private RelativeLayout rlEditProjectCoverText;
    private RelativeLayout rlEditProjectNameText;
    private RelativeLayout rlEditProjectNumberText;
    private RelativeLayout rlEditProjectIntroduceText;
    private RelativeLayout rlEditLeaderText;
    private RelativeLayout rlEditMemberText;
    private RelativeLayout rlEditPublicProjectText;
    private Switch tvEditPublicProjectSwitch;
    private TextView tvEditPublicProjectText;
    private Button btnEditConfirm;

    /**
     * Used without a null check in onActivityCreated and the confirm paths, so setPresenter must
     * have been given a non-null presenter before then.
     */
    private EditProjectPresenter mPresenter;
    private View root;
    /**
     * Cover file chosen through setFilePath; null means confirm submits directly with no new cover
     * file instead of compressing one first.
     */
    private File pic = null;
    private String projectId;
    /**
     * JSON strings sent to editProject; first set from the loaded project, then regenerated from
     * the current lists on each confirm when those lists are non-empty.
     */
    private String leaderParam;
    private String memberParam;

    /**
     * Start empty and are replaced by reference, not copied, by getProjectInfoSuccess and the two
     * setters, so later removals act on whatever list was passed in.
     */
    private List<ProjectManagerBean> newPrincipalList = new ArrayList<>();
    private List<ProjectManagerBean> newMemberList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_edit_project, container, false);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key matches the one written by newInstance; getArguments() is only non-null when the
        // fragment was built through that factory.
        projectId = getArguments().getString("projectId");
        mPresenter.getProjectInfo(projectId);
    }

    @Override
    protected void initEvent() {
        ivEditProjectCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLocationPhotoActivity.actionStart(mActivity);
            }
        });
        btnEditConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a new cover, validation and submission happen here; with one, the same
                // checks run later in compressPicSuccess on the compressed file.
                if (pic == null) {

                    // Serialization comes before validation, so even an attempt that fails a later
                    // check has already refreshed the JSON params.
                    if (newPrincipalList.size() != 0) {
                        leaderParam = GsonUtils.toJson(newPrincipalList);
                    }

                    if (newMemberList.size() != 0) {
                        memberParam = GsonUtils.toJson(newMemberList);
                    }

                    if (TextUtils.isEmpty(etEditProject.getText().toString().trim())) {
                        ToastUtils.showLong("请输入项目名称");
                        return;
                    }

                    if (newPrincipalList.size() == 0) {
                        ToastUtils.showLong("请选择项目负责人");
                        return;
                    }

                    if (newMemberList.size() == 0) {
                        ToastUtils.showLong("请选择项目成员");
                        return;
                    }

                    if (TextUtils.isEmpty(etEditProjectNumber.getText().toString().trim())) {
                        ToastUtils.showLong("请输入项目编号");
                        return;
                    }

                    if (TextUtils.isEmpty(etEditProjectIntroduce.getText().toString().trim())) {
                        ToastUtils.showLong("请填写项目简介");
                        return;
                    }

                    // The public switch maps to 1 when checked and 0 otherwise, the inverse of how
                    // getProjectInfoSuccess maps the loaded flag onto it.
                    mPresenter.editProject(etEditProject.getText().toString().trim(),
                            pic,
                            etEditProjectNumber.getText().toString().trim(),
                            leaderParam,
                            memberParam,
                            etEditProjectIntroduce.getText().toString().trim(),
                            tvEditPublicProjectSwitch.isChecked() ? 1:0,
                            getResources().getString(R.string.edit_e),
                            projectId);

                } else {
                    if (pic == null) {
                        ToastUtils.showLong("请选择封面图片！");
                        return;
                    }
                    // Submission waits for the presenter to call compressPicSuccess with the
                    // compressed file.
                    mPresenter.compressPic(pic);
                }
            }
        });

        tbEditProject.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        rlEditLeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the picker the current leader list and a request code distinct from the
                // member picker's.
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_PRINCIPAL,newPrincipalList);
            }
        });

        rlEditMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberSelectActivity.actionStart(mActivity, IntentConstants.REQUEST_MEMBER,newMemberList);
            }
        });

    }

    @Override
    protected void findView() {
        tvEditPublicProjectSwitch = root.findViewById(R.id.tv_edit_publicProject_switch);
        tvEditLeaderText = root.findViewById(R.id.tv_edit_leader_text);
        tvEditProjectNameText = root.findViewById(R.id.tv_edit_projectName_text);
        tvEditMemberText = root.findViewById(R.id.tv_edit_member_text);
        tvEditProjectIntroduceText = root.findViewById(R.id.tv_edit_projectIntroduce_text);
        etEditProject = root.findViewById(R.id.et_edit_project);
        tvEditProjectCoverText = root.findViewById(R.id.tv_edit_projectCover_text);
        rlEditProjectNameText = root.findViewById(R.id.rl_edit_projectName_text);
        tvEditLeader = root.findViewById(R.id.tv_edit_leader);
        rlEditProjectNumberText = root.findViewById(R.id.rl_edit_projectNumber_text);
        tvEditPublicProjectText = root.findViewById(R.id.tv_edit_publicProject_text);
        tvEditProjectNumberText = root.findViewById(R.id.tv_edit_projectNumber_text);
        rlEditPublicProjectText = root.findViewById(R.id.rl_edit_publicProject_text);
        rlEditProjectCoverText = root.findViewById(R.id.rl_edit_projectCover_text);
        etEditProjectIntroduce = root.findViewById(R.id.et_edit_projectIntroduce);
        rlEditLeaderText = root.findViewById(R.id.rl_edit_leader_text);
        btnEditConfirm = root.findViewById(R.id.btn_edit_confirm);
        tbEditProject = root.findViewById(R.id.tb_edit_project);
        tvEditMember = root.findViewById(R.id.tv_edit_member);
        rlEditProjectIntroduceText = root.findViewById(R.id.rl_edit_projectIntroduce_text);
        etEditProjectNumber = root.findViewById(R.id.et_edit_projectNumber);
        rlEditMemberText = root.findViewById(R.id.rl_edit_member_text);
        ivEditProjectCover = root.findViewById(R.id.iv_edit_projectCover);
    }

    @Override
    public void setPresenter(EditProjectPresenter presenter) {
        // A null argument is ignored, so any presenter set earlier stays in place.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * Builds the fragment with projectId in its arguments, which onActivityCreated later reads to
     * load the project.
     */
    public static EditProjectFragment newInstance(String projectId){
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        EditProjectFragment projectFragment = new EditProjectFragment();
        projectFragment.setArguments(bundle);
        return projectFragment;
    }

    @Override
    public void requestError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void editProjectSuccess() {
        ToastUtils.showShort(mActivity.getResources().getString(R.string.update_success));
        // Closes the host activity once the update is confirmed.
        mActivity.finish();
    }

    @Override
    public void getProjectInfoSuccess(String newProjectName, String leaderNames, String memberNames,
                                      String newNumber,int newPublicFlag, String newIntroduce, String newCoverUrl,
                                      String leaderBeans, String memberBeans,List<ProjectManagerBean> newPrincipalList, List<ProjectManagerBean> newMemberList) {
        // Keeps the server's JSON forms of leaders and members as the params, and adopts the
        // presenter's lists by reference as the editable selections.
        this.leaderParam = leaderBeans;
        this.memberParam = memberBeans;
        this.newPrincipalList = newPrincipalList;
        this.newMemberList = newMemberList;
        tvEditLeader.setText(leaderNames);
        etEditProject.setText(newProjectName);
        tvEditMember.setText(memberNames);
        etEditProjectNumber.setText(newNumber);

        etEditProjectIntroduce.setText(newIntroduce);

        // With no cover URL the image view keeps whatever the layout shows.
        if (!TextUtils.isEmpty(newCoverUrl)) {
            GlideUtils.loadImageView(mActivity, newCoverUrl, ivEditProjectCover);
        }
        // Only 0 leaves the switch off; any other value turns it on.
        if (newPublicFlag == 0) {
            tvEditPublicProjectSwitch.setChecked(false);
        } else {
            tvEditPublicProjectSwitch.setChecked(true);
        }
    }

    @Override
    public void compressPicSuccess(File compressedImageFile) {
        if (newPrincipalList.size() != 0) {
            leaderParam = GsonUtils.toJson(newPrincipalList);
        }

        if (newMemberList.size() != 0) {
            memberParam = GsonUtils.toJson(newMemberList);
        }

        if (TextUtils.isEmpty(etEditProject.getText().toString().trim())) {
            ToastUtils.showLong("请输入项目名称");
            return;
        }

        if (newPrincipalList.size() == 0) {
            ToastUtils.showLong("请选择项目负责人");
            return;
        }

        if (newMemberList.size() == 0) {
            ToastUtils.showLong("请选择项目成员");
            return;
        }

        if (TextUtils.isEmpty(etEditProjectNumber.getText().toString().trim())) {
            ToastUtils.showLong("请输入项目编号");
            return;
        }

        if (TextUtils.isEmpty(etEditProjectIntroduce.getText().toString().trim())) {
            ToastUtils.showLong("请填写项目简介");
            return;
        }

        mPresenter.editProject(etEditProject.getText().toString().trim(),
                compressedImageFile,
                etEditProjectNumber.getText().toString().trim(),
                leaderParam,
                memberParam,
                etEditProjectIntroduce.getText().toString().trim(),
                tvEditPublicProjectSwitch.isChecked() ? 1:0,
                getResources().getString(R.string.edit_e),
                projectId);
    }

    /**
     * Null or empty clears pic, so the next confirm skips compression; a non-empty path sets pic
     * and previews the image center-cropped.
     */
    public void setFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            pic = new File(filePath);
            ivEditProjectCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImageView(mActivity, filePath, ivEditProjectCover);
        } else {
            pic = null;
        }
    }

    public void setPrincipalList(List<ProjectManagerBean> newPrincipalList) {
        // Takes the new leader list, then removes from the member list every member whose userId
        // matches any leader, so a user just made leader is no longer a member.
        this.newPrincipalList = newPrincipalList;
        if (newMemberList.size() != 0) {
            for (int i = 0; i < this.newPrincipalList.size(); i++) {
                // The copy is used only to read the userId for the comparison below.
                ProjectManagerBean leader =
                        new ProjectManagerBean(this.newPrincipalList.get(i).getUserId(),
                                this.newPrincipalList.get(i).getUsername(),
                                this.newPrincipalList.get(i).getMobile(),
                                this.newPrincipalList.get(i).getEmail(),
                                this.newPrincipalList.get(i).getFullName(),
                                this.newPrincipalList.get(i).getNickName(),
                                this.newPrincipalList.get(i).getAvatar());
                Iterator<ProjectManagerBean> iterator = newMemberList.iterator();
                // Removes through the iterator so that deleting during the walk does not break the
                // iteration.
                while (iterator.hasNext()) {
                    if (iterator.next().getUserId().equals(leader.getUserId())) {
                        iterator.remove();
                    }
                }
            }
        }
        // With one leader the label is just that nickname; with several each name is followed by a
        // comma, so leaders A and B give "A,B,". An empty list gives an empty label.
        String leaderName = "";
        for (int i = 0; i < this.newPrincipalList.size(); i++) {
            if (this.newPrincipalList.size() == 1) {
                leaderName = this.newPrincipalList.get(i).getNickName();
            } else {
                leaderName = leaderName + this.newPrincipalList.get(i).getNickName() + ",";
            }
        }
        tvEditLeader.setText(leaderName);


        // Members are re-rendered too, because the removal above may have changed the member list.
        String memberNames = "";
        for (int i = 0; i < newMemberList.size(); i++) {
            if (newMemberList.size() == 1) {
                memberNames = newMemberList.get(i).getNickName();
            } else {
                memberNames = memberNames + newMemberList.get(i).getNickName() + ",";
            }
        }
        tvEditMember.setText(memberNames);
    }

    public void setMemberList(List<ProjectManagerBean> newMemberList) {
        // Mirror of setPrincipalList: takes the new member list and removes from the leader list
        // anyone whose userId is now a member, so the most recent selection decides a user's role.
        this.newMemberList = newMemberList;
        if (newPrincipalList.size() != 0) {
            for (int i = 0; i < this.newMemberList.size(); i++) {
                ProjectManagerBean member =
                        new ProjectManagerBean(this.newMemberList.get(i).getUserId(),
                                this.newMemberList.get(i).getUsername(),
                                this.newMemberList.get(i).getMobile(),
                                this.newMemberList.get(i).getEmail(),
                                this.newMemberList.get(i).getFullName(),
                                this.newMemberList.get(i).getNickName(),
                                this.newMemberList.get(i).getAvatar());

                Iterator<ProjectManagerBean> iterator = newPrincipalList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getUserId().equals(member.getUserId())) {
                        iterator.remove();
                    }
                }
            }
        }


        // Leaders are re-rendered because the removal may have shrunk the leader list; the join
        // follows the same rule as setPrincipalList, so leader A alone shows "A", and leaders A
        // and B show "A,B,".
        String leaderName = "";
        for (int i = 0; i < newPrincipalList.size(); i++) {
            if (newPrincipalList.size() == 1) {
                leaderName = newPrincipalList.get(i).getNickName();
            } else {
                leaderName = leaderName + newPrincipalList.get(i).getNickName() + ",";
            }
        }
        tvEditLeader.setText(leaderName);







        // Member label uses the same join: a single name has no comma, and several names each have
        // a trailing comma.
        String memberNames = "";
        for (int i = 0; i < newMemberList.size(); i++) {
            if (newMemberList.size() == 1) {
                memberNames = newMemberList.get(i).getNickName();
            } else {
                memberNames = memberNames + newMemberList.get(i).getNickName() + ",";
            }
        }
        tvEditMember.setText(memberNames);
    }
}
