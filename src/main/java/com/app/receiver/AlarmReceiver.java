/*
 * Drives repeating background polling through one-shot AlarmManager alarms that broadcast back to
 * this receiver. Each LOOP_NOTIFICATION or LOOP_NEARBY firing schedules the next alarm itself, so
 * polling runs as a chain. Connectivity broadcasts set or clear the shared YYPreferences flag
 * isOpenLoopPush, and that flag gates the message and nearby requests. Server replies come back
 * through the NewHttpResponeCallBack methods into analysisObj. It stores cursor values (message
 * time, message box id, newest tweet id) in YYPreferences so the next request carries on from
 * them, and passes results to ShowNotification or the database. Each alarm is keyed by its action
 * plus a request code, so the stop methods cancel it by rebuilding the same intent.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.UpdateMsgStateEvent;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.model.MsgBox;
import com.app.model.MsgBoxTweet;
import com.app.model.PushCfg;
import com.app.model.PushMsg;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.TweetMsgListResponse;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * An instance serves as the HTTP callback for the requests started from onReceive. The static
 * methods either pass an anonymous callback or make no request at all.
 */
public class AlarmReceiver extends BroadcastReceiver implements NewHttpResponeCallBack {
	public static final String LOOP_TAG = "loop";
	public AlarmReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver action " + action);
			FileUtils.writeFileSdcard("AlarmReceiver action " + action);
		}

		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver 应用是否前台显示："
					+ Tools.isRunningForeground());
		}

		YYPreferences pref = YYPreferences.getInstance();

		// With a usable network, polling is switched on if it was off. With no network, the flag
		// is cleared and the method returns before any polling branch runs. A connectivity
		// broadcast that gets past this block matches none of the actions below, so only logging
		// follows.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					if (LogUtils.DEBUG) {
						LogUtils.w(LOOP_TAG, "当前网络名称：" + name);
					}
					// Checking the flag first means a connectivity broadcast while polling is
					// already on leaves the pending notification alarm's timing as it was.
					if(!pref.isOpenLoopPush()) {//未开启轮询，说明需要开启轮询
						startNotificationAlarm();
						pref.setOpenLoopPush(true);
					}
				} else {
					if (LogUtils.DEBUG) {
						LogUtils.w(LOOP_TAG, "网络状态已经改变，没有可用网络");
					}
					// Clearing the flag makes getNotification and the nearby branch skip their
					// requests. The pending notification alarm is not cancelled, so it still fires
					// and re-arms, but it sends nothing until the flag is set again.
					pref.setOpenLoopPush(false);
					return;
				}
			}

		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver 是否开启轮询取信isOpenLoopPush："
					+ pref.isOpenLoopPush());
			FileUtils.writeFileSdcard("AlarmReceiver 是否开启轮询取信isOpenLoopPush："
					+ pref.isOpenLoopPush());
		}
		// After boot the notification chain is armed whatever the flag holds, and a custom
		// broadcast is sent for other components to pick up.
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {//App开机启动执行
			startNotificationAlarm();
		    context.sendBroadcast(new Intent("com.youyuan.yyhl.start.fork"));
		} else if ("com.yy.LOOP_NOTIFICATION".equals(action)) {
			if (LogUtils.DEBUG) {
				FileUtils.writeFileSdcard("执行轮询start");
			}
			// The next alarm is armed before the request. The chain therefore continues even when
			// the request fails or the flag is off.
			startNotificationAlarm();
			getNotification();
		} else if("com.yy.LOOP_NEARBY".equals(action)) {
			// Nearby polling re-arms only while the flag is set. Otherwise its alarm is cancelled
			// and the chain ends until startNearByAlarm is called again.
			if(pref.isOpenLoopPush()) {
				startNearByAlarm();
				// A gender of 0 maps to condition type 1, and any other gender maps to 0. The
				// stored newest thing id is sent as the cursor, so the server can answer from that
				// point on.
				int conditionType = (pref.getGender() == 0) ? 1 : 0;
				GetTweetListRequest request = new GetTweetListRequest(conditionType, pref.getNewestThingId(), "0", pref.getProvinceId());
				RequestApiData.getInstance().getTweetList(request, GetTweetListResponse.class, this);
			} else {
				stopNearByAlarm();
			}
		} else if ("com.yy.LOOP_MSG_BOX_TWEET".equals(action)) {
			// 消息盒子新动态轮询在此不做处理
		}
	}
	// 各种轮询的请求码
	/** 消息轮询 **/
	public static final int NOTIFICATION_REQUEST_CODE = 20;
	/** 附近轮询 **/
	public static final int NEAR_BY_REQUEST_CODE = 30;
	/** 消息盒子新动态轮询 **/
	public static final int MSG_BOX_TWEET_REQUEST_CODE = 40;
	
	/**
	 * The interval is in seconds. getLoopTime is used while the app runs in the foreground and
	 * getBgLoopTime otherwise.
	 */
	public static void startNotificationAlarm() {
		YYPreferences pref = YYPreferences.getInstance();
		long interval = Tools.isRunningForeground() ? pref.getLoopTime()
				: pref.getBgLoopTime();
		startNotificationAlarm(interval);
	}

	/**
	 * set() schedules a single firing. Because the request code and intent match on every call,
	 * FLAG_UPDATE_CURRENT reuses one PendingIntent, and a new call replaces the pending alarm
	 * rather than adding a second one.
	 */
	public static void startNotificationAlarm(long interval) {
		Context mContext = YYApplication.getInstance();
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_NOTIFICATION");
		if (LogUtils.DEBUG) {
			// 调用位置：文件名->方法名->行号
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			// Index 0 of the trace is this method, so index 1 is its caller. The log line shows
			// which code scheduled the alarm.
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.d(LOOP_TAG,
					String.format("[%s] %s", flag, "AlarmReceiver action "
							+ requestIntent.getAction() + ", interval "
							+ interval + ", isRunningForeground "
							+ Tools.isRunningForeground()));
			FileUtils.writeFileSdcard("AlarmReceiver action "
					+ requestIntent.getAction() + ", interval " + interval
					+ ", isRunningForeground " + Tools.isRunningForeground());
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				NOTIFICATION_REQUEST_CODE, requestIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// The interval is in seconds, so it is converted to milliseconds here. For example, an
		// interval of 30 fires 30 000 ms from now. RTC alarms do not wake the device; they are
		// delivered once it is next awake.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ interval * 1000, pendingIntent);
	}

	/**
	 * Cancelling works because the rebuilt intent has the same component and action and uses
	 * request code 20. getBroadcast then returns the PendingIntent the alarm holds.
	 */
	public static void stopNotificationAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.d(
					LOOP_TAG,
					String.format("[%s] %s", flag,
							"AlarmReceiver stopNotificationAlarm 关闭轮询 "));
			FileUtils
					.writeFileSdcard("AlarmReceiver stopNotificationAlarm 关闭轮询 ");
		}
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NOTIFICATION");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				NOTIFICATION_REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/** 两次立即刷新轮询消息之间的最小间隔(毫秒) **/
	private static final long minIntervalTime = 2 * 1000;

	/**
	 * Forces an immediate message poll, throttled by the time stored on the application object.
	 * For example, a last refresh at 10 000 ms and a call at 11 500 ms gives a difference of 1
	 * 500, which is under 2 000, so the call is dropped. Otherwise the chain is cancelled, the
	 * time is stamped, a type-1 request is sent, and the chain is re-armed, so the next scheduled
	 * poll comes a full interval after this refresh.
	 */
	public static void refreshLoopMsg() {
		YYPreferences pref = YYPreferences.getInstance();
		YYApplication application = YYApplication.getInstance();
		long lastRefreshMsgTime = application.getLastRefreshMsgTime();
		if (LogUtils.DEBUG) {
			LogUtils.d(LOOP_TAG, "上一次刷新轮询消息时间：" + lastRefreshMsgTime);
			FileUtils.writeFileSdcard("上一次刷新轮询消息时间：" + lastRefreshMsgTime);
		}
		if ((System.currentTimeMillis() - application.getLastRefreshMsgTime()) < minIntervalTime) {
			if (LogUtils.DEBUG) {
				LogUtils.d(LOOP_TAG, "距离上次请求轮询时间小于：" + minIntervalTime);
				FileUtils.writeFileSdcard("距离上次请求轮询时间小于：" + minIntervalTime);
			}
			return;
		} else {
			// 停止轮询
			stopNotificationAlarm();
			// The time is stamped before the request is sent. The throttle therefore counts from
			// the start of the request, and a request that fails still blocks refreshes for the
			// next 2 seconds.
			application.setLastRefreshMsgTime(System.currentTimeMillis());
			RequestApiData.getInstance().getLoopMsg(
					new GetLoopMsgRequest(1, pref.getMessageBoxId(), pref
							.getMessageTime()), GetLoopMsgResponse.class,
					new NewHttpResponeCallBack() {

						@Override
						public void onSuccess(String apiName, Object object) {
							if (LogUtils.DEBUG) {
								LogUtils.v(LOOP_TAG, "立即刷新轮询消息onSuccess"
										+ " apiName " + apiName
										+ ", object " + object);
								FileUtils.writeFileSdcard("立即刷新轮询消息onSuccess"
										+ " apiName " + apiName + ", object "
										+ object);
							}

							// This reply goes through the same handling as a scheduled poll, so
							// cursors and notifications are updated in the same way.
							AlarmReceiver.analysisObj(apiName, object);
						}

						@Override
						public void onResponeStart(String apiName) {

						}

						@Override
						public void onLoading(String apiName, long count,
								long current) {

						}

						@Override
						public void onFailure(String apiName, Throwable t,
								int errorNo, String strMsg) {
							if (LogUtils.DEBUG) {
								LogUtils.v(LOOP_TAG, "onFailure"
										+ " apiName " + apiName
										+ ", strMsg " + strMsg);
								FileUtils.writeFileSdcard("onFailure"
										+ " apiName " + apiName + ", strMsg "
										+ strMsg);
							}

						}
					});
			// 再次开启轮询
			startNotificationAlarm();
		}
	}

	/**
	 * Sends request type 1 in the foreground and 2 in the background, with the stored message box
	 * id and message time as cursors.
	 */
	private void getNotification() {
		YYPreferences pref = YYPreferences.getInstance();
		if (LogUtils.DEBUG) {
			LogUtils.d(LOOP_TAG, "是否开启轮询推送："
							+ pref.isOpenLoopPush());
			FileUtils.writeFileSdcard("是否开启轮询推送：" + pref.isOpenLoopPush());
		}
		// The alarm has already been re-armed by onReceive, so returning here only skips this one
		// poll.
		if (!pref.isOpenLoopPush()) {// 不开启轮询推送
			return;
		}
		int type = Tools.isRunningForeground() ? 1 : 2;
		RequestApiData.getInstance().getLoopMsg(
				new GetLoopMsgRequest(type, pref.getMessageBoxId(), pref
						.getMessageTime()), GetLoopMsgResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {

	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Scheduled replies and immediate-refresh replies share analysisObj.
		analysisObj(apiName, object);

	}

	/**
	 * Dispatches on the runtime type of the reply. A type not listed here is only logged.
	 */
	private static void analysisObj(String apiName, Object object) {
		if (object instanceof GetLoopMsgResponse) {
			GetLoopMsgResponse response = (GetLoopMsgResponse) object;
			YYPreferences pref = YYPreferences.getInstance();
			String lastTime = response.getLastTime();
			// The cursors are overwritten only with non-empty values, so a reply without them
			// keeps the previous position.
			if (!StringUtils.isEmpty(lastTime)) {// 最后一条信息的时间
				pref.setMessageTime(lastTime);
			}
			String lastMsgBoxId = response.getLastMsgBoxId();
			if (!StringUtils.isEmpty(lastMsgBoxId)) {// 最后一条信息消息盒子id
				pref.setMessageBoxId(lastMsgBoxId);
			}
			// Unread counts are stored on the application object only while the app is in the
			// foreground.
			if (Tools.isRunningForeground()) {
				int tweetMsgUnreadNum = response.getTweetMsgUnreadNum();
				if(LogUtils.DEBUG)
					LogUtils.d("tweetMsgUnreadNum: " + tweetMsgUnreadNum);
				YYApplication.getInstance().setTweetMsgUnreadNum(tweetMsgUnreadNum);
				
				int friendMsgUnreadNum = response.getFriendMsgUnreadNum();
				if(LogUtils.DEBUG)
					LogUtils.d("friendMsgUnreadNum: " + friendMsgUnreadNum);
				// Any friend count other than -1 posts an UpdateMsgStateEvent. The count is stored
				// either way, -1 included.
				if(friendMsgUnreadNum != -1){
					// 通知更新消息红点提示
					EventBusHelper.getDefault().post(new UpdateMsgStateEvent(true));
				}
				YYApplication.getInstance().setFriendMsgUnreadNum(friendMsgUnreadNum);
			}
			ArrayList<MsgBox> listMsgBox = response.getListMsgBox();
			PushMsg pushMsg = new PushMsg();
			// The first box becomes the single msgBox only when the list is non-empty and the
			// reply type is 5.
			if(null != listMsgBox && listMsgBox.size() > 0) {
				pushMsg.setListMsgBox(listMsgBox);
				if(response.getType() == 5) {
					pushMsg.setMsgBox(listMsgBox.get(0));
				}
			}
			pushMsg.setNewReplyMsg(response.getNewReplyMsg());
			pushMsg.setText(response.getText());
			pushMsg.setTitle(response.getTitle());
			pushMsg.setType(response.getType());
			pushMsg.setUrl(response.getUrl());
			pushMsg.setUserBase(response.getUserBase());
			pushMsg.setCode(response.getCode());
			pushMsg.setMsgType(response.getMsgType());
			pushMsg.setIconUrl(response.getIconUrl());
			
			// bindPushInfo is called even when the box list is null or empty, with the remaining
			// fields copied from the reply.
			ShowNotification.bindPushInfo(pushMsg);
		} else if (object instanceof GetTweetListResponse) {
			//获取附近动态
			YYPreferences pref = YYPreferences.getInstance();
			// The flag is checked again because a reply can arrive after connectivity has cleared
			// it.
			if (!pref.isOpenLoopPush()) //未开启轮询
				return;
			GetTweetListResponse response = (GetTweetListResponse) object;

			String lastMsgId = response.getLastTweetId();
			// An empty id or "0" is ignored, so the newest-thing cursor is never moved back to the
			// start.
			if (!StringUtils.isEmpty(lastMsgId)
					&& !"0".equals(lastMsgId)) {// 最新动态的id
				pref.setNewestThingId(lastMsgId);
			}
			
			//获取动态数据
			 ArrayList<Tweet> listTweet = response.getTweetList();
			 // The save runs asynchronously with the condition type held in preferences. The
			 // red-dot event is posted from the listener, only after the save reports completion.
			 if(null != listTweet && listTweet.size() > 0){
				 //插入数据库
				 YouYuanDb db = YouYuanDb.getInstance();
				 db.saveTweetListAsync(listTweet, pref.getConditionType(), new YouYuanDb.ISaveOkListener(){
						@Override
						public void onSaveOk() {
							//通知更新新动态红点提醒显示
							EventBusHelper.getDefault().post(new UpdateNewThingRedDotEvent());
						}
				});
			 }
		} else if (object instanceof TweetMsgListResponse) {
			//获取消息盒子新动态
			YYPreferences pref = YYPreferences.getInstance();
			// Same flag check as the nearby branch: a reply that arrives after polling was
			// switched off is discarded.
			if (!pref.isOpenLoopPush()) //未开启轮询
				return;
			TweetMsgListResponse response = (TweetMsgListResponse) object;

			String lastMsgId = response.getLastTweetId();
			// Empty and "0" ids leave the stored message box tweet cursor unchanged.
			if (!StringUtils.isEmpty(lastMsgId)
					&& !"0".equals(lastMsgId)) {// 当前的动态的msgid
				pref.setMsgBoxTweetLastId(lastMsgId);
			}
			
			//获取动态数据
			 ArrayList<MsgBoxTweet> listTweet = response.getTweetList();
			 if(null != listTweet && listTweet.size() > 0){
				 YouYuanDb.getInstance();
			 }
		}
		// Every branch reaches this log except those that return early because polling is off.
		if (LogUtils.DEBUG) {
			LogUtils.v(LOOP_TAG, "onSuccess"
					+ " apiName " + apiName + ", object " + object);
			FileUtils.writeFileSdcard("onSuccess" + " apiName " + apiName
					+ ", object " + object);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		// Failures are only logged. The cursors stay as they were, so the next poll asks again
		// from the same position.
		if (LogUtils.DEBUG) {
			LogUtils.v(LOOP_TAG, "onFailure"
					+ " apiName " + apiName + ", strMsg " + strMsg);
			FileUtils.writeFileSdcard("onFailure" + " apiName " + apiName
					+ ", strMsg " + strMsg);
		}
	}
	
	/**
	 * Arms one nearby poll. The interval defaults to 120 seconds and is replaced by the ugc loop
	 * time when both the config and its ugc section are present. For example, a loop time of 60
	 * fires 60 000 ms from now.
	 */
	public static void startNearByAlarm(){
		YYApplication mContext = YYApplication.getInstance();
		long interval = 120L;//默认值2分钟(秒)
		GetConfigInfoResponse response = mContext.getConfigInfo();
		if(null != response) {
			UGCCfg cfg = response.getUgcCfg();
			if(null != cfg){
				interval = cfg.getUgcLoopTime();
			}
		}
		
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_NEARBY");
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.i(LOOP_TAG,String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 开启轮询" 
							+ " action " + requestIntent.getAction() + ", interval " + interval 
							+ ", isRunningForeground "+ Tools.isRunningForeground()));
		}
		
		// Request code 30 keeps this alarm separate from the notification alarm, so scheduling or
		// cancelling one does not touch the other.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, NEAR_BY_REQUEST_CODE, requestIntent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ interval * 1000, pendingIntent);
		}
	
	/**
	 * Rebuilds the LOOP_NEARBY intent with request code 30, so the matching PendingIntent is found
	 * and cancelled.
	 */
	public static void stopNearByAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.i(LOOP_TAG, String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 关闭轮询 "));
		}
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NEARBY");
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				NEAR_BY_REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * The interval comes from the push config's tweet message time, with a default of 120 seconds.
	 * onReceive does not re-arm for LOOP_MSG_BOX_TWEET, so each call here yields one firing.
	 */
	public static void startMsgBoxTweetAlarm(){
		YYApplication mContext = YYApplication.getInstance();
		long interval = 120L;//默认值2分钟(秒)
		GetConfigInfoResponse response = mContext.getConfigInfo();
		if(null != response) {
			PushCfg cfg = response.getPushCfg();
			if(null != cfg){
				interval = cfg.getTweetMsgTime();
			}
		}
		
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.i(LOOP_TAG,String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 开启轮询" 
							+ " action " + requestIntent.getAction() + ", interval " + interval 
							+ ", isRunningForeground "+ Tools.isRunningForeground()));
		}
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, MSG_BOX_TWEET_REQUEST_CODE, requestIntent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ interval * 1000, pendingIntent);
		}
	
	/**
	 * Cancels the LOOP_MSG_BOX_TWEET alarm by matching its action and request code 40.
	 */
	public static void stopMsgBoxTweetAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
					+ stackTrace[1].getLineNumber() + ":";
			LogUtils.i(LOOP_TAG, String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 关闭轮询 "));
		}
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				MSG_BOX_TWEET_REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
	
}
