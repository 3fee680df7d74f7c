/*
 * Shows the result of one answered QA question: the question text with a category icon, the other
 * user's answer beside their avatar, and the current user's answer beside their own avatar. The
 * answer response comes in through the fragment arguments set by getInstatnce. When the host is
 * AnswerTaQuestionActivity, the target user and question list are read from it, and the list's
 * first entry is the question shown. The "next" button either removes that first entry and asks
 * the activity to rebuild its answer fragment, or, on the last question, opens the match activity
 * and finishes the host.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AnswerTaQuestionActivity;
import com.app.ui.activity.MatchQauestionActivity;
import com.app.util.Tools;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * QA结果展示
 * 
 */
public class SeeAnswerFragment extends Fragment{
	private YYBaseActivity mContext;
	/**
	 * Answer result read from the arguments under "sendObj"; it stays null when that key is
	 * absent.
	 */
	private SendQaAnswerResponse info;
	private View view;
	// 下一题
	private TextView nextQuestion;
	private TextView quesdtionTitle;
	
	/**
	 * Placeholder avatar decoded once in onCreate. It is used as the loading and error image, and
	 * when a user has no thumbnail URL.
	 */
	private Bitmap defaultBitmap;
	
	private ImageView hisIcon;
	private TextView hisText;

	private ImageView myIcon;
	private TextView myText;
	
	/**
	 * First entry of listQuestion at onCreate time. It stays null when the host is not
	 * AnswerTaQuestionActivity or the list is empty, and then init fills in no content.
	 */
	private QaQuestion mQuestion;
	private User taUser;
	/**
	 * List obtained from the host activity. The click handler removes its head before asking the
	 * activity to build the next answer fragment.
	 */
	private ArrayList<QaQuestion> listQuestion;
	
	/**
	 * The response is stored in the fragment arguments rather than a field, so the system can
	 * restore it when it re-creates the fragment.
	 */
	public static SeeAnswerFragment getInstatnce(SendQaAnswerResponse info){

		SeeAnswerFragment f = new SeeAnswerFragment();
		Bundle b = new Bundle();
		b.putSerializable("sendObj", info);
		f.setArguments(b);
		return f;		
	}
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mContext = (YYBaseActivity) getActivity();
        if (getArguments().containsKey("sendObj")) 
        	info = (SendQaAnswerResponse) getArguments().getSerializable("sendObj");
        
        // Target user and questions come only from AnswerTaQuestionActivity. Under any other host
        // they stay null, and init only binds the click listener.
        if (getActivity() instanceof AnswerTaQuestionActivity) {
        	taUser = ((AnswerTaQuestionActivity) getActivity()).getTaUser();
        	listQuestion = ((AnswerTaQuestionActivity) getActivity()).getList();
        	if (listQuestion != null && listQuestion.size() > 0) 
        		mQuestion = listQuestion.get(0);
        	
		}
        
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qa_question_no_head);
    }		
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		// The view is inflated once and kept. On later calls it is detached from its old parent
		// first, because adding a view that still has a parent throws IllegalStateException.
		if(null == view){		
			view = inflater.inflate(R.layout.fragment_see_answer, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
	    if (parent != null) {  
	        parent.removeView(view);  
	    }  
	    // Runs on every onCreateView, re-finding the views and re-binding the listener on the kept
	    // view.
	    init();
	    
		return view;
    }
    
    private void init(){
    	nextQuestion = (TextView)view.findViewById(R.id.qa_change_question_id);
    	quesdtionTitle = (TextView)view.findViewById(R.id.quesdtion_title);
    	
    	hisIcon = (ImageView) view.findViewById(R.id.his_icon);
    	hisText = (TextView) view.findViewById(R.id.his_name);
    	
    	myIcon = (ImageView) view.findViewById(R.id.my_icon);
    	myText = (TextView) view.findViewById(R.id.my_name);
    	
    	// All three values are needed to fill the page; if any is missing, the layout's default
    	// contents stay.
    	if(info != null && mQuestion != null && taUser != null) {
			HaveAnswer haveAnswer = info.getHaveAnswer();
	    	
	    	setQuestionTitle();
			
			Image image = taUser.getImage();
			if (image != null) {
				String url = image.getThumbnailUrl();
				setHeadImage(hisIcon, url);
			}
			hisText.setText(haveAnswer.getTaAnswer().getText());

			myText.setText(haveAnswer.getMyAnswer().getText());
			
			User myUser = YYApplication.getInstance().getCurrentUser();
			if (myUser != null) {
				Image image2 = myUser.getImage();
				if (image2 != null) {
					String url = image2.getThumbnailUrl();
					setHeadImage(myIcon, url);
				}
			}
			
			// With one question left, the button is relabelled to the match prompt, matching the
			// size-1 branch of the click handler.
			if (listQuestion != null && listQuestion.size() == 1) 
				nextQuestion.setText("查看匹配度");

		}
    	
    	
    	nextQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with three questions, the first two taps each drop the head and rebuild
				// the answer fragment. The third tap, at size 1, opens MatchQauestionActivity with
				// taUser and finishes the host. An empty or null list makes the tap do nothing.
				if (listQuestion != null) {
					
					if (listQuestion.size() == 1) {
						// 最后一题，进入匹配度页面
						Intent intent = new Intent(getActivity(), MatchQauestionActivity.class);
						intent.putExtra("user", taUser);
						getActivity().startActivity(intent);
						getActivity().finish();
						
					} else if (listQuestion.size() > 1){
						listQuestion.remove(0);
						if (getActivity() instanceof AnswerTaQuestionActivity) {
							((AnswerTaQuestionActivity) getActivity()).initAnswerFragment();
						}
					}
				}
				
			}
		});
    }
    
	/**
	 * 设置头像
	 * @param userIconView
	 * @param url
	 */
	private void setHeadImage(ImageView userIconView, String url) {
		if (LogUtils.DEBUG) {
			LogUtils.d("setHeadImage url " + url);
		}
		// A non-empty URL is loaded through the application's image loader at 50dp square, with
		// defaultBitmap shown while loading and on failure. An empty URL shows the placeholder at
		// once.
		if (!StringUtils.isEmpty(url)) {
			YYApplication.getInstance().getImageLoader()
					.get(url,VolleyUtil.getImageListener(userIconView, defaultBitmap, defaultBitmap),
			Tools.dp2px(50.0F), Tools.dp2px(50.0F), 12.0F);
		} else {
			userIconView.setImageBitmap(defaultBitmap);
		}
	}
	
	/**
	 * 设置提问题目
	 */
	private void setQuestionTitle() {
		// A String switch compares with equals. A category not listed keeps whatever left drawable
		// the title already had, while the text is set in every case.
		switch (mQuestion.getType()) {
		case "价值观":
			quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_worth_pre), null, null, null);
			break;

		case "兴趣爱好":
			quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_hobby_pre), null, null, null);
			break;
			
		case "恋爱情感":
			quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_love_pre), null, null, null);
			break;
			
		case "个性特征":
			quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_characteristics_pre), null, null, null);
			break;
		
		case "生活习惯":
			quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_life_pre), null, null, null);
			break;
		}
		
		quesdtionTitle.setText(mQuestion.getText());
	}
	
}
