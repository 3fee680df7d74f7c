/*
 * Shows the recommended members held by the application as nickname-and-age rows. One button press
 * sends a say-hello request to each of them. A pending counter, set to the number of requests, is
 * counted down by both the success and the failure callbacks, so the host's upload and the
 * activity finish happen once the last reply arrives, good or bad. With no recommended members it
 * closes at once.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * 完善资料最后一页：向推荐的会员批量打招呼，然后上传资料并关闭
 */
public class Ask4InfoContentSayHellos extends Fragment implements NewHttpResponeCallBack {
	private InterceptWomanInfoListener callBack;
	private ArrayList<UserBase> members;
	/** 尚未返回的打招呼请求数 */
	private int pending;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// InterceptWomanInfoListener; close() depends on this reference.
		callBack = (InterceptWomanInfoListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ask_4_info_content_sayhello, container, false);
		// Read once here and reused by sayHellos, so the members greeted are the same ones listed.
		members = YYApplication.getInstance().getListRecommendMember();
		ArrayList<String> names = new ArrayList<String>();
		if (members != null) {
			for (UserBase member : members) {
				// A member with nickname A and age 23 shows as "A  23岁", with two spaces before
				// the age.
				names.add(member.getNickName() + "  " + member.getAge() + "岁");
			}
		}
		((ListView) view.findViewById(R.id.ask_4_info_say_hello_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		view.findViewById(R.id.ask_4_info_say_hello_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button blocks a second press, which would send another round and
				// reset the pending counter.
				v.setEnabled(false);
				sayHellos();
			}
		});
		return view;
	}

	private void sayHellos() {
		if (members == null || members.isEmpty()) {
			close();
			return;
		}
		// Set before any request goes out, so each reply counts down from the full total; with
		// three members it starts at 3, and the third reply reaches 0 and calls close().
		pending = members.size();
		for (UserBase member : members) {
			RequestApiData.getInstance().sayHello(new SayHelloRequest(member.getId(), 5),
					SayHelloResponse.class, this);
		}
	}

	private void close() {
		// The upload is requested before finishing and runs even when the activity is already
		// gone.
		callBack.upLoadUserInfo();
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Failures count down too, so one failed greeting does not keep the page from closing.
		if (--pending == 0) {
			close();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		if (--pending == 0) {
			close();
		}
	}
}
