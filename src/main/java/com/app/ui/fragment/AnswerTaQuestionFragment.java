/*
 * Shows one question at a time from a list taken from the host activity, lets the user pick one of
 * its answers in a list, skip ahead, and send the chosen answer to the server. The host's list and
 * the current question are read once in onCreate; init then wires the views to the adapter, so the
 * skip and send buttons do nothing when no question was available. Skipping drops the head of the
 * list and rebinds the adapter. A successful send posts an event and hands the response back to
 * the host activity.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.event.EventSendAnser;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AnswerTaQuestionActivity;
import com.app.ui.adapter.QAAskAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.yy.util.BaseTools;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/** 
 *  类功能：回答ta的问题
 */
public class AnswerTaQuestionFragment extends Fragment implements NewHttpResponeCallBack {

    private TextView quesdtionTitle;
    private ListView mListView;
    /**
     * Host activity, used for its loading dialog; onCreate casts to it, so a host of another type
     * throws ClassCastException.
     */
    private YYBaseActivity mContext;
    private View view;
    private TextView qaChangeQuestion;
    private TextView qaSendQuestion;
    private QAAskAdapter mAdapter;
    private User taUser;
    private ArrayList<QaQuestion> listQuestion;
    private Animation animationVisible;
    /**
     * The question on screen, always element 0 of listQuestion once set.
     */
    private QaQuestion mQuestion;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (YYBaseActivity) getActivity();
        if (getActivity() instanceof AnswerTaQuestionActivity) {
        	taUser = ((AnswerTaQuestionActivity) getActivity()).getTaUser();
        	listQuestion = ((AnswerTaQuestionActivity) getActivity()).getList();
        	// A null or empty list leaves mQuestion null, so init creates no adapter and both
        	// button handlers become no-ops.
        	if (listQuestion != null && listQuestion.size() > 0) {
        		mQuestion = listQuestion.get(0);
			}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept between calls, so it must first be detached from any earlier parent,
        // since a view with a parent cannot be added again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_answer_qa, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, finding the views again and replacing the listeners.
        init();
        return view;
    }

    private void init() {
        quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);
        mListView = (ListView)view.findViewById(R.id.qa_listview);
        qaChangeQuestion = (TextView) view.findViewById(R.id.qa_change_question_id);
        qaSendQuestion = (TextView) view.findViewById(R.id.qa_send_question_id);

        if (mQuestion!= null && taUser != null) {
            setQuestionTitle();
            mAdapter = new QAAskAdapter(getActivity(), mQuestion.getListQaAnswer());
            mListView.setAdapter(mAdapter);
            
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mAdapter!=null) {
						// Remembers the tapped row as the chosen answer; choosing one is what
						// enables sending.
						mAdapter.setCurrentPosition(position);
						mAdapter.notifyDataSetChanged();
						qaSendQuestion.setEnabled(true);
					}
				}
            	
            });
        }
        
        qaChangeQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (mAdapter!=null) {
					// Clears the choice before switching, so a position from the old answer list
					// is not carried over to the new one.
					mAdapter.setCurrentPosition(-1);
					qaSendQuestion.setEnabled(false);
					changeQaQuestion();
            	}
            }
        });
        
        qaSendQuestion.setOnClickListener(new View.OnClickListener() {
           @Override
			public void onClick(View v) {
        	   sentQuestion();
			}
        });
        
    }
    
    /**
	 *提交问题的答案  
	 * */
    private void sentQuestion(){
         if (mAdapter!=null) {
			int position = mAdapter.getCurrentPosition();
			// A position of -1 means nothing is chosen, so only a toast is shown.
			if (position!=-1 &&mQuestion!= null) {
				QaAnswer mQaAnswer = mAdapter.getItem(position);
				String toUserId =taUser.getId();
				 SendQaAnswerRequest request=new SendQaAnswerRequest(mQuestion.getId(), mQaAnswer.getId(),toUserId);
				 // This fragment gets the request callbacks below.
				 RequestApiData.getInstance().sendQaAnswer(request,SendQaAnswerResponse.class, this);
			}else {
				BaseTools.showToast("您还没选择答案哦");
			}
		}
    }
    
    
    private void setQuestionTitle(){
        // A type outside these five cases leaves whatever icon the previous question set.
        switch (mQuestion.getType()) {
            case "恋爱情感":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_love_pre),null,null,null);
                break;
            case "个性特征":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_characteristics_pre),null,null,null);
                break;
            case "价值观":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_worth_pre),null,null,null);
                break;
            case "生活习惯":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_life_pre),null,null,null);
                break;
            case "兴趣爱好":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qa_hobby_pre),null,null,null);
                break;
            default:
                break;
        }
        quesdtionTitle.setText(mQuestion.getText());
    }
    
    
    
    private void changeQaQuestion(){
        // With one question left, skipping only shows a toast; for example, a list of 3 allows two
        // skips and then stops.
        if (listQuestion!= null && listQuestion.size()==1) {
			BaseTools.showToast("已经是最后一道题了");
		}else if (listQuestion != null && listQuestion.size() >1) {
			// The skipped question is removed from the list, so it cannot be shown again.
			listQuestion.remove(0);
			mQuestion = listQuestion.get(0);
			setQuestionTitle();
			mAdapter.setData(mQuestion.getListQaAnswer());
			mAdapter.notifyDataSetChanged();
			changeNextQuestionAnim();
		}
    }
    
    
    
    /**
     *切换问题动画 
     * */
    private void changeNextQuestionAnim(){
        // Loaded fresh on each switch with its duration set to 150 ms; the same animation runs on
        // both the title and the list.
        animationVisible = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
        animationVisible.setDuration(150);
        quesdtionTitle.startAnimation(animationVisible);
        mListView.startAnimation(animationVisible);
    }

    @Override
    public void onResponeStart(String apiName) {
    	// Only this request shows the loading dialog.
    	if ("/ugcQa/sendQaAnswer".equals(apiName)) {
    		mContext.showLoadingDialog("正在加载...");
		}
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
        
    }

    @Override
    public void onSuccess(String apiName, Object object) {
    	// The instanceof test also rules out null.
    	if ("/ugcQa/sendQaAnswer".equals(apiName) && object!=null && object instanceof SendQaAnswerResponse) {
    		SendQaAnswerResponse info =(SendQaAnswerResponse)object;
			// An isSucceed value of 1 is success; any other value shows the server message, or a
			// fallback when it is empty.
			if (info!=null && info.getIsSucceed()==1 ) {
				BaseTools.showToast("答案已提交");
				EventBusHelper.getDefault().post(new EventSendAnser(true));
				if (getActivity() instanceof AnswerTaQuestionActivity) {
					((AnswerTaQuestionActivity) getActivity()).initMatcherFragment(info);
				}
			} else {
				Tools.showToast(StringUtils.isEmpty(info.getMsg()) ? "加载失败" : info.getMsg());
			}
    	}
		// Runs for every successful response whatever the API name, closing the dialog opened in
		// onResponeStart.
		mContext.dismissLoadingDialog();
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		// On failure the dialog is closed and no message is shown.
		mContext.dismissLoadingDialog();
    }
}
