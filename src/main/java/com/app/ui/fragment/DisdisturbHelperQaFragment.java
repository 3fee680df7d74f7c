/*
 * Lets the user pick a question from the application's cached QA templates, then one of that
 * template's answers, each through a list dialog, and saves the pair with a setQA request.
 * Choosing a new question resets the answer text to a placeholder string, and the OK handler
 * treats that placeholder as "no answer chosen". On success the cached QA config takes the same
 * question and answer and the activity finishes; on failure the server message is shown. The host
 * must be a YYBaseActivity, whose loading dialog is shown at request start and dismissed in both
 * callbacks.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetQAResponse;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.util.BaseTools;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * 防骚扰：QA问题设置，选一个问题和它的答案后保存
 */
public class DisdisturbHelperQaFragment extends Fragment implements NewHttpResponeCallBack {
	/**
	 * Set in onCreateView and used by the callbacks for the loading dialog and for finishing.
	 */
	private YYBaseActivity activity;
	private TextView questionView;
	private TextView answerView;
	/** 选中的问题模板 */
	private QaTemplate template;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (YYBaseActivity) getActivity();
		View v = inflater.inflate(R.layout.activity_disdisturb_helper, container, false);
		((TextView) v.findViewById(R.id.advertise_iv)).setText(R.string.disturb_QA_content_hint4);
		questionView = (TextView) v.findViewById(R.id.QA_type_select_tv);
		answerView = (TextView) v.findViewById(R.id.QA_content_select_tv);
		questionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GetQaTemplateResponse response = YYApplication.getInstance().getmGetQaTemplateResponse();
				// A missing response and a null or empty template list both lead to the same
				// toast.
				final ArrayList<QaTemplate> templates = response != null ? response.getListTemplate() : null;
				if (templates == null || templates.isEmpty()) {
					BaseTools.showToast("没有找到问题类型数据");
					return;
				}
				// Built in template order, so a dialog position maps straight back to
				// templates.get(position).
				String[] questions = new String[templates.size()];
				for (int i = 0; i < questions.length; i++) {
					questions[i] = templates.get(i).getQuestion();
				}
				CommonDiaLog.newInstance(13, questions, new CommonDiaLog.DialogItemListener() {
					@Override
					public void onItemClickListener(int position, String text) {
						template = templates.get(position);
						questionView.setText(text);
						// Resetting the answer stops an answer from the previous template being
						// saved with the new question.
						answerView.setText(R.string.setting_lover_woman_modify_please_select);
					}
				}).show(getChildFragmentManager(), "dialog");
			}
		});
		answerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Answers can be picked only after a question whose template carries an answer
				// list.
				if (template == null || template.getListAnswer() == null) {
					BaseTools.showToast("请先选择问题类型");
					return;
				}
				CommonDiaLog.newInstance(14, template.getListAnswer().toArray(new String[0]),
						new CommonDiaLog.DialogItemListener() {
							@Override
							public void onItemClickListener(int position, String text) {
								// Only the text is kept; the saved answer is read back from this
								// view.
								answerView.setText(text);
							}
						}).show(getChildFragmentManager(), "dialog");
			}
		});
		v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String answer = answerView.getText().toString();
				// The placeholder left after choosing a question counts as no answer, so the
				// request is sent only once a real answer has been picked.
				if (template == null || getString(R.string.setting_lover_woman_modify_please_select).equals(answer)) {
					BaseTools.showToast("请选择问题和答案");
					return;
				}
				// The question comes from the selected template and the answer from the displayed
				// text.
				RequestApiData.getInstance().setQA(new SetQARequest(template.getQuestion(), answer),
						SetQAResponse.class, DisdisturbHelperQaFragment.this);
			}
		});
		return v;
	}

	@Override
	public void onResponeStart(String apiName) {
		activity.showLoadingDialog("正在提交中...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		activity.dismissLoadingDialog();
		// The cached config is updated only when it holds a QA entry; otherwise the change is only
		// on the server.
		QACfg qaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
		if (qaCfg != null) {
			qaCfg.setQuestion(template.getQuestion());
			qaCfg.setAnswer(answerView.getText().toString());
		}
		BaseTools.showToast("保存成功");
		activity.finish();
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		activity.dismissLoadingDialog();
		// Shows the server's message as given.
		BaseTools.showToast(strMsg);
	}
}
