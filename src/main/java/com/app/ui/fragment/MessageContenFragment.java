/*
 * Shows the chat with the member passed as the "userBase" argument, loading the whole conversation
 * with a getMsgQA request and rebuilding the adapter from it each time. Sending text first appends
 * a local message in the loading state, then calls sendMsg. The reply sets the adapter's send
 * state to success or failure, and a success reloads the conversation so server entries replace
 * the local one. Both callbacks return early once the fragment is detached, pending requests are
 * cancelled in onDestroyView, and the host must be a MessageContentActivity.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.model.Message;
import com.app.model.QaMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.SendMsgResponse;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.adapter.MessageChatAdapter;
import com.app.util.Tools;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 私信聊天列表
 */
public class MessageContenFragment extends Fragment implements NewHttpResponeCallBack {

	private MessageContentActivity mContext;
	/** 会话对方 */
	private UserBase mUserBase;
	private ListView mListView;
	private EditText mEditText;
	private MessageChatAdapter mAdapter;

	/**
	 * onCreateView reads the "userBase" argument without a null check, so the fragment must be
	 * created here.
	 */
	public static MessageContenFragment newInstance(UserBase userBase) {
		MessageContenFragment fragment = new MessageContenFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("userBase", userBase);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = (MessageContentActivity) getActivity();
		mUserBase = (UserBase) getArguments().getSerializable("userBase");
		View view = inflater.inflate(R.layout.message_content_fragment_layout, container, false);
		mListView = (ListView) view.findViewById(R.id.message_chat_listview);
		mEditText = (EditText) view.findViewById(R.id.edit_text);
		// The Tools.isPay2() flag is read once, when the adapter is built for this view.
		mAdapter = new MessageChatAdapter(mContext, mUserBase, Tools.isPay2());
		mListView.setAdapter(mAdapter);
		view.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEditText.getText().toString().trim();
				if (StringUtils.isEmpty(content)) {
					Tools.showToast("请输入消息内容");
					return;
				}
				// The text has already been captured, so clearing the box first does not lose it.
				mEditText.setText("");
				addLocalMessage(content);
				sendMsgToServer(content);
			}
		});
		// Each view creation marks this member's messages as read in the local database.
		YouYuanDb.getInstance().setRead(mUserBase.getId());
		loadData();
		return view;
	}

	private void loadData() {
		RequestApiData.getInstance().getMsgQA(new GetMsgQARequest(mUserBase.getId()), GetMsgQAResponse.class, this);
	}

	/** 发送中的消息先显示在列表中 */
	private void addLocalMessage(String content) {
		Message message = new Message();
		// The "loc" prefix keeps local ids apart from the server-based ids built in onSuccess.
		message.setId("loc" + System.currentTimeMillis());
		message.setUid(mUserBase.getId());
		message.setContent(content);
		// Type 3 is the same value onSuccess gives the user's own text messages, so the local row
		// renders like a sent text.
		message.setMsgType(3);
		message.setSendType(Message.SEND_LAODING);
		message.setLocationText(true);
		message.setCreateDate(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
		mAdapter.sendMsg(message);
		// Scrolls to the newly added last row.
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	/**
	 * 发送文字消息
	 */
	public void sendMsgToServer(String content) {
		RequestApiData.getInstance().sendMsg(new SendMsgRequest(mUserBase.getId(), content, "1"),
				SendMsgResponse.class, this);
	}

	/**
	 * 重发语音消息：没有发送语音私信的接口，标为发送失败
	 */
	public void sendMsgToServer(File file, long audioTime) {
		Tools.showToast("暂不支持发送语音");
		// No request is made; the adapter's send state goes straight to failure.
		mAdapter.setSendMsgType(Message.SEND_FAILURE);
	}

	/**
	 * 发送推荐回复
	 * @param msgId 推荐回复所属的消息
	 * @param reply 回复内容
	 */
	public void sendRecommendReplyMsg(String msgId, String reply) {
		// The reply takes the same path as typed text: a local row, then a sendMsg request.
		addLocalMessage(reply);
		sendMsgToServer(reply);
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		if (!isAdded()) {
			return;
		}
		// Both the api name and the object type must match before casting.
		if ("/msg/getMsgQA".equals(apiName) && object instanceof GetMsgQAResponse) {
			ArrayList<QaMsg> listQaMsg = ((GetMsgQAResponse) object).getListQaMsg();
			User user = YYApplication.getInstance().getCurrentUser();
			String myId = user != null ? user.getId() : null;
			ArrayList<Message> list = new ArrayList<Message>();
			if (listQaMsg != null) {
				for (int i = 0; i < listQaMsg.size(); i++) {
					QaMsg qaMsg = listQaMsg.get(i);
					// With no known current user id, every message counts as the partner's.
					boolean isMine = qaMsg.getUserBase() != null && !StringUtils.isEmpty(myId)
							&& myId.equals(qaMsg.getUserBase().getId());
					boolean isVoice = qaMsg.getType() == 2;
					Message message = new Message();
					// Ids come from the partner id and the list index; for partner "123" the third
					// entry gets "123_2".
					message.setId(mUserBase.getId() + "_" + i);
					message.setUid(isMine ? myId : mUserBase.getId());
					message.setContent(qaMsg.getMsg());
					message.setAudioUrl(qaMsg.getAudioUrl());
					message.setAudioTime(qaMsg.getAuidoTime());
					message.setCreateDate(qaMsg.getTime());
					// Own voice is 4 and own text is 3; the partner's voice is 2 and text is 1. A
					// QaMsg type of 2 counts as voice.
					message.setMsgType(isMine ? (isVoice ? 4 : 3) : (isVoice ? 2 : 1));
					list.add(message);
				}
			}
			// Clearing first drops the local loading rows, so only server entries remain.
			mAdapter.clearData();
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mAdapter.getCount() - 1);
		} else if ("/msg/sendMsg".equals(apiName) && object instanceof SendMsgResponse) {
			SendMsgResponse response = (SendMsgResponse) object;
			// Only an isSucceed value of 1 counts as sent; any other value marks failure and shows
			// the server message when present.
			if (response.getIsSucceed() == 1) {
				mAdapter.setSendMsgType(Message.SEND_SUCCESS);
				loadData();
			} else {
				mAdapter.setSendMsgType(Message.SEND_FAILURE);
				if (!StringUtils.isEmpty(response.getMsg())) {
					Tools.showToast(response.getMsg());
				}
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		if (!isAdded()) {
			return;
		}
		// Only a failed send changes the send state; a failed load just shows the message.
		if ("/msg/sendMsg".equals(apiName)) {
			mAdapter.setSendMsgType(Message.SEND_FAILURE);
		}
		if (!StringUtils.isEmpty(strMsg)) {
			Tools.showToast(strMsg);
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops replies from reaching the adapter after the view is gone.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroyView();
	}
}
