/*
 * Prompts a user without a portrait to upload one. OK opens the host activity's crop-image picker,
 * uploads the chosen file, and on success stores the returned image on the current user and its
 * thumbnail URL in preferences. The host activity must be passed through show(manager, context).
 * The activity shows and hides the loading dialog around the upload, because this dialog has
 * already dismissed itself by the time the picker returns. If the dialog is opened with the plain
 * show methods, the OK button does nothing.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 引导没有头像的男用户上传头像
 */
public class ManUploadPortrait extends WidgetBaseDialog {
    /**
     * Set only by show(FragmentManager, Context); it is not kept in the arguments, so it is null
     * after the fragment is recreated.
     */
    private YYBaseActivity mActivity;

    public static ManUploadPortrait newInstance() {
        return new ManUploadPortrait();
    }

    /** context 为选图、上传时显示进度的页面 */
    public void show(FragmentManager manager, Context context) {
        mActivity = (YYBaseActivity) context;
        show(manager, "dialog");
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_upload_portrait_title);
        mMessage.setText(R.string.widget_upload_portrait_text);
        mOk.setText(R.string.widget_upload_now);
    }

    @Override
    protected void onClickOk() {
        if (mActivity == null) {
            return;
        }
        // Captured in a final local so the picker and upload callbacks can keep using the activity
        // after this dialog is gone.
        final YYBaseActivity activity = mActivity;
        activity.showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
            @Override
            public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                // An empty path means nothing was chosen, so no upload starts.
                if (StringUtils.isEmpty(imagePath)) {
                    return;
                }
                try {
                    // FileInputStream throws FileNotFoundException, an IOException, if the file is
                    // missing; that case is only logged and no request is sent.
                    RequestApiData.getInstance().uploadImg(
                            new UploadImgRequest(1, new FileInputStream(new File(imagePath)), FileUtils.getFileExtName(imagePath)),
                            UploadImgResponse.class, new NewHttpResponeCallBack() {
                                @Override
                                public void onResponeStart(String apiName) {
                                    // The loading dialog belongs to the host activity; both
                                    // onSuccess and onFailure hide it again.
                                    activity.showLoadingDialog("上传头像中...");
                                }

                                @Override
                                public void onLoading(String apiName, long count, long current) {
                                }

                                @Override
                                public void onSuccess(String apiName, Object object) {
                                    activity.dismissLoadingDialog();
                                    // A response without an image closes the loading dialog but
                                    // shows no toast and changes nothing.
                                    if (object instanceof UploadImgResponse && ((UploadImgResponse) object).getImage() != null) {
                                        Image image = ((UploadImgResponse) object).getImage();
                                        User user = YYApplication.getInstance().getCurrentUser();
                                        if (user != null) {
                                            user.setImage(image);
                                        }
                                        // The thumbnail URL, not the full image URL, is stored as
                                        // the head URL.
                                        YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
                                        Tools.showToast("上传头像成功");
                                    }
                                }

                                @Override
                                public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                                    activity.dismissLoadingDialog();
                                    // The server's message takes precedence; the fixed text is
                                    // used only when it is empty.
                                    Tools.showToast(StringUtils.isEmpty(strMsg) ? "上传失败" : strMsg);
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
