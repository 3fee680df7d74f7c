/*
 * Shows a single helper fragment under an action bar and records when the current user leaves the
 * screen. Two exits do this: the action bar's back button and the hardware back key. Each stores
 * the current time, formatted "yyyy-MM-dd HH:mm", under the preference key made of the user's id
 * followed by "_showHelp". The stamp is written only for a logged-in user whose gender value is 1;
 * for anyone else nothing is stored. onCreate must run first, because it looks up the action bar
 * fragment that setChangeTitle later uses.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.DisdisturbHelperFragment;
import com.app.util.cache.YYPreferences;
import com.yy.ui.fragment.ActionBarFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisdisturbHelperActivity extends YYBaseActivity {
	ActionBarFragment actionBarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar fragment is found by id inside this layout; if that fragment is of
		// another type, the cast throws ClassCastException.
		setContentView(R.layout.activity_qa_ask);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.qa_action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						User user = YYApplication.getInstance()
								.getCurrentUser();
						if (user != null) {
							if(user.getGender()==1){
		
							// The pattern keeps only minutes, so two exits within the same minute
							// store the same string.
							SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm");       
							Date  curDate   =   new    Date(System.currentTimeMillis())   ;//获取当前时间         
							String  date   =   formatter.format(curDate);      
							
							// For a user with id "123" the key is "123_showHelp", and each exit
							// overwrites the earlier stamp.
							YYPreferences.getInstance().putString(
									user.getId() + "_showHelp", date);
							}
						}
						// The activity finishes on every tap, whether or not a stamp was written.
						DisdisturbHelperActivity.this.finish();
					}
				});
		actionBarFragment.setTitleName(R.string.avoid_interference_item_1);
		this.setContainer(DisdisturbHelperFragment.class);
	}

	public void setChangeTitle(String title) {
		actionBarFragment.setTitleName(title);
	}

	@SuppressWarnings("rawtypes")
	public void setContainer(Class cls) {
		Fragment fragment = null;
		try {
			fragment = (Fragment) Class.forName(cls.getName()).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(
				R.anim.intercepterwomaninfo_fragment_in_right,
				R.anim.intercepterwomaninfo_fragment_out_lift);
		fragmentTransaction.replace(R.id.container, fragment).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The stamp is written only when back is pressed down, and the key event is still passed on
		// to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN)
		{
			User user = YYApplication.getInstance()
					.getCurrentUser();
			if (user != null) {
				if(user.getGender()==1){
	
				SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm");       
				Date  curDate   =   new    Date(System.currentTimeMillis())   ;//获取当前时间         
				String  date   =   formatter.format(curDate);      
				
				YYPreferences.getInstance().putString(
						user.getId() + "_showHelp", date);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	
	}
}
