/*
 * Runs a multi-page profile flow inside one fragment container. On creation it queues layout ids:
 * introduce-myself, voice recording, and a say-hello page when the isLogin extra is false. It then
 * shows them one at a time as fragments call replaceFragment through InterceptWomanInfoListener.
 * fragmentIds is consumed from its head to pick the next page, while iconIds holds step numbers
 * whose head picks the action of the action bar's right button. Answers collect in the shared
 * uploadMyInfoRequest, and upLoadUserInfoBySteps decides from the remaining queue length when to
 * upload and finish.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.InterceptWomanInfoFragment1;
import com.app.ui.fragment.InterceptWomanInfoFragment2;
import com.app.ui.fragment.InterceptWomanInfoFragment22;
import com.app.ui.fragment.InterceptWomanInfoFragment23;
import com.app.ui.fragment.InterceptWomanInfoFragment3;
import com.app.ui.fragment.InterceptWomanInfoFragment4;
import com.app.ui.fragment.InterceptWomanInfoFragment5;
import com.app.ui.fragment.InterceptWomanInfoFragment6;
import com.app.ui.fragment.IntroduceMyselfFragment;
import com.app.ui.fragment.TranscribeVoiceFragment;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 活动名称：如何获取美女详细信息
 */
@SuppressLint("ResourceAsColor")
public class InterceptWomanInfoActivity extends MediaPlayerActivity implements
		NewHttpResponeCallBack, InterceptWomanInfoListener {

	/**
	 * 1、第一步 2、第二步 3、第三步 4、第四步 5、第五步 6、第六步
	 */
	private static final int FRAGMENT_TAG_ONE = 1;
	/**
	 * Compared against the head of iconIds in the right-button handler; only ONE, TWO and THREE
	 * have a case there.
	 */
	private static final int FRAGMENT_TAG_TWO = 2;
	private static final int FRAGMENT_TAG_SIX = 6;
	private static final int FRAGMENT_TAG_THREE = 3;
	private static final int FRAGMENT_TAG_FOUR = 4;
	private static final int FRAGMENT_TAG_FIVE = 5;

	/**
	 * Kept in fields so the right-button handler can reach the page it acts on; addFragment
	 * reassigns each one whenever it builds that page.
	 */
	private InterceptWomanInfoFragment1 mInterceptWomanInfoFragment1;

	private IntroduceMyselfFragment mIntroduceMyselfFragment;

	private TranscribeVoiceFragment mTranscribeVoiceFragment;

	/**
	 * Begun in addFragment and committed in initFragmentLayout, one transaction per page change.
	 */
	private FragmentTransaction fragmentTransaction;

	/**
	 * 步骤栏
	 */
	private View mStepView;
	private ActionBarFragment actionBarFragment;
	private TextView stepIcon1;
	private TextView stepIcon2;
	private TextView stepIcon3;
	private TextView stepIcon4;
	private TextView stepIcon5;
	private TextView stepIcon6;
	private ImageView stepLine1;
	private ImageView stepLine2;
	private ImageView stepLine3;
	private ImageView stepLine4;
	private ImageView stepLine5;
	/**
	 * Taken from the isLogin intent extra; when true the say-hello page is never queued and the
	 * flow finishes instead of showing it.
	 */
	private boolean mIsLogin;
	/**
	 * Set only in replaceFragment, just before the say-hello page is added, so that
	 * intiActonBarSayHello picks the batch say-hello title.
	 */
	private boolean mIsShowBatchSayHelloFragment = false; // 是否显示打招呼界面
	/**
	 * Set once the say-hello page is shown; onKeyDown then finishes instead of moving to that
	 * page.
	 */
	private boolean isShowAsk4Info = false;

	User user = new User();
	/**
	 * Queue of layout ids still to show, head first. Example without login: [intro, voice,
	 * say-hello]; the intro id is removed as it is shown, leaving two.
	 */
	ArrayList<Integer> fragmentIds = new ArrayList<Integer>();
	/**
	 * Step numbers 1..n, one per page queued at start; replaceFragment drops the head on each
	 * advance, so three pages go [1,2,3] then [2,3].
	 */
	ArrayList<Integer> iconIds = new ArrayList<Integer>();
	/**
	 * Filled step by step by setJob, setStature, setIncome, setHobby and setOption; setNickName
	 * builds its own request instead.
	 */
	UploadMyInfoRequest uploadMyInfoRequest = new UploadMyInfoRequest();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interceptwomaninfo_activity);
		// Read before initView, because initInterceptWomanInfoSteps uses it to decide whether the
		// say-hello page is queued.
		mIsLogin = getIntent().getBooleanExtra("isLogin", false);
		// The action bar must be found before initView, since showing the first page sets the
		// right button's text through actionBarFragment.
		intiActonBar();
		initView();
	}

	private void initView() {
		stepIcon1 = (TextView) findViewById(R.id.intercepterwomaninfo_step_1);
		stepIcon2 = (TextView) findViewById(R.id.intercepterwomaninfo_step_2);
		stepIcon3 = (TextView) findViewById(R.id.intercepterwomaninfo_step_3);
		stepIcon4 = (TextView) findViewById(R.id.intercepterwomaninfo_step_4);
		stepIcon5 = (TextView) findViewById(R.id.intercepterwomaninfo_step_5);
		stepIcon6 = (TextView) findViewById(R.id.intercepterwomaninfo_step_6);
		stepLine1 = (ImageView) findViewById(R.id.interceptwomaninfo_next_1);
		stepLine2 = (ImageView) findViewById(R.id.interceptwomaninfo_next_2);
		stepLine3 = (ImageView) findViewById(R.id.interceptwomaninfo_next_3);
		stepLine4 = (ImageView) findViewById(R.id.interceptwomaninfo_next_4);
		stepLine5 = (ImageView) findViewById(R.id.interceptwomaninfo_next_5);
		mStepView = findViewById(R.id.interceptwomaninfo_steps_view);
		// Builds the page queue from the current user and shows the first page; with no current
		// user nothing is shown.
		initInterceptWomanInfoSteps(YYApplication.getInstance().getCurrentUser());
	}

	/**
	 * 根据ID，增加(显示)对应的fragment
	 * 
	 * @param id
	 */
	private void addFragment(int id) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// A fresh transaction on each call, committed by initFragmentLayout; an id that matches no
		// branch leaves it uncommitted and the screen unchanged.
		fragmentTransaction = fragmentManager.beginTransaction();
		if (R.id.intercepterwomaninfo_step_1 == id) {
			mInterceptWomanInfoFragment1 = new InterceptWomanInfoFragment1();
			stepLine1
					.setBackgroundResource(R.drawable.intercept_step_p_1);
			initFragmentLayout(id, mInterceptWomanInfoFragment1);
		} else if (R.id.intercepterwomaninfo_step_2 == id) {// 第二步
			initFragmentLayout(id, new InterceptWomanInfoFragment2());
		} else if (R.id.intercepterwomaninfo_step_3 == id) {// 第三步
			initFragmentLayout(id, new InterceptWomanInfoFragment3());
		} else if (R.id.intercepterwomaninfo_step_4 == id) {// 第四步
			initFragmentLayout(id, new InterceptWomanInfoFragment4());
		} else if (R.id.intercepterwomaninfo_step_5 == id) {// 第五步
			initFragmentLayout(id, new InterceptWomanInfoFragment5());
		} else if (R.id.intercepterwomaninfo_step_6 == id) {// 第六步
			initFragmentLayout(id, new InterceptWomanInfoFragment6());
		} else if (R.layout.ask_4_info_content_sayhello == id) {
			// The say-hello page hides the step bar and swaps the action bar to a close button
			// before the page is added.
			isShowAsk4Info = true;
			intiActonBarSayHello();
			mStepView.setVisibility(View.GONE);
			initFragmentLayout(id, new Ask4InfoContentSayHellos());
		} else if (R.layout.interceptwomaninfo_step22_fragment == id) {
			initFragmentLayout(id, new InterceptWomanInfoFragment22());
		} else if (R.layout.interceptwomaninfo_step23_fragment == id) {
			initFragmentLayout(id, new InterceptWomanInfoFragment23());
		} else if (R.layout.introduce_myself_fragment_layout == id) {
			actionBarFragment.setRightBtnName("");
			mIntroduceMyselfFragment = new IntroduceMyselfFragment();
			stepLine1
					.setBackgroundResource(R.drawable.intercept_step_p_1);
			initFragmentLayout(id, mIntroduceMyselfFragment);
		} else if (R.layout.transcribe_voice_fragment == id) {
			// The voice page gives the first connector line the second progress drawable and hides
			// the right button.
			mTranscribeVoiceFragment = new TranscribeVoiceFragment();
			stepLine1
					.setBackgroundResource(R.drawable.intercept_step_p_2);
			if (actionBarFragment != null) {
				actionBarFragment.setRightBtnVisible(View.GONE);
			}
			initFragmentLayout(id, mTranscribeVoiceFragment);
		}
	}

	/**
	 * 控制获取美女信息的每一步前返回的虚拟fragment标志
	 */

	private void initInterceptWomanInfoSteps(User user) {
		// Both lists are filled once here; a null user leaves them empty, so no page appears and
		// the right button does nothing.
		if (user != null) {
			fragmentIds.add(R.layout.introduce_myself_fragment_layout);
			fragmentIds.add(R.layout.transcribe_voice_fragment);
			if (!mIsLogin) {
				fragmentIds.add(R.layout.ask_4_info_content_sayhello);
			}
			initStepsIcon();
			initStepsFragment();
		}
	}


	private void initStepsIcon() {
		// 获取到的步骤icon标志,根据step步骤编号转换为相对应的fragment标志。
		for (int i = 1; i <= fragmentIds.size(); i++) {
			// Numbers the queued pages from 1, e.g. three ids give [1,2,3]. This must run before
			// initStepsFragment removes the first id, or one number would be lost.
			iconIds.add(i);
		}
	}

	private void initStepsFragment() {
		// Removes the head id and shows its page; an empty queue does nothing.
		if (fragmentIds.size() > 0) {
			addFragment(fragmentIds.remove(0));
		}
	}

	private void initFragmentLayout(int id, Fragment mFragment) {
		// Uses the transaction begun in addFragment, so it is only valid when called from there;
		// replace drops whatever page the container held.
		fragmentTransaction
				.setCustomAnimations(R.anim.intercepterwomaninfo_fragment_in_right,
						R.anim.intercepterwomaninfo_fragment_out_lift);
		fragmentTransaction.replace(R.id.interceptwomaninfo_fragment_container,
				mFragment).commit();
	}

	private void intiActonBar() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		if (mIsShowBatchSayHelloFragment) { // 是否显示一键打招呼
			actionBarFragment.setTitleName(getResources().getString(
					R.string.str_pk_bar_title));
		} else {
			actionBarFragment.setTitleName(getResources().getString(
					R.string.intercept_woman_info_title));
		}
		// The right button starts with the step-one label and a margin from resources; its action
		// is chosen at click time from iconIds, not when the button is set.
		actionBarFragment.setRightBtnMarginRight((int) getResources()
                .getDimension(R.dimen.intercept_padding_right));
		actionBarFragment.setRightBtnName(
				R.string.intercept_woman_info_fragment_step1_btn_text,
				new ActionBarFragment.IActionBarRightBtnOnClickListener() {
					@Override
					public void onClick(View v) {
						if(iconIds != null && !iconIds.isEmpty()){
							// The number at the head of iconIds picks the action for the current
							// page: 2 uploads the introduction and 3 closes through the voice
							// page. 1 reaches the step-one fragment, which this flow never
							// creates, so it does nothing. An empty iconIds does nothing.
							switch (iconIds.get(0)) {
							case FRAGMENT_TAG_ONE: {
								if (mInterceptWomanInfoFragment1 != null) {
									mInterceptWomanInfoFragment1.onClick();
								}
								break;
							}
							case FRAGMENT_TAG_TWO:{
								if(mIntroduceMyselfFragment != null){
									mIntroduceMyselfFragment.upload();
								}
								break;
							}
							case FRAGMENT_TAG_THREE:{
								if(mTranscribeVoiceFragment != null){
									mTranscribeVoiceFragment.closeActivity();
								}
								break;
							}
							default:
								break;
							}
						}
					}
				});
	}

	private void intiActonBarSayHello() {
		// Looks the action bar up again, then replaces the right button with a close image whose
		// click finishes the activity.
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		if (mIsShowBatchSayHelloFragment) { // 是否显示一键打招呼
			actionBarFragment.setTitleName(getResources().getString(
					R.string.str_batch_sayhell_bar_title));
		} else {
			actionBarFragment.setTitleName(getResources().getString(
					R.string.intercept_woman_info_title));
		}
		actionBarFragment.setRightBtnName("关闭");
		actionBarFragment.setRightBtnMarginRight(0);
		actionBarFragment.setRightBtnImage(R.drawable.right_close_btn,
				new ActionBarFragment.IActionBarRightBtnOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onResponeStart(String strApiName) {

	}

	@Override
	public void onLoading(String strApiName, long total, long current) {

	}

	/**
	 * Receives the result of the nickname upload in setNickName, which passes this activity as the
	 * callback; all four network callbacks do nothing.
	 */
	@Override
	public void onSuccess(String strApiName, Object response) {
	}

	@Override
	public void onFailure(String strApiName, Throwable error, int errorNo,
			String strMsg) {
	}

	/**
	 * 替换fragment的回调，参数为当前页面的下一页id，以便初始化下一页
	 * 
	 * @param id
	 */
	@Override
	public void replaceFragment(int id) {
		// Only the say-hello id is handled apart; any other id means go to the next queued page.
		if (R.layout.ask_4_info_content_sayhello == id) { // 请求用户信息接口
			if (!mIsLogin) {
				// The flag must be set before addFragment, because the say-hello branch reads it
				// when choosing the action bar title.
				mIsShowBatchSayHelloFragment = true;
				addFragment(id);
			} else {
				// 调用上传个人信息接口
				upLoadUserInfo();
				// Logged-in users never see the say-hello page and leave here.
				finish();
			}
		} else {
			// Shows the next page, then drops the head of iconIds so the right button's action
			// moves on one step; with an empty queue no page changes, but the head is still
			// dropped.
			initStepsFragment();
			if (iconIds.size() > 0)
				iconIds.remove(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Only logged-in users with gender 1 are redirected: a non-empty recommended list opens
		// PKActivity, otherwise getIsShowService() equal to 1 opens RedNServiceActivity, and
		// otherwise nothing. All of this runs before super.onDestroy.
		if (mIsLogin) {

			YYApplication application = YYApplication.getInstance();
			if (application != null) {
				User user = application.getCurrentUser();
				if (user != null) {
					if (user.getGender() == 1) { // 是否为男士
						ArrayList<UserBase> listMembers = application
								.getListRecommendMember();

						if (listMembers != null && listMembers.size() > 0) {
							Intent intent = new Intent(mContext,
									PKActivity.class);
							startActivity(intent);
						} else {

							// 是否为注册用户与客服的女用户关联的女神
							if (application.getIsShowService() == 1) {
								Intent serviceIntent = new Intent(
										mContext, RedNServiceActivity.class);
								startActivity(serviceIntent);
							}

						}
					}
				}

			}
		}
		super.onDestroy();
	}

	/**
	 * 上传个人信息操作接口
	 */

	@Override
	public void upLoadUserInfo() {

	}

	
	/**
	 * 跳转操作，必须是一步步往下跳转 转化步骤1:昵称、2:工作、3:身高、4：收入、5：爱好、6：性格、7：喜欢
	 */
	public void upLoadUserInfoBySteps() {

		// Without login the say-hello id stays queued, so size 1 means the content pages are done;
		// with login the queue ends empty and the activity also finishes. Example: without login,
		// once the voice page is shown only the say-hello id remains, so the next setter call
		// uploads.
		if (!mIsLogin) {
			if (fragmentIds.size() == 1) {
				upLoadUserInfo();
			}
		} else {
			if (fragmentIds.size() == 0) {
				upLoadUserInfo();
				finish();
			}
		}
	
	}

	@Override
	public void setNickName(String nickName) {
		// A local request, not the shared field: the nickname is sent at once on its own through
		// RequestApiData, with this activity as the callback.
		UploadMyInfoRequest uploadMyInfoRequest = new UploadMyInfoRequest();
		uploadMyInfoRequest.setNickName(nickName);
		RequestApiData.getInstance().uploadMyInfo(uploadMyInfoRequest,
				UploadMyInfoResponse.class, this);
		upLoadUserInfoBySteps();
	}

	@Override
	public void setJob(String job) {
		uploadMyInfoRequest.setWork(convertJob2Id(job));
		upLoadUserInfoBySteps();
	}

	/**
	 * 讲职业名转化为职业ID
	 */
	private int convertJob2Id(String strJob) {

		// Linear search of the pool's work list by exact name. It returns 0 when the list is null
		// or empty or nothing matches. A null strJob throws at equals, and a non-numeric id throws
		// NumberFormatException. Example: the entry (id "5", name X) with strJob X gives 5.
		int jobId = 0;
		ArrayList<IdNamePair> jobs = YYDataPool.getInstance(this).getWork();
		if (jobs != null && jobs.size() != 0) {
			for (IdNamePair namePair : jobs) {
				if (strJob.equals(namePair.getName())) {
					jobId = Integer.parseInt(namePair.getId());
					break;
				}
			}
		}
		return jobId;
	}

	/**
	 * 将身高名转化为身高ID
	 */
	@Override
	public void setStature(String stature) {
		// The name becomes an id, then a string, then a height value through the pool; an unknown
		// name passes "0" on as the id.
		String hegihtId = String.valueOf(convertStature2Id(stature));
		// 返回的是id，应该转化为新字段height
		uploadMyInfoRequest.setHeight(YYDataPool.getInstance(this)
				.convertId2Height(hegihtId));
		upLoadUserInfoBySteps();
	}

	/**
	 * 根据身高名转化为身高ID
	 */
	private int convertStature2Id(String stature) {
		// Same lookup over the height list; 0 when nothing matches.
		int statureId = 0;
		ArrayList<IdNamePair> statures = YYDataPool.getInstance(this)
				.getHeight();
		if (statures != null && statures.size() != 0) {
			for (IdNamePair namePair : statures) {
				if (stature.equals(namePair.getName())) {
					statureId = Integer.parseInt(namePair.getId());
					break;
				}
			}
		}
		return statureId;
	}

	@Override
	public void setIncome(String income) {
		uploadMyInfoRequest.setIncome(convertIncome2Id(income));
		upLoadUserInfoBySteps();
	}

	/**
	 * 将收入名转化为收入ID
	 */
	private int convertIncome2Id(String income) {
		// Same lookup over the income list; 0 when nothing matches.
		int incomeId = 0;
		ArrayList<IdNamePair> incomes = YYDataPool.getInstance(this)
				.getShouru();
		if (incomes != null && incomes.size() != 0) {
			for (IdNamePair namePair : incomes) {
				if (income.equals(namePair.getName())) {
					incomeId = Integer.parseInt(namePair.getId());
					break;
				}
			}
		}
		return incomeId;
	}

	@Override
	public void setHobby(String hobby) {
		uploadMyInfoRequest.setListHobby(convertHobby2Id(hobby));
		upLoadUserInfoBySteps();
	}

	/**
	 * 根据爱好名称查找爱好id,支持多爱好
	 * 
	 * @param hobby
	 */
	private ArrayList<Integer> convertHobby2Id(String hobby) {
		// Returns null when the pool has no interest list and an empty list when nothing matches.
		// Otherwise it returns a list holding only the first matching id, because the loop breaks
		// on the first hit.
		ArrayList<Integer> hobbyIds = null;
		ArrayList<IdNamePair> hobbys = YYDataPool.getInstance(this)
				.getInterset();
		if (hobbys != null && hobbys.size() != 0) {
			hobbyIds = new ArrayList<Integer>();
			for (IdNamePair namePair : hobbys) {
				if (hobby.equals(namePair.getName())) {
					hobbyIds.add(Integer.parseInt(namePair.getId()));
					break;
				}
			}
		}
		return hobbyIds;
	}

	@Override
	public void setCharacter(String charater) {
		uploadMyInfoRequest.setListDisposition(converCharacter2Id(charater));
		upLoadUserInfoBySteps();
	}

	/**
	 * 根据性格名称查找性格id,支持多性格
	 * 
	 * @param charater
	 */
	private ArrayList<Integer> converCharacter2Id(String charater) {
		// Same as convertHobby2Id but over the character list: null, empty, or a single id.
		ArrayList<Integer> characterId = null;
		ArrayList<IdNamePair> characters = YYDataPool.getInstance(this)
				.getCharacter();
		if (characters != null && characters.size() != 0) {
			characterId = new ArrayList<Integer>();
			for (IdNamePair namePair : characters) {
				if (charater.equals(namePair.getName())) {
					characterId.add(Integer.parseInt(namePair.getId()));
					break;
				}
			}
		}
		return characterId;
	}

	/**
	 * 兼容物理按键的点击（目前是兼容后退按键）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back before the say-hello page goes through replaceFragment, which shows that page
		// without login and finishes with login; once the page is shown, back finishes. Every key
		// returns false, and super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isShowAsk4Info) {
				this.replaceFragment(R.layout.ask_4_info_content_sayhello);
			} else {
				upLoadUserInfo();
				finish();
			}
			return false;
		}
		return false;
	}

	@Override
	public void setLikeType(int type) {
		// Only updates the current user's CareAbout. It neither touches the shared request nor
		// calls upLoadUserInfoBySteps, so the type reaches the upload only when setOption later
		// reads the user's CareAbout.
		CareAbout careAbout = 
				YYApplication.getInstance().getCurrentUser().getCareAbout();
		if (careAbout == null) careAbout = new CareAbout();
		careAbout.setType(type);
		YYApplication.getInstance().getCurrentUser().setCareAbout(careAbout);
	}

	@Override
	public void setOption(int option) {
		// Starts from the user's CareAbout, so a type from an earlier setLikeType carries over; if
		// the user has none, a new CareAbout holds only the option. Unlike setLikeType, the result
		// goes into the shared request and the step check runs.
		CareAbout careAbout = 
				YYApplication.getInstance().getCurrentUser().getCareAbout();
		if (careAbout == null) careAbout = new CareAbout();
		careAbout.setOptions(option);
		uploadMyInfoRequest.setCareAbout(careAbout);
		upLoadUserInfoBySteps();
	}

	@Override
	protected boolean isTrace() {
		return false;
	}

	

}
