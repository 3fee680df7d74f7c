/*
 * Application subclass that, on startup, chooses payment ids by package name, registers the
 * payment app, and builds one PlatformInfo snapshot of version, channel, product, device, screen,
 * network and release data. getUrlPlatformInfo and getPlatformInfoRequest later attach that
 * snapshot to outgoing requests. The rest of the class is an in-memory store reached through the
 * static instance: current user, config, cached member lists, flags and counters that screens set
 * and read. getYuanfen pages the cached member list on a background task. initFirstLoginTime
 * resolves the day's first login time once from the database and passes it to registered
 * observers.
 */
package com.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.app.api.RequestApiData;
import com.app.constants.ConfigConstants;
import com.app.db.YouYuanDb;
import com.app.event.UpdateLinkmanMsgCountEvent;
import com.app.model.AdapterModeMember;
import com.app.model.PlatformInfo;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetTagListResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.push.MyPush;
import com.app.tencent.QQConstants;
import com.app.tencent.WXPay;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.BaseApplication;
import com.yy.BasePreferences;
import com.yy.core.AsyncTask;
import com.yy.util.AuthUtils;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NetworkUtils;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the shared state, the BaseApplication overrides below mostly return fixed values or
 * ConfigConstants fields. getUrlPlatformInfo and getAppDir are the ones that build their result.
 */
public class YYApplication extends BaseApplication {

	/** 实例对象 */
	private static YYApplication instance;
	/** APP流量控制参数标记上次判断是否处于此接口环境 */
	private int appDirectFlag;
	/** 管理员在群聊时group = 0，group = 1ID 暂定为1 */
	public static final String ADMIN_MEMBER_ID = "1";

	public int getAppDirectFlag() {
		return appDirectFlag;
	}

	public void setAppDirectFlag(int appDirectFlag) {
		this.appDirectFlag = appDirectFlag;
	}

	/**
	 * Compares the running package name against a fixed list and assigns both static QQConstants
	 * fields for the matching entry. If no entry matches, neither field is touched, so they keep
	 * whatever values they already had.
	 */
	private void initAppId() {
		String appName = getApplicationContext().getPackageName();
		if ("com.huizheng.tcyyhz".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_1";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_1";
		} else if ("com.huizheng.lasq".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_2";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_2";
		} else if ("com.youyuan.lrxq".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_3";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_3";
		} else if ("com.hzsj.myyh".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_4";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_4";
		} else if ("com.youyuan.mmsp".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_5";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_5";
		} else if ("com.huizheng.dsyb".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_6";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_6";
		} else if ("com.hzsj.mlyh".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_7";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_7";
		} else if ("com.youyuan.jqyh".equals(appName)) {
			QQConstants.APP_ID = "YOUR_WX_APP_ID_8";
			QQConstants.PARTNER_ID = "YOUR_PARTNER_ID_8";
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is published before any other setup, so code reached from the calls below
		// can use getInstance.
		setInstance(this);
		MyPush.init(ConfigConstants.IS_LOG_DEBUG);
		// The ids are assigned before registerApp is called on the payment helper just below.
		initAppId();
		// 将您的APP_ID注册到微信中
		WXPay wxPay = WXPay.getInstance(this);
		wxPay.registerApp();

		// Width and height are the values saved earlier in BasePreferences. They are not measured
		// here.
		BasePreferences preferences = BasePreferences.getInstance();
		int w = preferences.getScreenWidth();
		int h = preferences.getScreenHeight();

		// The device id and subscriber id read from this manager are each replaced by "" when
		// null, so PlatformInfo never gets null for them.
		TelephonyManager telManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The argument order is version, fid, platform, product, phone type, device id, w, h, OS
		// release, network type id, IMSI, local IP, release date. Network type and IP are sampled
		// once here and change only if setPlatformInfo is called again.
		setPlatformInfo(
				new PlatformInfo(getVersion(), getFid(), getPlatform(),
						getProdcut(), getPhoneType(), telManager
								.getDeviceId() == null ? "" : telManager
								.getDeviceId(), w, h, android.os.Build.VERSION.RELEASE,
						NetworkUtils.getNetworkTypeId(getApplicationContext()), telManager
								.getSubscriberId() == null ? "" : telManager
								.getSubscriberId(), NetworkUtils.getLocalIpAddress(), getReleaseDate()));
	}

	public static YYApplication getInstance() {
		return instance;
	}

	public static void setInstance(YYApplication instance) {
		YYApplication.instance = instance;
	}

	/**
	 * Filled lazily by getPhoneType. An empty value means it has not been computed yet.
	 */
	private String phoneType = "";

	/**
	 * 获取手机类别型号
	 * 
	 * @return 如：SAMSUNG|_|GT-I9389
	 */
	public String getPhoneType() {
		// Build.BRAND and Build.DEVICE do not change while the process runs, so the value is
		// computed on the first call and reused afterwards.
		if (StringUtils.isEmpty(phoneType))
			phoneType = Build.BRAND + "|_|" + Build.DEVICE;
		return phoneType;
	}

	/**
	 * 取得市场
	 * 
	 * @return 如：360market
	 */
	public String getFid() {
		// Starts as "", so a NameNotFoundException from the package lookup makes the method return
		// "".
		String fid = "";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the "fid" meta-data entry from the manifest and converts it with toString, so
			// a numeric entry comes back as its digits.
			fid = appInfo.metaData.get("fid").toString();
			if (fid == null) {
				fid = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return fid;
	}

	/**
	 * 取得当前的版本号
	 * 
	 * @return 如：100
	 */
	public String getVersion() {
		String version = "";
		try {
			// Uses the same manifest meta-data lookup as getFid, here with the "version" key. This
			// differs from getVersionName, which reads the package's versionName.
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			version = appInfo.metaData.get("version").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return version;
	}

	/**
	 * 取得当前的发布日期
	 * 
	 * @return 如：20140624
	 */
	public String getReleaseDate() {
		// Delegates to Tools.getMeta with the "release" key.
		return Tools.getMeta("release");
	}

	/**
	 * 取得版本名称
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageInfo pi = getApplicationContext()
					.getPackageManager()
					.getPackageInfo(
							getApplicationContext().getPackageName(),
							0);
			// Returns the versionName declared for the package, or "" if the lookup throws.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 取得当前产品号
	 * 
	 * 如：32 <br>
	 * 参考：UPAY列表
	 */
	public String getProdcut() {
		// The product number comes from the "max_click" meta-data entry. When that entry is
		// missing or empty, the fixed default "32" is used.
		String max_click = Tools.getMeta("max_click");
		if (StringUtils.isEmpty(max_click)){
			max_click = "32";
		}
		return max_click;
	}

	/**
	 * 平台类型
	 * 
	 * @return 1:ios<br>
	 *         2:ipad<br>
	 *         3:android<br>
	 *         4:wp<br>
	 *         5:web<br>
	 *         6:后台<br>
	 * 
	 *         如 3
	 */
	private String getPlatform() {
		// Always returns "3". Every PlatformInfo built in onCreate therefore carries that platform
		// value.
		return "3";
	}

	/**
	 * 平台信息
	 */
	private PlatformInfo platformInfo;

	/**
	 * 得到平台信息即：调试平台设备信息APP_CONFIG_DATA
	 * 
	 * @return 设备信息对象
	 */
	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	/**
	 * 设置客户端平台信息APP_CONFIG_DATA<br>
	 * 
	 * @param platformInfo
	 *            平台信息
	 */
	public void setPlatformInfo(PlatformInfo platformInfo) {
		this.platformInfo = platformInfo;
	}

	/** 当前用户 */
	private User currentUser;

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		// A non-null user's gender is written to YYPreferences before the field is replaced.
		// Passing null clears the field but leaves the stored gender as it was.
		if(currentUser != null){
			YYPreferences.getInstance().setGender(currentUser.getGender());
		}
		this.currentUser = currentUser;
	}

	/** 配置信息 */
	private GetConfigInfoResponse configInfo;

	public GetConfigInfoResponse getConfigInfo() {
		// Creates an empty response lazily, so callers never get null here. After
		// setConfigInfo(null), the next call creates a fresh empty one.
		if (configInfo == null) {
			configInfo = new GetConfigInfoResponse();
		}
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	/**
	 * Cached member list that getYuanfen pages through and addApiGetYuanfen appends to. It is null
	 * until setApiGetYuanfen is called.
	 */
	private GetYuanfenResponse apiGetYuanfen = null;

	public GetYuanfenResponse getApiGetYuanfen() {
		return apiGetYuanfen;
	}

	public void setApiGetYuanfen(GetYuanfenResponse apiGetYuanfen) {
		this.apiGetYuanfen = apiGetYuanfen;
	}

	public void clearApiGetYuanfenCache() {
		if (apiGetYuanfen != null) {
			// The list is emptied in place before the reference is dropped. Anyone still holding
			// the same list, such as a running getYuanfen task, sees it empty.
			ArrayList<AdapterModeMember> list = apiGetYuanfen.getListGroup();
			if (list != null) {
				list.clear();
			}
			apiGetYuanfen = null;
		}
	}

	/**
	 * 添加缓存
	 * 
	 * @param listMembers
	 */
	public void addApiGetYuanfen(ArrayList<AdapterModeMember> listMembers) {
		// Does nothing when no cache has been set or the argument is null. setApiGetYuanfen must
		// come first for additions to land.
		if (apiGetYuanfen != null && listMembers != null) {
			ArrayList<AdapterModeMember> list = apiGetYuanfen.getListGroup();
			if (list != null) {
				list.addAll(listMembers);
			}
		}
	}

	/**
	 * Declared public and only declared here. This class neither creates nor releases it.
	 */
	public MediaPlayer mMediaPlayer = null;
	/**用户是否第一次注册 */
	private boolean isFirstRegistUser = false;

	public boolean isFirstRegistUser() {
		return isFirstRegistUser;
	}

	public void setFirstRegistUser(boolean isFirstRegistUser) {
		this.isFirstRegistUser = isFirstRegistUser;
	}

	private CheckVersionResponse checkVersionResponse = null;
	private boolean isNewVersion = false;

	/**
	 * Callback used by getYuanfen to hand back one page of cached members.
	 */
	public interface ILocalData<T> {
		public void onResult(T result);
	}

	/**
	 * When no cache is set, no task starts and the listener is never called. Otherwise a
	 * background task cuts one page of 5 members from the cached list and passes it, or null, to
	 * the listener in onPostExecute.
	 */
	public void getYuanfen(final int page, final ILocalData<ArrayList<AdapterModeMember>> listener) {
		if (apiGetYuanfen != null) {
			new AsyncTask<Void, Void, ArrayList<AdapterModeMember>>() {
				int pagesize = 5;
				// Captures the list reference when the task is created. A later
				// clearApiGetYuanfenCache empties this same list rather than replacing it.
				final ArrayList<AdapterModeMember> allMembers = apiGetYuanfen
						.getListGroup();
				int nowpage;
				int index;

				@Override
				protected ArrayList<AdapterModeMember> doInBackground(
						Void... params) {
					if (LogUtils.DEBUG)
						LogUtils.e("allMembers === "
								+ (allMembers != null ? allMembers.size() : 0)
								+ ", page " + page);
					if (allMembers != null) {
						int size = allMembers.size();
						if (size > 0) {
							// A negative page is treated as page 1. For example, page 2 gives
							// index (2 - 1) * 5 = 5, so items 5 to 9 are taken; with 7 members
							// only items 5 and 6 are returned.
							nowpage = page < 0 ? 1 : page;
							index = (nowpage - 1) * pagesize;
							if (LogUtils.DEBUG)
								LogUtils.e("index === " + index
										+ ", pagesize === " + pagesize);
							// If the start index is at or past the end of the list, the method
							// falls through and returns null rather than an empty list.
							if (index != -1 && index < size) {
								ArrayList<AdapterModeMember> list = new ArrayList<AdapterModeMember>();
								for (int i = index; i < size; i++) {
									// The loop runs up to size but adds only the indices below
									// nowpage * pagesize, which limits the page to 5 items.
									if (i < nowpage * pagesize) {
										try {
											AdapterModeMember adapterModeMember = allMembers
													.get(i);
											if (LogUtils.DEBUG) {
												LogUtils.e((nowpage * pagesize)
														+ "===================>"
														+ i);
												LogUtils.e("======getItemMap============>"
														+ adapterModeMember
																.getItemMap());
												LogUtils.e("<========end===========>");
											}
											list.add(adapterModeMember);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								return list;
							}
						}
					}
					// Reached when the cache list is null, the list is empty, or the page starts
					// past the end.
					return null;
				}

				@Override
				protected void onPostExecute(ArrayList<AdapterModeMember> result) {
					listener.onResult(result);
				}
			}.execute();
		}
	}

	/** 推荐用户 */
	private ArrayList<UserBase> listRecommendMember;

	public ArrayList<UserBase> getListRecommendMember() {
		return listRecommendMember;
	}

	public void setListRecommendMember(ArrayList<UserBase> listRecommendMember) {
		if(LogUtils.DEBUG){
			// In debug builds only, frame 1 of a fresh stack trace identifies the caller, and its
			// file, method and line are logged alongside the new list.
			StackTraceElement[] tmpStaTraEle = new Throwable().getStackTrace();
			String tmpFlag = tmpStaTraEle[1].getFileName() + "->"
					+ tmpStaTraEle[1].getMethodName() + "->"
					+ tmpStaTraEle[1].getLineNumber() + ":";
			String tmpLogFormat = String
					.format("[%s] %s", tmpFlag, "setListRecommendMember " + listRecommendMember );
			LogUtils.v(tmpLogFormat);
		}
		this.listRecommendMember = listRecommendMember;
	}
	/** 最近的刷新消息时间 */
	private long lastRefreshMsgTime = 0;
	public long getLastRefreshMsgTime() {
		return lastRefreshMsgTime;
	}

	public void setLastRefreshMsgTime(long lastRefreshMsgTime) {
		this.lastRefreshMsgTime = lastRefreshMsgTime;
	}
	/** 旧的用户基本信息 预先自动值值*/
	private ArrayList<UserBase> listMemberBase;
	public ArrayList<UserBase> getListMemberBase() {
		return listMemberBase;
	}

	public void setListMemberBase(ArrayList<UserBase> listMemberBase) {
		this.listMemberBase = listMemberBase;
	}
	
	/** 最近打招呼的对话框的用户索引*/
	private int lastSayHelloDialogUserIndex = -1;

	public int getLastSayHelloDialogUserIndex() {
		return lastSayHelloDialogUserIndex;
	}

	public void setLastSayHelloDialogUserIndex(int lastSayHelloDialogUserIndex) {
		this.lastSayHelloDialogUserIndex = lastSayHelloDialogUserIndex;
	}
	/** 默认的问题数组 */
	private int[] defaultQuestionArray = null; 
	public int[] getDefaultQuestionArray() {
		return defaultQuestionArray;
	}

	public void setDefaultQuestionArray(int[] defaultQuestionArray) {
		this.defaultQuestionArray = defaultQuestionArray;
	}
	
	/**打招呼提醒用户次数*/
	private int showSayHelloUserCount = 0;
	
	public int getShowSayHelloUserCount() {    
		return showSayHelloUserCount;
	}

	public void setShowSayHelloUserCount(int showSayHelloUserCount) {
		this.showSayHelloUserCount = showSayHelloUserCount;
	}
	
	
	/**登录时间*/
	private String loginTime = ""; 
	@Override
	public String getUmsAppName() {
		return ConfigConstants.umsAppName;
	}

	@Override
	public String getUmsUploadUrl() {
		return ConfigConstants.umsUploadUrl;
	}

	@Override
	public String jsInterfaceName() {
		return "youyuan";
	}

	@Override
	public JSONObject getPlatformInfoRequest() {
		// Serialises the current PlatformInfo through RequestApiData, so it needs onCreate to have
		// run.
		return RequestApiData.platformInfoRequest(getPlatformInfo());
	}

	@Override
	public String getUrlPlatformInfo(String url) {
		PlatformInfo platformInfo = getPlatformInfo();
		StringBuffer sbf = new StringBuffer(url);
		// A URL that already has a query gets "&" appended, and any other URL gets "?". Each added
		// parameter is followed by "&", so the result can end in "&" when the oh block adds
		// nothing. For example, "a.gy?fid=9" keeps its fid and gains version, platform and the
		// others.
		if (url.indexOf("?") >= 0) {
			sbf.append("&");
		}else{
			sbf.append("?");
		}
		// Each parameter is added only if its name is not already in the URL; the match is a plain
		// substring test, except for w and h, which must follow a ? or an &, as "w=" also matches
		// inside "show=1".
		if (url.indexOf("version=") < 0) {
			sbf.append("version=" + platformInfo.getVersion());
			sbf.append("&");
		}
		if (url.indexOf("fid=") < 0) {
			sbf.append("fid=" + platformInfo.getFid());
			sbf.append("&");
		}
		if (url.indexOf("platform=") < 0) {
			sbf.append("platform=" + platformInfo.getPlatform());
			sbf.append("&");
		}
		if (url.indexOf("product=") < 0) {
			sbf.append("product=" + platformInfo.getProduct());
			sbf.append("&");
		}
		if (url.indexOf("phonetype=") < 0) {
			sbf.append("phonetype=" + platformInfo.getPhonetype());
			sbf.append("&");
		}
		if (url.indexOf("pid=") < 0) {
			sbf.append("pid=" + platformInfo.getPid());
			sbf.append("&");
		}
		if (url.indexOf("?w=") < 0 && url.indexOf("&w=") < 0) {
			sbf.append("w=" + platformInfo.getW());
			sbf.append("&");
		}
		if (url.indexOf("?h=") < 0 && url.indexOf("&h=") < 0) {
			sbf.append("h=" + platformInfo.getH());
			sbf.append("&");
		}
		if (url.indexOf("systemVersion=") < 0) {
			sbf.append("systemVersion=" + platformInfo.getSystemVersion());
			sbf.append("&");
		}
		if (url.indexOf("netType=") < 0) {
			sbf.append("netType=" + platformInfo.getNetType());
			sbf.append("&");
		}
		if (url.indexOf("imsi=") < 0) {
			sbf.append("imsi=" + platformInfo.getImsi());
			sbf.append("&");
		}
		if (url.indexOf("mobileIP=") < 0) {
			sbf.append("mobileIP=" + platformInfo.getMobileIP());
			sbf.append("&");
		}
		// The value is the literal "android" rather than a field of PlatformInfo.
		if (url.indexOf("os=") < 0) {
			sbf.append("os=android");
			sbf.append("&");
		}
		if (url.indexOf("release=") < 0) {
			sbf.append("release=" + platformInfo.getRelease());
			sbf.append("&");
		}
		// The oh and ov pair is appended only when AuthUtils.getAuth returns a non-empty value. ov
		// comes from getAuthVersion on the base instance.
		if (url.indexOf("oh=") < 0) {
			String auth = AuthUtils.getAuth();
			if (!StringUtils.isEmpty(auth)) {
				sbf.append("oh=" + auth);
				sbf.append("&ov=").append(BaseApplication.getInstance().getAuthVersion());
			}
		}
		return sbf.toString();
	}
	
	@Override
	public String getInterfaceUrlSuffix() {
		return ".gy";
	}

	@Override
	public String getInterfaceUrlHost() {
		return ConfigConstants.URL_HOST;
	}

	@Override
	public String getExitRootActivityName() {
		return ConfigConstants.rootActivityName;
	}

	@Override
	public boolean isShowBrowser() {
		return ConfigConstants.UNINSTALL_SHOW_BROWSER;
	}

	@Override
	public String getBrowserUrl() {
		return ConfigConstants.UNINSTALL_BROWSER_URL;
	}

	@Override
	public String getDestReqHost() {
		return ConfigConstants.UNINSTALL_DEST_REQ_HOST;
	}

	@Override
	public String getDestReqUrl() {
		return ConfigConstants.UNINSTALL_DEST_REQ_URL;
	}

	@Override
	public String getDestIp() {
		return ConfigConstants.UNINSTALL_DEST_IP;
	}

	@Override
	public String getAppDir() {
		// The files directory path is joined directly to the package name with no separator. For
		// example, "/x/files" and "p" give "/x/filesp".
		String mainPackageName = this.getApplicationInfo().packageName;
		if(LogUtils.DEBUG){
			// Both toasts appear only when LogUtils.DEBUG is on.
			BaseTools.showToast("应用主包名：" + mainPackageName);
		}
		StringBuilder builder = new StringBuilder(this.getFilesDir().getPath());
		builder.append(mainPackageName);
		if(LogUtils.DEBUG){
			BaseTools.showToast("需要监听卸载的app主包名路径："+builder.toString());
		}
		return builder.toString();
	}

	@Override
	public boolean isLogDebug() {
		return ConfigConstants.IS_LOG_DEBUG; 
	}

	@Override
	public String getActivationName() {
		return ConfigConstants.URL_CLIENT_ACTIVATION;
	}
 
	@Override
	public int getHttpResultCodeOk() {
		// The value 1 is returned to the base class as the HTTP result code that counts as
		// success.
		return 1;
	}

	@Override
	public String getAuthVersion() {
		return ConfigConstants.authVersion;
	}
	
	/**
	 * 这是注册成功之后，系统自动分配的问题和答案
	 */
	private GetRegisterQAResponse registerQA = null;

	public GetRegisterQAResponse getRegisterQA() {
		return registerQA;
	}

	public void setRegisterQA(GetRegisterQAResponse registerQA) {
		this.registerQA = registerQA;
	}
	
	
	public void initFirstLoginTime(YouYuanDb.IGetDBCallBack<String> listener){
		// The listener stays registered after this call and receives every later login-time
		// notification, until removeLoginTimeObserver removes it.
		listGetFirstLoginTimeObs.add(listener);
		// The database is queried only while no login time has been cached. Once setFirstLoginTime
		// stores a value, later calls skip straight to notifying.
		if(StringUtils.isEmpty(loginTime)){
			final YouYuanDb db = YouYuanDb.getInstance(instance);
			db.getLoginTime(new YouYuanDb.IGetDBCallBack<String>() {

				@Override
				public void callBack(String loginTime) {
					if(LogUtils.DEBUG) LogUtils.e("登录时间："+loginTime+", 是否今天登录："+DateUtils.isToday(loginTime));
					// A stored time that is not today means this is the day's first login.
					// Yesterday's say-hello task is checked, and then the state is reset for
					// today.
					if(!DateUtils.isToday(loginTime)){
						//今天第一次登录，获取昨天打招呼task，如果昨天没有打过招呼且已付费，发送广播弹窗，重置task
						try {
							DBTask task = db.getTaskState();
							if(LogUtils.DEBUG) LogUtils.e("登录 昨天的打过招呼task:"+task);
							if(task!=null){
								int sayHelloCount = task.getShowSayHelloDialogCount();
								if(LogUtils.DEBUG) LogUtils.e("登录 昨天的打过招呼数："+sayHelloCount);
								// The broadcast is sent only when yesterday's dialog count is zero
								// or less and Tools.isPay() is true.
								if(sayHelloCount<=0 && Tools.isPay()){
									sendBroadcast(new Intent("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG"));
								}
							}
						} catch (Exception e) {
							// A failure while reading the task is swallowed, so the reset steps
							// below still run.
							if(LogUtils.DEBUG) e.printStackTrace();
						}
						// The steps run in this order: set the preference flag, clear the old
						// task, store the new login time, and save a new task keyed by that same
						// time.
						YYPreferences.getInstance().setShowMsgSetSayhelloDialog(true);
						db.clearTaskState();
						// The new login time is the current moment in "yyyy-MM-dd HH:mm:ss"
						// format.
						loginTime = DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss");
						db.setLoginTime(loginTime);
						db.saveTaskState(new DBTask(loginTime), loginTime);
					} 
					// Caching the time here lets later calls skip the database. Observers are then
					// notified with the resolved value.
					setFirstLoginTime(loginTime);
					nodifyLoginTimeObserver(loginTime);
				}
			});
		}
		// Notifies right away with the current value. If the database lookup has not called back
		// yet, this value may still be "", so an observer can be called once with "" and again
		// with the real time.
		nodifyLoginTimeObserver(loginTime);
	}

	public void setFirstLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	
	/**
	 * Duplicates are allowed, so a listener added twice, for example once here and once by
	 * initFirstLoginTime, is called twice per notification.
	 */
	private List<YouYuanDb.IGetDBCallBack<String>> listGetFirstLoginTimeObs = new ArrayList<YouYuanDb.IGetDBCallBack<String>>();
	
	public void addLoginTimeObserver(YouYuanDb.IGetDBCallBack<String> listener){
		listGetFirstLoginTimeObs.add(listener);
	}
	
	public void removeLoginTimeObserver(YouYuanDb.IGetDBCallBack<String> listener){
		// Only removal is synchronized; add and the loop in nodifyLoginTimeObserver are not. The
		// loop walks a copy, so an observer may remove itself while it is being notified.
		synchronized (listGetFirstLoginTimeObs) {
			listGetFirstLoginTimeObs.remove(listener);
		}
	}
	
	private void nodifyLoginTimeObserver(String loginTime){
		try {
			// The try block wraps the whole loop, so an exception from one observer skips every
			// observer after it for that round.
			for (YouYuanDb.IGetDBCallBack<String> observer : new ArrayList<YouYuanDb.IGetDBCallBack<String>>(listGetFirstLoginTimeObs)) {
				observer.callBack(loginTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getFirstLoginTime(){
		return loginTime;
	}
	
	/**
	 * 卫星是否在线 1：在线 0：不在线
	 */
	private int isShowService;

	public int getIsShowService() {
		return isShowService;
	}

	public void setIsShowService(int isShowService) {
		this.isShowService = isShowService;
	}
	
	private boolean isChangeLocationCancal = false;

	public boolean isChangeLocationCancal() {
		return isChangeLocationCancal;
	}

	public void setChangeLocationCancal(boolean isChangeLocationCancal) {
		this.isChangeLocationCancal = isChangeLocationCancal;
	}
	
	//新头部大菜单（含通知菜单）关闭时间
	private long lastCloseHeadMenu = 0;

	public long getLastCloseHeadMenu() {
		return lastCloseHeadMenu;
	}

	public void setLastCloseHeadMenu(long lastCloseHeadMenu) {
		this.lastCloseHeadMenu = lastCloseHeadMenu;
	}
	
	public CheckVersionResponse getCheckVersionResponse() {
		return checkVersionResponse;
	}

	public void setCheckVersionResponse(
			CheckVersionResponse checkVersionResponse) {
		this.checkVersionResponse = checkVersionResponse;
	}

	private int isShowUploadImg;//是否提示图片审核提醒
	public int getIsShowUploadImg() {
		return isShowUploadImg;
	}

	public void setIsShowUploadImg(int isShowUploadImg) {
		this.isShowUploadImg = isShowUploadImg;
	}
	
	private ArrayList<String> recallTags;
	public ArrayList<String> getRecallTags() {
		return recallTags;
	}

	public void setRecallTags(ArrayList<String> recallTags) {
		this.recallTags = recallTags;
	}
	
	/**获取个性标签*/
	private GetTagListResponse mGetTagListResponse;

	public GetTagListResponse getmGetTagListResponse() {
		return mGetTagListResponse;
	}

	public void setmGetTagListResponse(GetTagListResponse mGetTagListResponse) {
		this.mGetTagListResponse = mGetTagListResponse;
	}
	/**是否发布了动态 */
	private boolean isNewTweet = false;
	
	public boolean isNewTweet() {
		return isNewTweet;
	}

	public void setNewTweet(boolean isNewTweet) {
		this.isNewTweet = isNewTweet;
	}
	
	/** 随机问题 */
	private GetQaTemplateResponse mGetQaTemplateResponse;

	public GetQaTemplateResponse getmGetQaTemplateResponse() {
		return mGetQaTemplateResponse;
	}

	public void setmGetQaTemplateResponse(
			GetQaTemplateResponse mGetQaTemplateResponse) {
		this.mGetQaTemplateResponse = mGetQaTemplateResponse;
	}

	/**
	 * 注册过程第二步后是否拦截返回
	 */
	private int isInterceptSteps2;

	public int getIsInterceptSteps2() {
		return isInterceptSteps2;
	}

	public void setIsInterceptSteps2(int isInterceptSteps2) {
		this.isInterceptSteps2 = isInterceptSteps2;
	}
	
	
	private int isShowPraiseDialog;
	public int getIsShowPraiseDialog() {
		return isShowPraiseDialog;
	}

	public void setIsShowPraiseDialog(int isShowPraiseDialog) {
		this.isShowPraiseDialog = isShowPraiseDialog;
	}

	private String recommendUrl;
	public String getRecommendUrl() {
		return recommendUrl;
	}

	public void setRecommendUrl(String recommendUrl) {
		this.recommendUrl = recommendUrl;
	}

	
	private int isShowOneYuanDialog;
	public int getIsShowOneYuanDialog() {
		return isShowOneYuanDialog;
	}

	public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
		this.isShowOneYuanDialog = isShowOneYuanDialog;
	}

	private int userSpaceSayHelloNum;
	public int getUserSpaceSayHelloNum() {
		return userSpaceSayHelloNum;
	}

	public void setUserSpaceSayHelloNum(int userSpaceSayHelloNum) {
		this.userSpaceSayHelloNum = userSpaceSayHelloNum;
	}

	/**
	 * 对方姓名的集合
	 */
	private ArrayList<String> listName;
	public ArrayList<String> getListName() {
		return listName;
	}

	public void setListName(ArrayList<String> listName) {
		this.listName = listName;
	}
	
	/**
	 * 打招呼用户的数量
	 */
	private int currentSayHelloNum;
	public int getCurrentSayHelloNum() {
		return currentSayHelloNum;
	}

	public void setCurrentSayHelloNum(int currentSayHelloNum) {
		this.currentSayHelloNum = currentSayHelloNum;
	}
	
	private int isShowTweetMsg;
	public int getIsShowTweetMsg() {
		return isShowTweetMsg;
	}

	public void setIsShowTweetMsg(int isShowTweetMsg) {
		this.isShowTweetMsg = isShowTweetMsg;
	}
	
	private int tweetMsgUnreadNum = 0;
	
	public int getTweetMsgUnreadNum() {
		return tweetMsgUnreadNum;
	}

	public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
		this.tweetMsgUnreadNum = tweetMsgUnreadNum;
	}
	
	/**
	 * 好友未读消息数，-1 表示未设置
	 */
	private int friendMsgUnreadNum = -1;

	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
		// An UpdateLinkmanMsgCountEvent is posted on every set to a value other than -1, even when
		// the count has not changed.
		if (this.friendMsgUnreadNum != -1){
			EventBusHelper.getDefault().post(new UpdateLinkmanMsgCountEvent(this.friendMsgUnreadNum));
		}
	}
	
	/**
	 * 是否有新版本 
	 */
	public boolean isNewVersion() {
		return isNewVersion;
	}

	public void setNewVersion(boolean isNewVersion) {
		this.isNewVersion = isNewVersion;
	}
	
	/**
	 * Declared public and only declared here. This class never reads or writes it.
	 */
	public int MsgCount;

}
