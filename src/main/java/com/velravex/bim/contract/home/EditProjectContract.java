package com.velravex.bim.contract.home;

import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.EditProjectPresenter;
import com.velravex.bim.view.BaseView;

import java.io.File;
import java.util.List;

public interface EditProjectContract {
    interface View extends BaseView<EditProjectPresenter>{
        void requestError(String str);
        /**
         * Eleven positional values. The two ProjectManagerBean lists arrive as leaderList and then
         * userList, so keep that order.
         */
        void getProjectInfoSuccess(String name, String logo, String date, String endDate,
                                   int projectSize, String description, String coordinate,
                                   String userName, String userId, List<ProjectManagerBean> leaderList,
                                   List<ProjectManagerBean> userList);
        void compressPicSuccess(File file);
        void editProjectSuccess();
    }

    interface Presenter extends BasePresenter{
        void getProjectInfo(String projectId);
        void compressPic( File file);
        /**
         * Unlike createProject, the picture file comes before the project name, the project id
         * leads, and there is no address.
         */
        void editProject(String projectId,File picFile,String projectName,String startDate,
                         String endDate,String projectDes,int projectType,
                         String managerMemberId, String memberIds);

    }
}
