/*
 * Walks the user through up to five registration questions and sends each chosen answer to the
 * server. Each question is shown with a member's portrait and a list of numbered answers. The
 * questions come from the register-QA response held by YYApplication. initData takes the next one
 * off mQaList and rebinds the header and the adapter, while mPage counts the questions answered.
 * The activity is its own HTTP callback: success or failure of the answer request both record the
 * tag and advance mPage. It then either loads the next question or finishes at the fifth. On
 * destroy it may open a recommendation web page.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Answer;
import com.app.model.OtherCfg;
import com.app.model.QaInfo;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SendRegQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.RegisterQaGuidanceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;

public class MaleAsk4InfoActivity extends YYBaseActivity implements NewHttpResponeCallBack {
    private LayoutInflater mInflater = null;
    private YYBaseActivity mContext;
    private ActionBarFragment actionBarFragment;
    
    private View mHeaderView;
    private ImageView mPortraitIv;
    private TextView mQuestionTv;
    private ListView mListView;
    
    /**
     * Values of the question on screen. memberId and tag go into the answer request. They keep the
     * previous question's values if no next QaInfo is available.
     */
    private String memberId;
    private String memberImageUrl;
    private String question;
    private String tag;
    
    /**
     * Number of questions answered so far, from 0 up to QA_MEMBER_SIZE. The title and the request
     * both use this value plus one.
     */
    private int mPage;
    private static final int QA_MEMBER_SIZE = 5;
    
    private MaleAskInfoAdapter mAdapter;
    private ArrayList<QaInfo> mQaList;
    /**
     * Comma-joined tags of every answered question, built in both onSuccess and onFailure.
     */
    private String tags;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.male_ask_4_info_main_layout);
        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        showGuideDialog(0);
        initView();
        initData();
    }
    
    /**
     * 显示引导页面
     */
    private void showGuideDialog(int init) {
        RegisterQaGuidanceDialog.newInstance(init).show(getSupportFragmentManager());
    }
    
    private void initView(){
        actionBarFragment = (ActionBarFragment) mContext.getSupportFragmentManager().findFragmentById(
                R.id.male_ask_info_action_bar_fragment);
        // The initial title shows page 1 of QA_MEMBER_SIZE, such as "(1/5)", before any question
        // is loaded.
        actionBarFragment.setTitleName(getResources().getString(R.string.redn_text_13) + "(" + 1 + "/" + QA_MEMBER_SIZE + ")");
        actionBarFragment.setTitleNameStyle(R.style.male_ask4_title_bar_style);
        
        mHeaderView = mInflater.inflate(R.layout.male_ask_info_list_header_view, null);
        mPortraitIv = (ImageView) mHeaderView.findViewById(R.id.male_ask_info_portrait_bg_iv);
        mQuestionTv = (TextView) mHeaderView.findViewById(R.id.male_ask_info_question_tv);
        mListView = (ListView) findViewById(R.id.male_ask_info_listview);
        // The header holds the portrait and the question text. Because it is added as a list
        // header, click positions count it.
        mListView.addHeaderView(mHeaderView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.onCBtn(mContext, "listItemClick_" + (mPage + 1));
                // The parent adapter wraps mAdapter together with the header, so getItem maps the
                // position past the header. Tapping the header yields null and sends nothing.
                final Answer anwers = (Answer) parent.getAdapter().getItem(position);
                if(anwers!=null){
                    sendAnswers(anwers.getId());
                }
            }
        });
        
        mAdapter = new MaleAskInfoAdapter();
        GetRegisterQAResponse regQA = YYApplication.getInstance().getRegisterQA();
        // Without a register-QA response the adapter is never attached and mQaList stays null.
        // initData then returns at once and no question is shown.
        if(regQA != null){
            mQaList = regQA.getQaList();
            mListView.setAdapter(mAdapter);
        }
    }
    
    private void initData(){
        QaInfo qaInfo = null;
        // Stops once QA_MEMBER_SIZE questions are answered, or when there is no question list.
        if(mPage >= QA_MEMBER_SIZE || mQaList == null){
            return;
        }
        if(mQaList.size() > 0){
            // Removing the head means each call shows the next question. An empty list leaves
            // qaInfo null, so the previous question's fields stay and the answers are not
            // replaced.
            qaInfo = mQaList.remove(0);
        }
        if(qaInfo != null){
            memberId = qaInfo.getUid();
            memberImageUrl = qaInfo.getHeadUrl();
            question = qaInfo.getQuestion();
            tag = qaInfo.getTag();
        }
        // The title shows the 1-based page: mPage 2 gives "(3/5)".
        actionBarFragment.setTitleName(getResources().getString(R.string.redn_text_13) + "(" + (mPage + 1) + "/" + QA_MEMBER_SIZE + ")");
        if (!StringUtils.isEmpty(memberImageUrl)) {
            int maxW = (int) ImageUtil.applyDimension(getApplicationContext(), TypedValue.COMPLEX_UNIT_DIP, 57);
            // The portrait height is 12/11 of its width in integer maths: a width of 171 px gives
            // 171 + 171/11 = 171 + 15 = 186.
            int maxH = maxW + maxW * 1 / 11;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mPortraitIv
                    .getLayoutParams();
            if (p == null) {
                p = new RelativeLayout.LayoutParams(maxW, maxH);
            } else {
                p.width = maxW;
                p.height = maxH;
            }
            mPortraitIv.setLayoutParams(p);
            if (LogUtils.DEBUG) {
                LogUtils.d("bindDefaultItem imageLoader.get = maxW " + maxW + ", maxH "
                        + maxH);
            }
            // The placeholder is set and the view is tagged with its URL before the asynchronous
            // load starts.
            mPortraitIv.setImageResource(R.drawable.yf_new_ui_image_def_bg);
            mPortraitIv.setTag(memberImageUrl);
            YYApplication.getInstance().getUGCImageLoader()
            .get(memberImageUrl,
                    VolleyUtil.getImageListener(mPortraitIv, false), maxW,
                    maxH, false);
        }
        mQuestionTv.setText(question);
        if(qaInfo != null){
            mAdapter.setData(qaInfo.getListAnswer());
        }
        mAdapter.notifyDataSetChanged();
    }
    
    private void sendAnswers(int answerId){
        showLoadingDialog("正在加载...");
        // The page number sent is 1-based, matching the title, and this activity receives the
        // result.
        SendRegQaAnswerRequest request = new SendRegQaAnswerRequest(tag, answerId, memberId, mPage + 1);
        RequestApiData.getInstance().sendRegQaAnswer(request, SendRegQaAnswerResponse.class, this);
    }

    @Override
    public void onResponeStart(final String apiName) {
        mContext.showLoadingDialog("正在加载...");
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
                
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Back-cancelling the loading dialog drops the pending task only for the two
                    // QA API paths; other requests keep running.
                    if ("/recommend/getRegisterQA".equals(apiName)
                            || "/recommend/sendRegQaAnswer".equals(apiName)) {
                        RequestApiData.getInstance().removeAsyncTask(MaleAsk4InfoActivity.this, apiName);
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
        mContext.dismissLoadingDialog();
        // Only the answer request is handled; for any other API this only closes the dialog.
        if ("/recommend/sendRegQaAnswer".equals(apiName)) {
            // Tags accumulate in answer order: "a" then "b" gives "a,b".
            if(StringUtils.isEmpty(tags)){
                tags = tag;
            }else{
                tags = tags + "," + tag;
            }
            mPage ++;
            dismissLoadingDialog();
            // After the fifth answer the activity finishes; otherwise the next question is loaded.
            if(mPage == QA_MEMBER_SIZE){
                finish();
            }else{
                initData();
            }
            RequestApiData.getInstance().removeAsyncTask(this, apiName);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int statusCode,
            String msg) {
        
        // A failed answer is handled like a successful one, so the user still moves on to the next
        // question and the page count still rises.
        if ("/recommend/sendRegQaAnswer".equals(apiName)) {
            if(StringUtils.isEmpty(tags)){
                tags = tag;
            }else{
                tags = tags + "," + tag;
            }
            mPage ++;
            if(mPage == QA_MEMBER_SIZE){
                finish();
            }else{
                initData();
            }
        }
        mContext.dismissLoadingDialog();
        // Here the task is removed for any API, while onSuccess removes it only for the answer
        // request.
        RequestApiData.getInstance().removeAsyncTask(this, apiName);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-level recommend URL takes priority over the one in the config. Whichever one is
        // opened is then cleared, so the page opens only once.
        String recommend = YYApplication.getInstance().getRecommendUrl();
        if(!StringUtils.isEmpty(recommend)){
            if (!StringUtils.isEmpty(recommend)) {
                showWebViewActivity(recommend, "");
                YYApplication.getInstance().setRecommendUrl("");
            }
        }else{
            GetConfigInfoResponse cfg = YYApplication.getInstance().getConfigInfo();
            if(cfg != null){
                OtherCfg otherCfg = cfg.getOtherCfg();
                if(otherCfg != null){
                    recommend = otherCfg.getRecommendUrl();
                    if (!StringUtils.isEmpty(recommend)) {
                        showWebViewActivity(recommend, "");
                        otherCfg.setRecommendUrl(null);
                    }
                }
            }
        }
    }
    
    
    class MaleAskInfoAdapter extends BaseAdapter{

        /**
         * The adapter's own list, which setData refills in place, so the adapter never holds the
         * caller's list.
         */
        private ArrayList<Answer> listAnwers;
        
        public MaleAskInfoAdapter(){
            listAnwers = new ArrayList<Answer>();
        }
        
        @Override
        public int getCount() {
            return listAnwers.size();
        }

        /**
         * Clears first, so a null argument leaves the adapter empty.
         */
        public void setData(ArrayList<Answer> listAnwers){
            this.listAnwers.clear();
            if(listAnwers != null){
                this.listAnwers.addAll(listAnwers);
            }
        }
        
        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (listAnwers == null || position >= getCount()) {
                return null;
            }
            return listAnwers.get(position); 
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.male_ask_info_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.male_ask_info_item_tv);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.number_view);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Answer anwers = listAnwers.get(position);
            viewHolder.textView.setText(anwers.getText());
            // Answers are labelled by 1-based position: the third answer shows "3".
            viewHolder.numberView.setText(String.valueOf(position + 1));
            return convertView;
        }
        
    }
    
    /**
     * Caches an answer row's two TextViews so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView numberView;
        TextView textView;
    }

}
