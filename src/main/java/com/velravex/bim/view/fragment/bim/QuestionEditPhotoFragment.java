/*
 * Lets the user draw over a photo and save the result. newInstance puts the photo path in the
 * arguments, and each onResume decodes that file, rotates it by 90 degrees and sets it as the
 * PaletteView background. The colour buttons change the pen colour, the pen and rubber buttons
 * switch the drawing mode, and clear and undo act on the canvas. The right title-bar button builds
 * a bitmap from the PaletteView, writes it to a timestamp-named file in the picture cache, and
 * posts the path as a BimQuestionEditPhotoMessageBean on EventBus before closing the activity. The
 * presenter is only stored and started; its two callbacks do nothing.
 */
package com.velravex.bim.view.fragment.bim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.common.Constants;
import com.velravex.bim.contract.bim.QuestionEditPhotoContract;
import com.velravex.bim.net.bean.bim.BimQuestionEditPhotoMessageBean;
import com.velravex.bim.presenter.bim.QuestionEditPhotoPresenter;
import com.velravex.bim.util.PhotoBitmapUtil;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.widget.PaletteView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 问题详情编辑图片
 */

public class QuestionEditPhotoFragment extends BaseFragment implements QuestionEditPhotoContract.View {

    private View root;
    private TitleBar tbQuestionEditPhoto;

    private View ibQuestionEditPhotoYellow;
    private View ibQuestionEditPhotoPink;
    private View ibQuestionEditPhotoRed;
    private View ibQuestionEditPhotoBlue;
    private View ibQuestionEditPhotoGreen;
    private ImageButton ibQuestionEditPhotoPen;
    private ImageButton ibQuestionEditPhotoRubber;
    private ImageButton ibQuestionEditPhotoClear;
    private ImageButton ibQuestionEditPhotoUndo;
    private LinearLayout rlQuestionEditPhotoPanel;
    private PaletteView pvQuestionEditPhoto;
    private QuestionEditPhotoPresenter mPresenter;
    /**
     * 图片路径
     */
    private String path;

    /**
     * Each colour button only changes the pen colour; it does not switch the mode, so after
     * choosing a colour in eraser mode the rubber stays active until the pen button is tapped.
     */
    @Override
    protected void initEvent() {
        //点击粉色
        ibQuestionEditPhotoPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.pink_edit_photo));
            }
        });
        //点击黄色
        ibQuestionEditPhotoYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.yellow_edit_photo));
            }
        });
        //点击蓝色
        ibQuestionEditPhotoBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.blue_edit_photo));
            }
        });
        //点击绿色
        ibQuestionEditPhotoGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.green_edit_photo));
            }
        });
        //点击红色
        ibQuestionEditPhotoRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.red_edit_photo));
            }
        });
        //点击画笔
        ibQuestionEditPhotoPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setMode(PaletteView.Mode.DRAW);
            }
        });
        //点击橡皮
        ibQuestionEditPhotoRubber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.setMode(PaletteView.Mode.ERASER);
            }
        });
        //点击清除
        ibQuestionEditPhotoClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.clear();
            }
        });
        //点击撤销
        ibQuestionEditPhotoUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvQuestionEditPhoto.undo();
            }
        });
        //当前appbar点击监听
        tbQuestionEditPhoto.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {//左边按钮
                mActivity.finish();
            }

            @Override
            public void onTitleClick(View v) {//标题

            }

            @Override
            public void onRightClick(View v) {
                Bitmap bitmap = pvQuestionEditPhoto.buildBitmap();
                // The file name is the millisecond clock plus the extension from
                // R.string.jpg_string, so each save writes a new file rather than overwriting an
                // earlier one.
                String filePath = Constants.PIC_CACHE_PATH + System.currentTimeMillis() + "."
                        + getString(R.string.jpg_string);
                //保存
                boolean saved = PhotoBitmapUtil.saveBitmap2file(bitmap, filePath);
                // If saving fails nothing further happens: the editor stays open, no event is
                // posted, and the bitmap is not recycled, so the user can retry.
                if (saved) {
                    // Only the file path travels in the event, so receivers read the saved file
                    // and never touch the bitmap recycled just below.
                    EventBus.getDefault().post(new BimQuestionEditPhotoMessageBean(filePath));
                    mActivity.finish();
                    //释放内存
                    bitmap.recycle();
                }
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_question_edit_photo_layout, container, false);
        return root;
    }

    @Override
    protected void findView() {
        tbQuestionEditPhoto = root.findViewById(R.id.tb_question_edit_photo);
        ibQuestionEditPhotoYellow = root.findViewById(R.id.ib_question_edit_photo_yellow);
        ibQuestionEditPhotoPink = root.findViewById(R.id.ib_question_edit_photo_pink);
        ibQuestionEditPhotoRed = root.findViewById(R.id.ib_question_edit_photo_red);
        ibQuestionEditPhotoPen = root.findViewById(R.id.ib_question_edit_photo_pen);
        pvQuestionEditPhoto = root.findViewById(R.id.pv_question_edit_photo);
        rlQuestionEditPhotoPanel = root.findViewById(R.id.rl_question_edit_photo_panel);
        ibQuestionEditPhotoClear = root.findViewById(R.id.ib_question_edit_photo_clear);
        ibQuestionEditPhotoRubber = root.findViewById(R.id.ib_question_edit_photo_rubber);
        ibQuestionEditPhotoGreen = root.findViewById(R.id.ib_question_edit_photo_green);
        ibQuestionEditPhotoUndo = root.findViewById(R.id.ib_question_edit_photo_undo);
        ibQuestionEditPhotoBlue = root.findViewById(R.id.ib_question_edit_photo_blue);

        // Red is set here as the starting pen colour, before any colour button is tapped; it is
        // the same colour the red button selects.
        pvQuestionEditPhoto.setPenColor(getResources().getColor(R.color.red_edit_photo));
    }

    @Override
    public void setPresenter(QuestionEditPhotoPresenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消eventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置背景
        path = getArguments().getString("questionPhotoPath", "");
        //旋转
        Bitmap bitmap = PhotoBitmapUtil.rotaingImageView(90, BitmapFactory.decodeFile(path));
        // The rotated photo becomes the view's background rather than being drawn into the
        // palette, so it sits under the strokes.
        pvQuestionEditPhoto.setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * 问题编辑图片
     *
     * @param path
     * @return
     */
    public static QuestionEditPhotoFragment newInstance(String path) {
        // The key "questionPhotoPath" must match the one onResume reads back.
        Bundle bundle = new Bundle();
        bundle.putString("questionPhotoPath", path);
        QuestionEditPhotoFragment fragment = new QuestionEditPhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void compressPicSuccess(File file) {

    }

    @Override
    public void requestError(String msg) {

    }
}
