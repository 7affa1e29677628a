/*
 * Serves the project home screen. The presenter saves the chosen project id and code, fetches the
 * project introduction and pages the recently opened files. The view receives the introduction
 * bean, file rows, praise lists, the praised dynamic id, comment success, the top project list or
 * an error message.
 */
package com.velravex.bim.contract.bim;

import com.velravex.bim.net.bean.bim.DynamicListBean;
import com.velravex.bim.net.bean.bim.PraiseListBean;
import com.velravex.bim.net.bean.bim.ProjectIntroductionBean;
import com.velravex.bim.net.bean.bim.ProjectListTopBean;
import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.bim.BimPresenter;
import com.velravex.bim.view.BaseView;

import java.util.List;

public interface BimContract {
    /**
     * praiseSuccess passes back the dynamic id of the praised entry.
     */
    interface View extends BaseView<BimPresenter> {
        //工程信息获取成功
        void getProjectIntroductionSuccess(ProjectIntroductionBean bean);

        //获取最近打开文件列表成功
        void getRecentlyOpenedFileSuccess(List<DynamicListBean.ListBean> list);

        //获取现场快报点赞列表成功
        void getPraiseSuccess(List<PraiseListBean> list);

        //现场快报点赞成功
        void praiseSuccess(int dynamicId);

        //现场快报评论成功
        void addCommentSuccess();

        //获取项目列表成功
        void getProjectListTopSuccess(List<ProjectListTopBean> beans);

        //请求错误信息
        void requestError(String message);
    }

    /**
     * saveProjectId takes id before code, both Strings, so a swapped call still compiles;
     * loadRecentlyOpenedFile takes page then pageSize, for which
     * Constants.RECENTLY_OPENED_FILE_PAGE_OF_NUMBER gives 10.
     */
    interface Presenter extends BasePresenter {

        //保存选择的projectId和code
        void saveProjectId(String id, String code);

        //获取工程简介
        void getProjectIntroduction();

        //加载最近打开文件列表
        void loadRecentlyOpenedFile(int page, int pageSize);

    }
}
