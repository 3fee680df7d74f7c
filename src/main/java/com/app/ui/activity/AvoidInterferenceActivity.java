/*
 * Shows five do-not-disturb switches for incoming letters and an optional question-and-answer
 * picker, and sends each change to the server. Each switch maps to a SetDisturbStateRequest type:
 * 1 greeting letters, 2 no avatar, 3 other province, 4 large age gap, 5 no identity check, with
 * open flag 1 or 0. The activity is the callback for every request, and onSuccess branches on
 * apiName or response class to cache templates, save the QA config, write the disturb config,
 * filter unread mail or post refresh events. Turning the last enabled switch off needs
 * confirmation, and some switches check identity or photo count before a request is sent. The QA
 * views show only when the server QA config is on and the greeting-letter switch is open.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.ChangeInfoEvent;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.DisturbCfg;
import com.app.model.Image;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.User;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQARequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.SwitchView;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 免打扰
 */
public class AvoidInterferenceActivity extends YYBaseActivity implements NewHttpResponeCallBack {

    /**
     * 陌生女性信箱(打招呼信件)
     */
    private SwitchView helloLetter;
    /**
     * 不看无头像信件
     */
    private SwitchView noHeadImg;
    /**
     * 不看异地信件
     */
    private SwitchView diffProvinces;
    /**
     * 不看年龄差距大信件
     */
    private SwitchView noConformAge;
    /**
     * 不看没有身份认证信件
     */
    private SwitchView noVerifyIdentity;
    /**
     * These four views, together with three divider lines, make up the QA section that
     * setQALayoutIsVisible shows or hides as one group.
     */
    private TextView disturbQAHintLayout;
    private LinearLayout disturbQATypeHintLayout;
    /**
     * Holds the chosen question; its text is matched against template questions to find
     * currTypePosition and is sent as the question in setQA.
     */
    private TextView qATypeSelectTextView;
    private LinearLayout disturbQAContentHintLayout;

    /**
     * Holds the chosen answer; its text is compared with beforeQAContentSelect and the placeholder
     * string to decide whether setQA is sent.
     */
    private TextView qAContentSelectTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up the switches and QA views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avoid_interference_layout);
        // Starts as the placeholder text; init replaces it with the saved answer if there is one,
        // so an unchanged answer is not sent again.
        beforeQAContentSelect=getResources().getString(R.string.setting_lover_woman_modify_please_select);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarFragment.setTitleName(R.string.setting_avodi_interference);
        // The cached template list in the application is reused when it is present and non-empty;
        // otherwise it is fetched and stored when the "/setting/getQaTemplate" reply reaches
        // onSuccess. Calling isShowQA here also loads mQaCfg before init uses it.
        if(isShowQA()) {
            getQaTemplateResponse = YYApplication.getInstance().getmGetQaTemplateResponse();
            if (getQaTemplateResponse==null||getQaTemplateResponse.getListTemplate()==null||getQaTemplateResponse.getListTemplate().size()==0) {
                RequestApiData.getInstance().getQaTemplate(GetQaTemplateResponse.class, this);
            }
        }
        // Must run after getQaTemplateResponse is set, because init matches the saved question
        // against those templates.
        init();
    }
    /**
     * 设置QA相关布局是否显示
     */
    private void setQALayoutIsVisible(boolean isOpenHelloLetter){
		// Hidden when QA is off in the config or the greeting switch is closed. Called from init
		// with the stored state and again after each successful disturb change, using the current
		// greeting switch status.
		if(!isShowQA()||!isOpenHelloLetter) {
            disturbQAHintLayout.setVisibility(View.GONE);
            disturbQATypeHintLayout.setVisibility(View.GONE);
            disturbQAContentHintLayout.setVisibility(View.GONE);
            findViewById(R.id.divide_line_1).setVisibility(View.GONE);
            findViewById(R.id.divide_line_2).setVisibility(View.GONE);
            findViewById(R.id.divide_line_3).setVisibility(View.GONE);
        }else{
            disturbQAHintLayout.setVisibility(View.VISIBLE);
            disturbQATypeHintLayout.setVisibility(View.VISIBLE);
            disturbQAContentHintLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_1).setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_2).setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the QA config from the application config on the first call and caches it in mQaCfg.
     * If the config has no QA entry, mQaCfg stays null and each call looks it up again. Returns
     * true only when getIsShowQA is exactly 1, so after a true result callers can rely on mQaCfg
     * not being null.
     */
    private boolean isShowQA() {
        if (mQaCfg==null){
            mQaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
        }
        if(mQaCfg==null||mQaCfg.getIsShowQA()!=1){
            return  false;
        }
        return  true;
    }
    /**
     * Shared with onSuccess, which writes the saved question and answer into it after a setQA
     * reply.
     */
    private QACfg mQaCfg;

    /**
     * Dialog items for the question picker. They are built from the template list and rebuilt only
     * when the array is missing or the list has grown past its length.
     */
    private String[] questionArr;
    /**
     * Dialog items for the answer picker, filled from the template at currTypePosition each time
     * the picker is opened.
     */
    private String[] answerArr;
    private GetQaTemplateResponse getQaTemplateResponse;
    /**
     * Index of the chosen question in the template list. It stays 0 when no template matches, so
     * the answer picker then lists the first template's answers.
     */
    private int currTypePosition;
    private String beforeQAContentSelect = "";

    /**
     * Finds the views, restores the saved question and answer, wires both pickers, restores the
     * switch states and then attaches the switch listeners. The statuses are set before any
     * listener of this class is registered, so restoring them cannot run the request code below.
     */
    private void init() {
        helloLetter = (SwitchView) findViewById(R.id.avoid_interference_sv_1);
        noHeadImg = (SwitchView) findViewById(R.id.avoid_interference_sv_2);
        diffProvinces = (SwitchView) findViewById(R.id.avoid_interference_sv_3);
        noConformAge = (SwitchView) findViewById(R.id.avoid_interference_sv_4);
        noVerifyIdentity = (SwitchView) findViewById(R.id.avoid_interference_sv_5);
        disturbQAHintLayout = (TextView) findViewById(R.id.disturb_QA_hint_layout);
        disturbQATypeHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_type_hint_layout);
        qATypeSelectTextView = (TextView) findViewById(R.id.QA_type_select_tv);
        disturbQAContentHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_content_hint_layout);
        qAContentSelectTextView = (TextView) findViewById(R.id.QA_content_select_tv);

        if(isShowQA()){
            // Example: if the saved question equals the third template's question, the loop stops
            // with currTypePosition 2. If nothing matches, the index keeps its default of 0.
            String qaType = mQaCfg.getQuestion();
            if (!StringUtils.isEmpty(qaType)){
                qATypeSelectTextView.setText(qaType);
                if (getQaTemplateResponse!=null&&getQaTemplateResponse.getListTemplate()!=null){
                    ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                    if (templates!=null){
                        int i=0;
                        for (QaTemplate qaTemplate : templates) {
                            String tempQuestion = qaTemplate.getQuestion();
                            if (qaType.equals(tempQuestion)){
                                currTypePosition=i;
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        }
        // Opens the question picker. With no template data it shows a toast and does nothing else.
        qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQaTemplateResponse==null||(getQaTemplateResponse.getListTemplate()==null||
                        getQaTemplateResponse.getListTemplate().size()==0)){
                    Tools.showToast("没有找到问题类型数据");
                    return;
                }
                int size = getQaTemplateResponse.getListTemplate().size();
                // Questions are copied in template order, so a dialog position is also an index
                // into the template list.
                if (questionArr==null||size>questionArr.length){
                    questionArr = new String[size];
                    for(int i=0;i<size;i++){
                        questionArr[i]=getQaTemplateResponse.getListTemplate().get(i).getQuestion();
                    }
                }
                // The chosen position becomes currTypePosition, so the next answer picker shows
                // that template's answers.
                CommonDiaLog dialog = CommonDiaLog.newInstance(13,questionArr, new CommonDiaLog.DialogItemListener() {
                    @Override
                    public void onItemClickListener(int position, String text) {
                        currTypePosition =position;
                        String temp = qATypeSelectTextView.getText().toString();
                        // Choosing a different question resets the answer to the placeholder so an
                        // old answer is not paired with the new question. Re-picking the same
                        // question keeps the answer.
                        if (!text.equals(temp)){
                            qATypeSelectTextView.setText(text);
                            qAContentSelectTextView.setText(getResources().getString(R.string. setting_lover_woman_modify_please_select));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        // The saved answer is shown and also recorded as beforeQAContentSelect, the value that
        // counts as unchanged.
        if(isShowQA()){
            String QAContent = mQaCfg.getAnswer();
            if (!StringUtils.isEmpty(QAContent)){
                qAContentSelectTextView.setText(QAContent);
                beforeQAContentSelect=QAContent;
            }
        }
        qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQaTemplateResponse==null||(getQaTemplateResponse.getListTemplate()==null||
                        getQaTemplateResponse.getListTemplate().size()==0)){
                    Tools.showToast("没有找到问题内容数据");
                    return;
                }
                if (qATypeSelectTextView!=null){
                    String temp = qATypeSelectTextView.getText().toString();
                    // Nothing opens until a real question is chosen. Empty text or the
                    // select-prompt string stops here.
                    if (StringUtils.isEmpty(temp)||temp.equals(getResources().getString(R.string.rednquestions_q5_answer_select))){
                        return;
                    }

                    if (getQaTemplateResponse!=null){
                        ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                        // The bounds check keeps a stale currTypePosition from indexing past a
                        // shorter template list.
                        if (templates!=null&&templates.size()>currTypePosition){
                            QaTemplate qaTemplate = templates.get(currTypePosition);
                            if (qaTemplate!=null){
                                ArrayList<String> tempList = qaTemplate.getListAnswer();
                                if (tempList!=null&&tempList.size()>0){
                                    // The answer array is rebuilt whenever the template has another
                                    // number of answers, so it holds only this question's answers.
                                    if (answerArr==null||tempList.size()!=answerArr.length){
                                        answerArr = new String[tempList.size()];
                                    }
                                    for (int i=0;i<tempList.size();i++) {
                                        answerArr[i]=tempList.get(i);
                                    }
                                }
                            }
                        }

                        // On a pick, the text is set first and then read back. setQA is sent only
                        // when the answer is non-empty, differs from beforeQAContentSelect and is
                        // not the placeholder. Example: saved answer "A", picking "A" sends
                        // nothing, and picking "B" sends the current question with "B".
                        CommonDiaLog dialog = CommonDiaLog.newInstance(14,answerArr, new CommonDiaLog.DialogItemListener() {
                            @Override
                            public void onItemClickListener(int position, String text) {
                                qAContentSelectTextView.setText(text);
                                String answer=qAContentSelectTextView.getText().toString();
                                if (StringUtils.isEmpty(answer)||answer.equals(beforeQAContentSelect)){
                                    return;
                                }
                                if (answer.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))){
                                    return;
                                }
                                String question = qATypeSelectTextView.getText().toString();
                                SetQARequest request=new SetQARequest(question,answer);
                                RequestApiData.getInstance().setQA(request, SetQAResponse.class, AvoidInterferenceActivity.this);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }
                }
            }
        });

        // With no disturb config, the switches keep their default state and the QA section's
        // visibility is not set here. The greeting switch state comes from
        // Tools.isOpenHelloLetter, not from this config.
        DisturbCfg config = YYApplication.getInstance().getConfigInfo().getDisturbCfg();
        if (config != null) {
            boolean isOpenHelloLetter = Tools.isOpenHelloLetter();
            helloLetter.setSwitchStatus(isOpenHelloLetter);
            noHeadImg.setSwitchStatus(config.getNoHeadImg() == 1);
            diffProvinces.setSwitchStatus(config.getDiffProvinces() == 1);
            noConformAge.setSwitchStatus(config.getNoConformAge() == 1);
            noVerifyIdentity.setSwitchStatus(config.getNoVerifyIdentity() == 1);
            setQALayoutIsVisible(isOpenHelloLetter);
        }

        // Greeting-letter switch, request type 1.
        helloLetter.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {

                if (!isOpen) {//未身份认证时弹出身份认证提示
                    User userInfo = YYApplication.getInstance().getCurrentUser();
                    if (userInfo != null && userInfo.getIsVerifyIdentity() == 0) {
                        showIdentityAuthDialog(userInfo);
                        // The switch is forced back on and no request is sent, so the shown state
                        // stays as it was before the tap.
                        helloLetter.setSwitchStatus(true);
                    } else {

                        // Returns true when every switch is now off. The close request is then
                        // sent from the confirmation dialog's OK button instead of here, so it is
                        // sent only once.
                        boolean isAllCancelDialog = showAllCancelDialog(helloLetter);
                        if (!isAllCancelDialog) {
                            //设置免打扰陌生女性信箱(打招呼信件)
                            RequestApiData.getInstance().setDisturbState
                                    (new SetDisturbStateRequest(1,
                                            0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                        }
                    }

                } else { //设置免打扰陌生女性信箱(打招呼信件)
                    RequestApiData.getInstance().setDisturbState
                            (new SetDisturbStateRequest(1,
                                    1), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                }
            }
        });

        // No-avatar switch, request type 2. Closing it has no precondition, but opening it needs
        // at least three photos.
        noHeadImg.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    boolean isAllCancelDialog = showAllCancelDialog(noHeadImg);///设置免打扰 无头像信件
                    if (!isAllCancelDialog) {
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(2,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                } else {
                    User userInfo = YYApplication.getInstance().getCurrentUser();
                    if (userInfo != null) {
                        // With fewer than three photos, an upload prompt is shown and the switch
                        // reverts to off. A successful upload does not reopen it, so the user must
                        // toggle it again. If there is no current user, nothing is sent and the
                        // switch stays on.
                        if (userInfo.getListImage() != null && userInfo.getListImage().size() >= 3) {
                            //设置免打扰 无头像信件
                            RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(2,
                                        1), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                        } else {
                            ///照片不足3张，弹窗提示上传照片
                            readLocationImageDialog(userInfo);
                            noHeadImg.setSwitchStatus(false);
                        }
                    }
                }
            }
        });

        // Other-province switch, request type 3. Neither direction has a precondition besides the
        // all-off check when closing.
        diffProvinces.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    boolean isAllCancelDialog = showAllCancelDialog(diffProvinces);///设置免打扰 异地信件
                    if (!isAllCancelDialog) {
                        //调用设置免打扰 异地信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(3,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                } else {
                    ///设置免打扰异地信件
                    RequestApiData.getInstance().setDisturbState
                        (new SetDisturbStateRequest(3,
                                1), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                }
            }
        });

        // Large-age-gap switch, request type 4, handled the same way as type 3.
        noConformAge.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {///弹框选择全部取消
                    boolean isAllCancelDialog = showAllCancelDialog(noConformAge);
                    if (!isAllCancelDialog) {
                        //调用设置免打扰 年龄差距大的信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(4,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                } else {
                    //调用设置免打扰 年龄差距大的信件接口
                    RequestApiData.getInstance().setDisturbState
                            (new SetDisturbStateRequest(4,
                                    1), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                }
            }
        });

        // No-identity-check switch, request type 5. Unlike the greeting switch, the identity check
        // applies when opening it.
        noVerifyIdentity.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {///弹框选择全部取消
                    boolean isAllCancelDialog = showAllCancelDialog(noVerifyIdentity);
                    if (!isAllCancelDialog) {
                        //调用设置免打扰 没有身份认证信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(5,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                } else {
                    User userInfo = YYApplication.getInstance().getCurrentUser();
                    // An unverified user gets the identity dialog, and the switch reverts to off
                    // without a request.
                    if (userInfo != null && userInfo.getIsVerifyIdentity() == 0) {
                        showIdentityAuthDialog(userInfo);
                        noVerifyIdentity.setSwitchStatus(false);
                    } else {
                        //调用设置免打扰 没有身份认证信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(5,
                                        1), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                }
            }
        });
    }

    /**
     * 照片不足时，弹窗提示上传照片
     *
     * @param userInfo
     */
    private void readLocationImageDialog(final User userInfo) {
        // Prompts for a photo. OK opens the single-picture picker, and the picked file is uploaded
        // with UploadImgRequest type 2 through its own inline callback, so the activity's
        // onSuccess never sees it.
        CommonDiaLog dialog = CommonDiaLog.newInstance(1,
                new String[]{getResources().getString(R.string.str_youyuan_dialog_title),
                        getResources().getString(R.string.avoid_interference_item_2_dialog_text),
                        "", getResources().getString(R.string.avoid_interference_upload_image_yes),
                        getResources().getString(R.string.avoid_interference_upload_image_no)},
                new CommonDiaLog.DialogListener() {

                    @Override
                    public void onClickOk() {
                        showInsertSinglePictureDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
                            @Override
                            public void onAddImageFinish(String path, Bitmap bitmap) {
                                // Needs a non-empty picked path and the user captured when the
                                // dialog was built. Otherwise nothing is uploaded.
                                if (!StringUtils.isEmpty(path) && userInfo != null) {
                                    // The file name from the path is passed as the request's
                                    // suffix argument.
                                    String imageSuffix = FileUtils.getFileName(path);
                                    InputStream input;
                                    try {
                                        input = new FileInputStream(new File(path));
                                        UploadImgRequest request = new UploadImgRequest(2, input, imageSuffix);
                                        RequestApiData.getInstance().uploadImg(request, UploadImgResponse.class,
                                                new NewHttpResponeCallBack() {
                                                    @Override
                                                    public void onResponeStart(String apiName) {
                                                        showLoadingDialog("正在加载中...");
                                                    }

                                                    @Override
                                                    public void onLoading(String apiName, long count, long current) {

                                                    }

                                                    @Override
                                                    public void onSuccess(String apiName, Object object) {
                                                        // On a reply with an image, the image becomes the
                                                        // user's avatar only when the user has none or its
                                                        // thumbnail fails Tools.hasPortrait. It is always
                                                        // inserted at the front of the photo list, and
                                                        // ChangeInfoEvent tells other screens the profile
                                                        // changed.
                                                        if (object != null && object instanceof UploadImgResponse) {
                                                            final UploadImgResponse uploadInfo = (UploadImgResponse) object;
                                                            if (uploadInfo != null && uploadInfo.getImage() != null) {
                                                                Image image = uploadInfo.getImage();
                                                                if (image != null) {
                                                                    User user = YYApplication.getInstance().getCurrentUser();
                                                                    if (user != null) {
                                                                        Image img = user.getImage();
                                                                        if (img == null || !Tools.hasPortrait(img.getThumbnailUrl())) {
                                                                            user.setImage(image);
                                                                        }

                                                                        List<Image> listImage = user.getListImage();
                                                                        if (listImage != null) {
                                                                            // The list is written back through getCurrentUser
                                                                            // again. If the user has no list yet, a new one
                                                                            // holding only this image is set.
                                                                            listImage.add(0, image);
                                                                            YYApplication.getInstance().getCurrentUser().setListImage(listImage);
                                                                        } else {
                                                                            ArrayList<Image> list = new ArrayList<>();
                                                                            list.add(0, image);
                                                                            YYApplication.getInstance().getCurrentUser().setListImage(list);
                                                                        }
                                                                    }
                                                                    Tools.showToast("上传成功");
                                                                    EventBusHelper.getDefault().post(new ChangeInfoEvent(true, false));
                                                                } else {
                                                                    Tools.showToast("上传失败");
                                                                }
                                                            }
                                                        }
                                                        // The loading dialog from onResponeStart is
                                                        // dismissed on both the success path and the failure
                                                        // path.
                                                        dismissLoadingDialog();
                                                    }

                                                    @Override
                                                    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                                                        if (!StringUtils.isEmpty(strMsg)) {
                                                            Tools.showToast(strMsg);
                                                        } else {
                                                            Tools.showToast("加载失败");
                                                        }
                                                        dismissLoadingDialog();
                                                    }
                                                });
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onClickCancal() {


                    }
                });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * @param currectSwitchView
     * @Description 判断是否show弹框
     */
    private boolean showAllCancelDialog(final SwitchView currectSwitchView) {
        // Runs after a switch has already turned off, so its status reads false. When all five
        // statuses are false, a confirmation is shown and the method returns true. Otherwise it
        // returns false and the caller sends the close request itself. Example: only diffProvinces
        // is on and the user turns it off, so the dialog appears and OK sends type 3 with open 0.
        boolean isShow = true;
        if (!helloLetter.getSwitchStatus() && !noHeadImg.getSwitchStatus()
                && !diffProvinces.getSwitchStatus() && !noConformAge.getSwitchStatus()
                && !noVerifyIdentity.getSwitchStatus()) {
            CommonDiaLog dialog = CommonDiaLog.newInstance(2,
                    new String[]{getResources().getString(R.string.str_youyuan_dialog_title),
                            getResources().getString(R.string.avoid_interference_all_cancel_dialog_text),}
                    , new CommonDiaLog.DialogListener() {
                @Override
                public void onClickOk() {
                    // Identity comparison picks the request type for the switch passed in, using
                    // the same type numbers as the switch listeners.
                    if (currectSwitchView == noConformAge) {
                        //调用设置免打扰 年龄差距大的信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(4,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    } else if (currectSwitchView == diffProvinces) {//调用设置免打扰 异地信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(3,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    } else if (currectSwitchView == noVerifyIdentity) {//调用设置免打扰 没有身份认证信件接口
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(5,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    } else if (currectSwitchView == helloLetter) {
                        //设置免打扰陌生女性信箱(打招呼信件)
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(1,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);

                    } else if (currectSwitchView == noHeadImg) {
                        //设置免打扰 无头像信件
                        RequestApiData.getInstance().setDisturbState
                                (new SetDisturbStateRequest(2,
                                        0), SetDisturbStateResponse.class, AvoidInterferenceActivity.this);
                    }
                }

                @Override
                public void onClickCancal() {
                    // Cancel only turns the switch back on. No request was sent, so the server
                    // state is unchanged.
                    currectSwitchView.setSwitchStatus(true);
                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            isShow = false;
        }
        return isShow;
    }

    /**
     * 身份认证提示弹框
     */
    private void showIdentityAuthDialog(final User userInfo) {

        // Shown when identity verification is required. Closing it does not change any switch, so
        // the user must toggle again after verifying.
        CommonDiaLog dialog = CommonDiaLog.newInstance(1,
                new String[]{getResources().getString(R.string.str_youyuan_dialog_title),
                        getResources().getString(R.string.avoid_interference_item_1_dialog_text),
                        "",
                        getResources().getString(R.string.avoid_interference_verification_dialog_yes),
                        getResources().getString(R.string.str_cancel)},
                new CommonDiaLog.DialogListener() {
                    @Override
                    public void onClickOk() {
                        // Goes straight to IdentityAuthActivity only when the user has a non-empty
                        // mobile, a non-empty avatar thumbnail URL and an info level of at least
                        // 80. Missing any one of these goes to IdtentityAuthBeforeActivity.
                        if (userInfo != null && userInfo.getMobile() != null && !userInfo.getMobile().equals("")
                                && userInfo.getImage() != null && userInfo.getImage().getThumbnailUrl() != null
                                && !"".equals(userInfo.getImage().getThumbnailUrl()) && userInfo.getInfoLevel() >= 80) {//跳转到身份认证页面
                            Intent intent = new Intent(getApplicationContext(), IdentityAuthActivity.class);
                            startActivity(intent);
                        } else {//跳转到身份认证之前
                            Intent intent = new Intent(getApplicationContext(), IdtentityAuthBeforeActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onClickCancal() {

                    }
                });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    //是否已经更新
    private boolean isSetDisturb = false;

    @Override
    public void onResponeStart(String apiName) {
        // The blocking dialog is shown only for disturb requests. The back-cancel listener is
        // still attached to whatever loading dialog exists, but it cancels only setDisturbState
        // tasks.
        if ("/setting/setDisturbState".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/setDisturbState".equals(apiName)) {
                        // Pressing back on the loading dialog removes the pending setDisturbState
                        // task registered for this activity.
                        RequestApiData.getInstance().removeAsyncTask(AvoidInterferenceActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // Dismissed first for every reply. No loading dialog is shown for the template and QA
        // requests in onResponeStart.
        dismissLoadingDialog();
        // The template reply is cached in the application for later screens. currTypePosition is
        // then re-matched against the shown question unless it is empty or the placeholder. The
        // return only ends the loop early.
        if("/setting/getQaTemplate".equals(apiName)){
            if (object instanceof  GetQaTemplateResponse){
                getQaTemplateResponse = (GetQaTemplateResponse)object;
                YYApplication.getInstance().setmGetQaTemplateResponse(getQaTemplateResponse);
                String qaType=qATypeSelectTextView.getText().toString();
                if (!StringUtils.isEmpty(qaType)&&!qaType.equals(getResources().getString(R.string. setting_lover_woman_modify_please_select))){
                    ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                    if (templates!=null){
                        int i=0;
                        for (QaTemplate qaTemplate : templates) {
                            String tempQuestion = qaTemplate.getQuestion();
                            if (qaType.equals(tempQuestion)){
                                currTypePosition=i;
                                return;
                            }
                            i++;
                        }
                    }
                }
            }
        }else if("/setting/setQA".equals(apiName)){
            // The saved values are read from the views, not from the request. They are written
            // into mQaCfg and back into the application config, and if mQaCfg is null, null is
            // stored.
            String answer = qAContentSelectTextView.getText().toString();
            String question = qATypeSelectTextView.getText().toString();
            if (mQaCfg!=null){
                mQaCfg.setAnswer(answer);
                mQaCfg.setQuestion(question);
            }
            YYApplication.getInstance().getConfigInfo().setQaCfg(mQaCfg);
        }else if (object instanceof SetDisturbStateResponse) {
            SetDisturbStateResponse response = (SetDisturbStateResponse) object;
            Tools.showToast(response.getMsg());
            if (response.getIsSucceed() == 1) {
                DisturbCfg cfg = YYApplication.getInstance().getConfigInfo().getDisturbCfg();
                if (cfg == null) {
                    cfg = new DisturbCfg();
                }
                ///设置打开免打扰陌生女性信箱(打招呼信件)，显示QA
                boolean isOpenHelloLetter = helloLetter.getSwitchStatus()?true:false;
                // Opening or closing the greeting switch shows or hides the QA section only after
                // the server accepts the change.
                setQALayoutIsVisible(isOpenHelloLetter);

                // All five statuses are saved, not only the one in the request, and a new
                // DisturbCfg is created if the config had none.
                cfg.setHelloLetter(helloLetter.getSwitchStatus() ? 1 : 0);
                cfg.setNoHeadImg(noHeadImg.getSwitchStatus() ? 1 : 0);
                cfg.setDiffProvinces(diffProvinces.getSwitchStatus() ? 1 : 0);
                cfg.setNoConformAge(noConformAge.getSwitchStatus() ? 1 : 0);
                cfg.setNoVerifyIdentity(noVerifyIdentity.getSwitchStatus() ? 1 : 0);
                YYApplication.getInstance().getConfigInfo().setDisturbCfg(cfg);

                ///打开免陌生信件设置
                if (response.getRequest().getType() == 1 && response.getRequest().getIsOpen() == 1) {
                    EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                } else if (response.getRequest().getType() == 2 && response.getRequest().getIsOpen() == 1) {///打开免头像信件设置
                    YouYuanDb.getInstance().filterUnreadMsgBox(2, null);
                } else if (response.getRequest().getType() == 3 && response.getRequest().getIsOpen() == 1) {///打开免异地信件设置
                    YouYuanDb.getInstance().filterUnreadMsgBox(3, null);
                } else if (response.getRequest().getType() == 4 && response.getRequest().getIsOpen() == 1) {///打开免年龄差距信件设置
                    YouYuanDb.getInstance().filterUnreadMsgBox(4, null);
                } else if (response.getRequest().getType() == 5 && response.getRequest().getIsOpen() == 1) {///打开没有身份认证信件设置
                    YouYuanDb.getInstance().filterUnreadMsgBox(5, null);
                }
                // Makes onDestroy post the advert refresh event.
                isSetDisturb = true;
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // Every failure, including template and QA requests, clears the loading dialog and shows
        // the server message.
        dismissLoadingDialog();
        Tools.showToast(strMsg);
    }

    @Override
    protected boolean canShowHeadMenu() {
        // Returns false only for a current user whose gender is 1. With no user, it returns true.
        boolean isMan = true;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getGender() == 1) {
            isMan = false;
        } else {
            isMan = true;
        }
        return isMan;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The advert refresh event is posted only when the activity was started with the "advert"
        // extra and at least one disturb change succeeded here.
        String from = getIntent().getStringExtra("from");
        if ("advert".equals(from)) {
            if (isSetDisturb) {
                EventBusHelper.getDefault().post(new RefreshMsgBoxAdvertEvent());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on any key press, not only back. It applies the same rules as the answer picker, so
        // an empty, unchanged or placeholder answer falls into the two empty branches and sends
        // nothing.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
             String answer=qAContentSelectTextView.getText().toString();
            if (StringUtils.isEmpty(answer)||answer.equals(beforeQAContentSelect)){

            }else if (answer.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))){

            }else{
                String question = qATypeSelectTextView.getText().toString();
                SetQARequest request=new SetQARequest(question,answer);
                RequestApiData.getInstance().setQA(request, SetQAResponse.class, AvoidInterferenceActivity.this);
            }

        }
        // The key event still goes to the default handling after any setQA request is queued.
        return super.onKeyDown(keyCode, event);
    }
}
