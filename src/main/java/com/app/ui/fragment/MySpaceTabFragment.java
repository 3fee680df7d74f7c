/*
 * Builds the "me" tab. onCreateView wires five entry rows to a single click handler, and onVisible
 * fills nickname, age, ID and avatar from the current user each time MyFragment reports the tab
 * visible. The avatar starts as a gender-based default and is replaced by the thumbnail from the
 * application's image loader when a URL is present.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.widget.StyleTextView;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

/**
 * 我TAB：本人资料和各功能入口
 */
public class MySpaceTabFragment extends MyFragment implements View.OnClickListener {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_space_tab_layout, container, false);
		int[] ids = {R.id.my_space_visitor, R.id.my_space_favorite, R.id.my_space_integrity,
				R.id.my_space_voice, R.id.my_space_setting};
		for (int id : ids) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	protected void onVisible(boolean isInit) {
		User user = YYApplication.getInstance().getCurrentUser();
		// With no current user the views keep whatever they showed before.
		if (user == null) {
			return;
		}
		((StyleTextView) rootView.findViewById(R.id.my_space_nickname)).setTextStyle(user.getNickName(), "  " + user.getAge() + "岁");
		((TextView) rootView.findViewById(R.id.my_space_id)).setText("ID:" + user.getId());
		ImageView head = (ImageView) rootView.findViewById(R.id.my_space_head);
		// Gender 0 selects the man default icon; any other value selects the woman icon.
		head.setImageResource(user.getGender() == 0 ? R.drawable.man_user_icon_default : R.drawable.woman_user_icon_default);
		Image image = user.getImage();
		if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
			// The default set above stays shown until the loaded thumbnail arrives, or for good
			// when there is no URL.
			YYApplication.getInstance().getUGCImageLoader().get(image.getThumbnailUrl(), VolleyUtil.getImageListener(head));
		}
	}

	@Override
	public void onClick(View v) {
		User user = YYApplication.getInstance().getCurrentUser();
		Intent intent = null;
		// The default branch handles the setting row and any other view registered with this
		// listener.
		switch (v.getId()) {
		case R.id.my_space_visitor:
			intent = new Intent(getActivity(), VisitorMeActivity.class);
			// The current user is passed under "currentMember" here and under "userBase" for
			// favorites, as each target reads it.
			intent.putExtra("currentMember", user);
			break;
		case R.id.my_space_favorite:
			intent = new Intent(getActivity(), IsYourFavoriteActivity.class);
			intent.putExtra("userBase", user);
			break;
		case R.id.my_space_integrity:
			intent = new Intent(getActivity(), IntegrityAuthActivity.class);
			intent.putExtra("from", "mySpace");
			break;
		case R.id.my_space_voice:
			intent = new Intent(getActivity(), TranscribeVoiceActivity.class);
			intent.putExtra("from", "mySpaceVoice");
			break;
		default:
			intent = new Intent(getActivity(), SettingActivity.class);
			break;
		}
		startActivity(intent);
	}
}
