/*
 * Records, per project, which original file name a downloaded file was saved under, by writing
 * that name into a small text file.
 */
package com.velravex.bim.presenter.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.DocumentDetailContract;
import com.velravex.bim.model.bim.DocumentDetailModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.util.FileIOUtils;
import com.velravex.bim.util.FileUtils;

import java.io.File;

public class DocumentDetailPresenter extends BasalPresenter implements DocumentDetailContract.Presenter {

    private DocumentDetailContract.View mView;
    private DocumentDetailModel model;

    public DocumentDetailPresenter(RxAppCompatActivity context, DocumentDetailContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        if (model == null) {
            model = new DocumentDetailModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void saveDownLoadFileInfo(String fileName, String originalFileName) {
        // The path is the filename cache path followed by the project id, a separator, then
        // fileName with ".txt". Example: project 42 and file abc give a path ending in 42, a
        // separator and abc.txt, whose content is originalFileName. The file is created first,
        // then written.
        FileUtils.createOrExistsFile(Constants.FILENAME_CACHE_PATH + sharedUtil.getString("projectId","")
                + File.separator + fileName + ".txt");
        FileIOUtils.writeFileFromString(Constants.FILENAME_CACHE_PATH + sharedUtil.getString("projectId","")
                + File.separator + fileName + ".txt", originalFileName);
    }
}
