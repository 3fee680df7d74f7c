/*
 * Result screen shown after answering another user's questions. It fills a text with that user's
 * nickname and loads the thumbnails of both users side by side.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

/**
 * 问答匹配结果：答完对方(extra "user")的全部问题后显示双方头像
 */
public class MatchQauestionActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_qauestion_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName(R.string.iw_match_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		User taUser = (User) getIntent().getSerializableExtra("user");
		// A missing user or nickname falls back to the literal "TA" in the message.
		String name = taUser != null && taUser.getNickName() != null ? taUser.getNickName() : "TA";
		((TextView) findViewById(R.id.match_qa_text)).setText(getString(R.string.iw_match_text, name));
		// The other user's head and the current user's head go through the same helper, so both
		// handle a null user.
		setHeadImage((ImageView) findViewById(R.id.match_qa_his_icon), taUser);
		setHeadImage((ImageView) findViewById(R.id.match_qa_my_icon), YYApplication.getInstance().getCurrentUser());
	}

	/**
	 * Uses the thumbnail URL. A null user, a missing image or an empty URL shows the no-head
	 * drawable, which the loader also uses as its placeholder and error image.
	 */
	private void setHeadImage(ImageView view, User user) {
		Image image = user != null ? user.getImage() : null;
		String url = image != null ? image.getThumbnailUrl() : null;
		if (StringUtils.isEmpty(url)) {
			view.setImageResource(R.drawable.qa_question_no_head);
		} else {
			YYApplication.getInstance().getImageLoader().get(url,
					VolleyUtil.getImageListener(view, R.drawable.qa_question_no_head, R.drawable.qa_question_no_head));
		}
	}
}
