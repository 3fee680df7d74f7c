/*
 * Lets the user choose a question and an answer from server templates, save them, and then switch
 * on the disturb state. onCreate takes the template list cached in YYApplication, and onCreateView
 * asks the server for a fresh one before init fills the views from the cached QACfg. The question
 * picker stores the chosen index in currTypePosition, and the answer picker reads its answers from
 * that index. Both OK paths end in a setDisturbState call. Its success branch in onSuccess updates
 * the cached DisturbCfg, then either swaps the activity to DisdisturbHelperQaFragment or finishes
 * the activity.
 */
package com.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.DisturbCfg;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQARequest;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 勿扰模式，小秘书设置标签
 */
public class DisdisturbHelperFragment extends Fragment implements NewHttpResponeCallBack {
    /**
     * Cast from getActivity() in onCreate; used to show and dismiss the loading dialog around each
     * request.
     */
    private YYBaseActivity activity;
    private Button mOk;
    private TextView qATypeSelectTextView;
    private TextView qAContentSelectTextView;


    /**
     * questionArr is kept between clicks and rebuilt only as the comment in the question click
     * handler describes; answerArr is rebuilt on every answer click.
     */
    private String[] questionArr;
    private String[] answerArr;
    /**
     * Starts as the application-wide cached copy, which may be null, and is replaced by each
     * getQaTemplate response in onSuccess.
     */
    private GetQaTemplateResponse getQaTemplateResponse;

    private int unreadNum;// 全部未读消息数量
    /**
     * Defaults to 0, so if the saved question is not in the template list, the answer picker
     * offers the first template's answers.
     */
    private int currTypePosition;// 问题类型当前选中的， 在获取选中的问题内容的时候使用
    private int isShowIntercept;// 是否显示QA问题设置 0：不显示 1：显示

    /**
     * Root view inflated in onCreateView; init looks up every child view through it.
     */
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (YYBaseActivity) getActivity();
        // May still be null here if no template fetch has succeeded yet; both picker click
        // handlers check for that and show a toast instead of a list.
        getQaTemplateResponse = YYApplication.getInstance().getmGetQaTemplateResponse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_disdisturb_helper, container, false);
        // The request is sent before init runs, and onSuccess checks qATypeSelectTextView for
        // null, so a reply that comes before the view is assigned is still stored.
        RequestApiData.getInstance().getQaTemplate(GetQaTemplateResponse.class, this);
        init();
        return v;
    }

    private void init() {

        // The header text depends only on Tools.isOpenHelloLetter(): one string resource when it
        // is false, another when it is true.
        boolean isOpenHelloLetter = Tools.isOpenHelloLetter();
        TextView mAdverTiseIv = (TextView) v.findViewById(R.id.advertise_iv);
        if(!isOpenHelloLetter){
            mAdverTiseIv.setText(R.string.srt_disturb_letter_help_title);
        }else{
            mAdverTiseIv.setText(R.string.disturb_QA_content_hint4);
        }

        TextView mUserInfoHint = (TextView) v.findViewById(R.id.setting_userinfo_hint);
        // The drawable's resource id is written into the img src as decimal text, so the
        // ImageGetter below can turn it back into an int with Integer.parseInt.
        String str = "<img src=\"" + R.drawable.hi_icon + "\" />";
        String text = getString(R.string.disturb_QA_content_hint2, str, "<br>", "<br>", "<br>");
        mUserInfoHint.setText(Html.fromHtml(text, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int rId = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(rId);
                // Html.fromHtml draws an image only if its drawable has bounds, so they are set to
                // the drawable's own intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));

        qATypeSelectTextView = (TextView) v.findViewById(R.id.QA_type_select_tv);
        String qaType = "";
        // The saved question and answer come from the cached config. If qaCfg is null, both views
        // keep their layout text and isShowIntercept stays 0.
        QACfg qaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
        if(qaCfg != null){
            qaType = qaCfg.getQuestion();
            if(!StringUtils.isEmpty(qaType)){
                qATypeSelectTextView.setText(qaType);
                if(getQaTemplateResponse != null && getQaTemplateResponse.getListTemplate() != null){
                    ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                    if(templates != null){
                        // Finds the saved question's index by exact string match. For example, a
                        // saved question equal to the third template's question sets
                        // currTypePosition to 2. If nothing matches, the default 0 stays.
                        int i = 0;
                        for (QaTemplate qaTemplate : templates) {
                            String tempQuestion = qaTemplate.getQuestion();
                            if(qaType.equals(tempQuestion)){
                                currTypePosition = i;
                                break;
                            }
                            i++;
                        }
                    }
                }
            }

            isShowIntercept = qaCfg.getIsShowIntercept();
        }

        qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No template list, or an empty one, gives a toast and no dialog.
                if (getQaTemplateResponse == null || (getQaTemplateResponse.getListTemplate() == null || getQaTemplateResponse.getListTemplate().size() == 0)) {
                    Tools.showToast("没有找到问题类型数据");
                } else {
                    int size = getQaTemplateResponse.getListTemplate().size();
                    // The array is built once per template list; fresh templates in onSuccess
                    // clear it, so it is built again from them.
                    if (questionArr == null || size > questionArr.length) {
                        questionArr = new String[size];
                        for (int i = 0; i < size; i++) {
                            questionArr[i] = getQaTemplateResponse.getListTemplate().get(i).getQuestion();
                        }
                    }
                    // The chosen position becomes currTypePosition for the answer picker. Picking
                    // a different question resets the answer text to the please-select string, so
                    // the OK button cannot send an answer that belongs to the old question.
                    CommonDiaLog dialog = CommonDiaLog.newInstance(13, questionArr, new CommonDiaLog.DialogItemListener() {
                        @Override
                        public void onItemClickListener(int position, String text) {
                            currTypePosition = position;
                            String temp = qATypeSelectTextView.getText().toString();
                            if(!text.equals(temp)){
                                qATypeSelectTextView.setText(text);
                                qAContentSelectTextView.setText(getResources().getString(R.string.setting_lover_woman_modify_please_select));
                            }
                        }
                    });
                    dialog.show(getChildFragmentManager(), "dialog");
                }
            }
        });

        qAContentSelectTextView = (TextView) v.findViewById(R.id.QA_content_select_tv);
        if(qaCfg != null){
            String QAContent = qaCfg.getAnswer();
            if(!StringUtils.isEmpty(QAContent)){
                qAContentSelectTextView.setText(QAContent);
            }
        }
        qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getQaTemplateResponse == null || (getQaTemplateResponse.getListTemplate() == null || getQaTemplateResponse.getListTemplate().size() == 0)) {
                    Tools.showToast("没有找到问题内容数据");
                } else {
                    if(qATypeSelectTextView != null){
                        String temp = qATypeSelectTextView.getText().toString();
                        // An answer list is offered only after a question is shown. An empty text,
                        // or one equal to this placeholder string resource, gives a toast instead.
                        if(StringUtils.isEmpty(temp) || temp.equals(getResources().getString(R.string.rednquestions_q5_answer_select))){
                            Tools.showToast("请先选择问题类型");
                        }else{
                            if (getQaTemplateResponse != null) {
                                ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                                // A stale index larger than the list, or a template without
                                // answers, leaves answerArr null, and the picker lists nothing.
                                answerArr = null;
                                if(templates != null && templates.size() > currTypePosition){
                                    QaTemplate qaTemplate = templates.get(currTypePosition);
                                    if(qaTemplate != null){
                                        ArrayList<String> tempList = qaTemplate.getListAnswer();
                                        if(tempList != null && tempList.size() > 0){
                                            // Copies the chosen template's answers into an array
                                            // in the same order as the list.
                                            answerArr = new String[tempList.size()];
                                            for (int i=0; i<tempList.size(); i++) {
                                                answerArr[i] = tempList.get(i);
                                            }
                                        }
                                    }
                                }
                                // answerArr may be null here, as the comment above explains; the
                                // dialog is shown anyway.
                                CommonDiaLog dialog = CommonDiaLog.newInstance(14, answerArr, new CommonDiaLog.DialogItemListener() {
                                    @Override
                                    public void onItemClickListener(int position, String text) {
                                        qAContentSelectTextView.setText(text);
                                    }
                                });
                                dialog.show(getChildFragmentManager(), "dialog");
                            }
                        }
                    }
                }
            }
        });

        mOk = (Button) v.findViewById(R.id.ok);
        mOk.setBackgroundResource(R.drawable.login_shape);
        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String question = qATypeSelectTextView.getText().toString();
                String answer = qAContentSelectTextView.getText().toString();
                // If the answer still equals the please-select string, setQA is skipped and
                // setDisturbState is sent at once. Otherwise setQA is sent, and its success branch
                // in onSuccess sends the same setDisturbState(1, 1) request. Either way the flow
                // ends in the setDisturbState branch.
                if (!getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(answer)) {
                    SetQARequest request = new SetQARequest(question, answer);
                    RequestApiData.getInstance().setQA(request, SetQAResponse.class, DisdisturbHelperFragment.this);
                } else {
                    RequestApiData.getInstance().setDisturbState(new SetDisturbStateRequest(1, 1),
                            SetDisturbStateResponse.class, DisdisturbHelperFragment.this);
                }
            }
        });


    }

    @Override
    public void onResponeStart(String apiName) {
        // A loading message is shown only for these three API names. onSuccess and onFailure both
        // dismiss it first.
        if("/setting/getQaTemplate".equals(apiName)){
            activity.showLoadingDialog("正在加载中...");
        }else if("/setting/setQA".equals(apiName)){
            activity.showLoadingDialog("正在提交中...");
        }else if("/setting/setDisturbState".equals(apiName)){
            activity.showLoadingDialog("正在加载中...");
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The dialog is dismissed for every API name before branching, including names that never
        // showed one.
        activity.dismissLoadingDialog();
        if("/setting/getQaTemplate".equals(apiName)){
            this.getQaTemplateResponse = (GetQaTemplateResponse) object;
            YYApplication.getInstance().setmGetQaTemplateResponse(getQaTemplateResponse);
            // After a new list arrives, the shown question is matched again, because its index may
            // differ. For example, a question at index 2 in the cached list but at index 0 in the
            // fresh one moves currTypePosition to 0. A question not found keeps the old index.
            questionArr = null;
            if (qATypeSelectTextView != null && qATypeSelectTextView.getText() != null && activity != null){
                String qaType = qATypeSelectTextView.getText().toString();
                if(!StringUtils.isEmpty(qaType) && !qaType.equals(activity.getResources().getString(R.string.setting_lover_woman_modify_please_select))){
                    ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
                    if(templates != null){
                        int i = 0;
                        for (QaTemplate qaTemplate : templates) {
                            String tempQuestion = qaTemplate.getQuestion();
                            if(qaType.equals(tempQuestion)){
                                currTypePosition = i;
                                break;
                            }
                            i++;
                        }
                    }
                }
            }

        }else if("/setting/setQA".equals(apiName)){

            // The saved values are read back from the views rather than from the request. The
            // cached QACfg is updated in place, so later screens see the new question and answer
            // without refetching the config.
            String answer = qAContentSelectTextView.getText().toString();
            String question = qATypeSelectTextView.getText().toString();

            QACfg qaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
            if(qaCfg != null){
                qaCfg.setAnswer(answer);
                qaCfg.setQuestion(question);
            }

            YYApplication.getInstance().getConfigInfo().setQaCfg(qaCfg);

            // setQA succeeding leads straight into the same disturb-state request that the OK
            // button sends when no answer is chosen.
            RequestApiData.getInstance().setDisturbState(new SetDisturbStateRequest(1, 1),
                    SetDisturbStateResponse.class, DisdisturbHelperFragment.this);

        }else if("/msg/filterUnread".equals(apiName)){
            // On a successful filterUnread response, the local message box is filtered with type
            // 1. A refresh event is then posted, and the record dialog is shown with unreadNum.
            if(object instanceof FilterUnreadResponse){
                FilterUnreadResponse response = (FilterUnreadResponse) object;
                if(response.getIsSucceed() == 1){
                    YouYuanDb db = YouYuanDb.getInstance();
                    db.filterUnreadMsgBox(1, new YouYuanDb.IFilterOkListener() {
                        @Override
                        public void onFilterOk(int filterCout) {
                            EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                            //刷新上个界面数据
                            showRecordSelectDialog(1, unreadNum);
                        }
                    });
                }
            }
        }else if("/setting/setDisturbState".equals(apiName)){
            if(object instanceof SetDisturbStateResponse){
                SetDisturbStateResponse response = (SetDisturbStateResponse) object;
                // Only a response with isSucceed equal to 1 changes anything. Other replies leave
                // the loading dialog dismissed and the screen unchanged.
                if(response.getIsSucceed() == 1){
                    GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
                    if(configInfoResponse != null){
                        DisturbCfg disturbCfg = configInfoResponse.getDisturbCfg();
                        if(disturbCfg != null){
                            // Marks the hello-letter setting as on in the cached config and posts
                            // a refresh event, so message-box views can redraw from it.
                            disturbCfg.setHelloLetter(1);
                            configInfoResponse.setDisturbCfg(disturbCfg);
                            EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                        }
                    }
                    String question = qATypeSelectTextView.getText().toString();
                    String answer = qAContentSelectTextView.getText().toString();
                    // With intercept display on (1) and no answer chosen, the activity switches to
                    // the QA fragment instead of finishing. The flag is then cleared both here and
                    // in the cached QACfg, so the next save finishes normally. If the host is not
                    // a DisdisturbHelperActivity, this branch does nothing.
                    if(isShowIntercept == 1 && getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(answer)){
                        if(getActivity() instanceof DisdisturbHelperActivity){
                            ((DisdisturbHelperActivity) getActivity()).setChangeTitle("QA问题设置");
                            ((DisdisturbHelperActivity) getActivity()).setContainer(DisdisturbHelperQaFragment.class);
                            isShowIntercept = 0;
                            GetConfigInfoResponse info = YYApplication.getInstance().getConfigInfo();
                            if(info != null){
                                QACfg qaCfg = info.getQaCfg();
                                if(qaCfg != null){
                                    qaCfg.setIsShowIntercept(0);
                                    info.setQaCfg(qaCfg);
                                }
                            }
                        }
                    }else{
                        // Any other case shows a toast and closes the activity.
                        Tools.showToast("保存成功");
                        getActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * 弹出记录选择框
     */
    private void showRecordSelectDialog(final int type, int count) {

        // The count is placed inside a colored font tag, for example a count of 3 gives ...<font
        // color="#eea1c7">3</font>封信！.
        String text = "已经帮你处理了<font color=\"#eea1c7\">" + count + "</font>封信！";
        CommonDiaLog diaLog = CommonDiaLog.newInstance(9,
                new String[]{"友情提示", text, "是否记录你的选择？", "记录当前选择", "不记录"},
                new CommonDiaLog.DialogListener() {
                    @Override
                    public void onClickOk() {
                        // This request uses its own anonymous callback, so its reply never reaches
                        // this fragment's onSuccess. No loading dialog is shown, a failure is
                        // ignored, and only a success toasts and finishes the activity.
                        RequestApiData.getInstance().setDisturbState(new SetDisturbStateRequest(type, 1), SetDisturbStateResponse.class, new NewHttpResponeCallBack() {
                            @Override
                            public void onResponeStart(String apiName) {

                            }

                            @Override
                            public void onLoading(String apiName, long count, long current) {

                            }

                            @Override
                            public void onSuccess(String apiName, Object object) {
                                if (object instanceof SetDisturbStateResponse) {
                                    SetDisturbStateResponse response = (SetDisturbStateResponse) object;
                                    if (response.getIsSucceed() == 1) {
                                        Tools.showToast("保存成功");
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {

                            }
                        });
                        // The cached hello-letter flag is set right after the request is sent,
                        // without waiting for the server reply.
                        GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
                        if(configInfoResponse != null){
                            DisturbCfg disturbCfg = configInfoResponse.getDisturbCfg();
                            if(disturbCfg != null){
                                disturbCfg.setHelloLetter(1);
                                configInfoResponse.setDisturbCfg(disturbCfg);
                            }
                        }

                    }

                    @Override
                    public void onClickCancal() {
                        // Declining closes the activity without sending any request.
                        getActivity().finish();
                    }
                });
        diaLog.show(getChildFragmentManager());
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo,
                          String strMsg) {
        // Every API failure, whatever its name, dismisses the loading dialog and shows the
        // server's message as a toast.
        activity.dismissLoadingDialog();
        Tools.showToast(strMsg);
    }
}
