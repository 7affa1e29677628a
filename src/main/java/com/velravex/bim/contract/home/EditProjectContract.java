/*
 * Project editing contract. The Presenter fetches a project by projectId, takes a picture File,
 * and submits edits through the same nine parameters as
 * CreateProjectContract.Presenter.createProject. The View takes back the project fields, a File, a
 * success call or an error String.
 */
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
         * Eleven positional values. The two ProjectManagerBean lists arrive as principalList and then
         * memberList, so keep that order.
         */
        void getProjectInfoSuccess(String name, String principalNames, String memberNames, String code,
                                   int isPublic, String comments, String picUrl,
                                   String managerListJson, String userListJson, List<ProjectManagerBean> principalList,
                                   List<ProjectManagerBean> memberList);
        /**
         * Receives a File, matching the single File argument of compressPic.
         */
        void compressPicSuccess(File file);
        void editProjectSuccess();
    }

    interface Presenter extends BasePresenter{
        void getProjectInfo(String projectId);
        void compressPic( File file);
        /**
         * isPublic is the only int among the nine. projectManagerJson and userInfoJson are single
         * Strings, and type and projectId close the list.
         */
        void editProject(String projectName,File picFile,String projectCode,String projectManagerJson,
                         String userInfoJson,String comments,int isPublic,
                         String type, String projectId);

    }
}
