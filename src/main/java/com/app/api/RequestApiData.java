/*
 * Sends the app's server calls over HttpURLConnection from a shared thread pool and tracks each
 * call as a Task in a shared list so callers can cancel it. The endpoint methods all funnel into
 * post, which registers the Task through start, writes the body through send, unwraps the reply,
 * lets keepSession store any session it carries, and ends through deliver or fail. download uses
 * the same start and finish steps. Each callback is posted to the main thread and checks the
 * Task's cancelled flag there first.
 */
package com.app.api;

import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.PlatformInfo;
import com.app.model.User;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.GetPushMsgRequest;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.QQLoginRequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.RecordXGRegisterRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendMsgAnswerRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.request.SendTweetRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQARequest;
import com.app.model.request.SetReplyRequest;
import com.app.model.request.TopicListRequest;
import com.app.model.request.UpdatePraiseNumRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UploadLocationRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.request.UploadTweetImgRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.util.cache.FileCache;
import com.app.util.cache.YYPreferences;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.BaseApplication;
import com.yy.util.date.DateUtils;
import com.yy.util.net.HttpRequestParams;
import com.yy.util.net.NewHttpResponeCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's calls to its server. Each call runs on a background thread and answers on the main
 * thread through the caller's callback: onResponeStart, then onSuccess with the envelope's data
 * parsed into the class passed, or onFailure. The server answers {"code":..,"msg":..,"data":{..}};
 * requests go as JSON, or as multipart when they hold HttpRequestParams.
 */
public class RequestApiData {
	/**
	 * Shared instance, created on first use by getInstance under the class lock.
	 */
	private static RequestApiData instance;
	/**
	 * The exclusion rule keeps stream, File and HttpRequestParams fields out of both directions:
	 * toJsonTree in send leaves them out of the JSON body, and fromJson never fills them.
	 */
	private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return shouldSkipClass(f.getDeclaredClass());
		}

		@Override
		public boolean shouldSkipClass(Class<?> c) {
			return InputStream.class.isAssignableFrom(c) || c == File.class || c == HttpRequestParams.class;
		}
	}).create();
	/**
	 * Calls are not queued behind one another: the cached pool reuses idle threads and starts new
	 * ones as needed, so callbacks can arrive in a different order from the calls.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * All callbacks and the removal of finished Tasks go through this main-thread handler, in the
	 * order they were posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 正在执行的请求 */
	private final List<Task> tasks = new ArrayList<Task>();

	/**
	 * One call in progress. Its apiName is the endpoint path, or the full URL for download, and is
	 * what cancel matches against.
	 */
	private static class Task {
		final NewHttpResponeCallBack callBack;
		final String apiName;
		/**
		 * Set by cancel on the caller's thread and read by worker loops and main-thread callbacks,
		 * hence volatile.
		 */
		volatile boolean cancelled;

		Task(NewHttpResponeCallBack callBack, String apiName) {
			this.callBack = callBack;
			this.apiName = apiName;
		}
	}

	public static synchronized RequestApiData getInstance() {
		if (instance == null) {
			instance = new RequestApiData();
		}
		return instance;
	}

	/** 平台信息的请求参数 */
	public static JSONObject platformInfoRequest(PlatformInfo platformInfo) {
		// Never throws and never returns null: a null platformInfo, or any failure while
		// converting, gives an empty object.
		try {
			return new JSONObject(platformInfo == null ? "{}" : new Gson().toJson(platformInfo));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public void register(RegisterRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/user/register", request, cls, callBack);
	}

	public void login(LoginRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/user/login", request, cls, callBack);
	}

	/**
	 * A null request still sends a body, holding only the platformInfo, sessionId and token fields
	 * that send adds.
	 */
	public void bgLogin(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/user/bgLogin", null, cls, callBack);
	}

	public void qqLogin(QQLoginRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/user/qqLogin", request, cls, callBack);
	}

	public void cancelQQ(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/cancelQQ", null, cls, callBack);
	}

	/**
	 * With no callback, the only visible effect is the GetConfigInfoResponse branch in post, which
	 * applies when cls is that class.
	 */
	public void getConfigInfo(Class<?> cls) {
		post("/setting/getConfigInfo", null, cls, null);
	}

	public void checkVersion(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/checkVersion", null, cls, callBack);
	}

	public void checkPosition(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/checkPosition", null, cls, callBack);
	}

	public void uploadLocation(UploadLocationRequest request, Class<?> cls) {
		post("/setting/uploadLocation", request, cls, null);
	}

	public void uploadMyInfo(UploadMyInfoRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/uploadMyInfo", request, cls, callBack);
	}

	public void getVerifyCode(GetVerifyCodeRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/getVerifyCode", request, cls, callBack);
	}

	public void verifyPhone(VerifyPhoneRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/verifyPhone", request, cls, callBack);
	}

	public void findBindNum(FindBindNumRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/findBindNum", request, cls, callBack);
	}

	public void receiveService(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/receiveService", null, cls, callBack);
	}

	public void getQaTemplate(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/getQaTemplate", null, cls, callBack);
	}

	public void setQA(SetQARequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/setQA", request, cls, callBack);
	}

	public void setDisturbState(SetDisturbStateRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/setDisturbState", request, cls, callBack);
	}

	public void setReply(SetReplyRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/setReply", request, cls, callBack);
	}

	public void uploadVoice(UploadVoiceRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/setting/uploadVoice", request, cls, callBack);
	}

	public void uploadImg(UploadImgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/photo/uploadImg", request, cls, callBack);
	}

	/** @param isSave 是否把结果保存到本地 */
	public void getYuanfen(GetYuanfenRequest request, Class<?> cls, boolean isSave, NewHttpResponeCallBack callBack) {
		post("/search/getYuanfen", request, cls, isSave, callBack);
	}

	public void getAdvert(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/search/getAdvert", null, cls, callBack);
	}

	public void getSeeMeList(GetSeeMeListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/space/getSeeMeList", request, cls, callBack);
	}

	/**
	 * The request may be any object that serialises to a JSON object. Anything else, such as a
	 * bare string, throws in send and ends as onFailure with code 0.
	 */
	public void getRegisterQA(Object request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/recommend/getRegisterQA", request, cls, callBack);
	}

	public void sendRegQaAnswer(SendRegQaAnswerRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/recommend/sendRegQaAnswer", request, cls, callBack);
	}

	public void getExitRecommend(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/recommend/getExitRecommend", null, cls, callBack);
	}

	public void sayHiPopupData(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/recommend/sayHiPopupData", null, cls, callBack);
	}

	public void getMsgRecUser(Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/recommend/getMsgRecUser", null, cls, callBack);
	}

	public void sayHello(SayHelloRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/sayHello", request, cls, callBack);
	}

	public void sendMsg(SendMsgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/sendMsg", request, cls, callBack);
	}

	public void sendMsgAnswer(SendMsgAnswerRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/sendMsgAnswer", request, cls, callBack);
	}

	public void getMsgQA(GetMsgQARequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/getMsgQA", request, cls, callBack);
	}

	public void getMsgBoxList(GetMsgBoxListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/getMsgBoxList", request, cls, callBack);
	}

	public void getLoopMsg(GetLoopMsgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/getLoopMsg", request, cls, callBack);
	}

	public void recordMsgRead(RecordMsgReadRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/recordMsgRead", request, cls, callBack);
	}

	public void getPushMsg(GetPushMsgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/msg/getPushMsg", request, cls, callBack);
	}

	/**
	 * With cls null, onSuccess receives null. A token field in the request, if it serialises under
	 * that name, is sent instead of the stored token.
	 */
	public void recordXGRegister(RecordXGRegisterRequest request, NewHttpResponeCallBack callBack) {
		post("/sys/recordXGRegister", request, null, callBack);
	}

	public void topicList(TopicListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugc2/topicList", request, cls, callBack);
	}

	public void commentTweet(CommentTweetRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugc2/comment", request, cls, callBack);
	}

	public void getTweetList(GetTweetListRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcTweet2/tweetList", request, cls, callBack);
	}

	public void uploadTweetImg(UploadTweetImgRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcTweet2/uploadTweetImg", request, cls, callBack);
	}

	public void sendTweet(SendTweetRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcTweet2/sendTweet", request, cls, callBack);
	}

	public void praiseTweet(PraiseTweetRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcTweet2/praise", request, cls, callBack);
	}

	public void updatePraiseNum(UpdatePraiseNumRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcTweet2/updatePraiseNum", request, cls, callBack);
	}

	public void sendQaAnswer(SendQaAnswerRequest request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post("/ugcQa/sendQaAnswer", request, cls, callBack);
	}

	/**
	 * 下载文件到 target，成功时回调的对象是该文件
	 *
	 * @param isResume 是否从已下载的长度续传
	 * @param rate     进度回调的最小间隔(毫秒)
	 */
	public void download(final String url, HttpRequestParams params, final String target, final boolean isResume,
			final int rate, NewHttpResponeCallBack callBack) {
		// The Task's apiName is the URL itself, so removeAsyncTask needs that same URL to cancel
		// this download.
		final Task task = start(url, callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				// Without isResume, or without an existing file, the download starts from zero and
				// sends no Range header.
				long have = isResume && file.exists() ? file.length() : 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int status = conn.getResponseCode();
					// 200 carries the whole file and 206 the part asked for by Range. Any other
					// status ends as onFailure with that status as code.
					if (status != 200 && status != 206) {
						fail(task, null, status, conn.getResponseMessage());
						return;
					}
					// A 200 restarts the count at zero, and the file is then opened without
					// append, so it is rewritten. Example: 1000 bytes on disk and a 206 with
					// Content-Length 500 give done 1000 and total 1500, appending. A 200 with
					// length 1500 gives done 0 and total 1500, overwriting.
					long done = status == 206 ? have : 0;
					// getContentLength returns -1 when no length is sent, which makes total one
					// less than the starting count.
					long total = done + conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, status == 206);
					byte[] buf = new byte[8192];
					long last = 0;
					// Stops at end of stream or once the Task is cancelled. A cancelled download
					// keeps the bytes written so far, which a later call with isResume can
					// continue from.
					for (int n; (n = in.read(buf)) > 0 && !task.cancelled; ) {
						out.write(buf, 0, n);
						done += n;
						// At most one progress report per rate milliseconds. last starts at 0, so
						// the first chunk always reports, and chunks that fall inside the window
						// are not reported.
						if (System.currentTimeMillis() - last >= rate) {
							last = System.currentTimeMillis();
							loading(task, total, done);
						}
					}
					out.close();
					in.close();
					deliver(task, file);
				} catch (Exception e) {
					fail(task, e, 0, e.getMessage());
				}
			}
		});
	}

	/** 取消 callBack 的 apiName 请求，其回调不再被调用 */
	public void removeAsyncTask(NewHttpResponeCallBack callBack, String apiName) {
		cancel(callBack, apiName);
	}

	/** 取消 callBack 的所有请求 */
	public void cancelAllTask(NewHttpResponeCallBack callBack) {
		cancel(callBack, null);
	}

	/** 取消所有请求 */
	public void cancelAllTask() {
		cancel(null, null);
	}

	/**
	 * A null callBack or apiName matches anything, which gives the three public cancel forms.
	 * Matching Tasks are flagged and removed at once. Each callback checks the flag on the main
	 * thread just before it runs, so a cancel made on the main thread stops every later callback
	 * of those Tasks, even ones already posted.
	 */
	private void cancel(NewHttpResponeCallBack callBack, String apiName) {
		synchronized (tasks) {
			for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
				Task t = it.next();
				if ((callBack == null || t.callBack == callBack) && (apiName == null || apiName.equals(t.apiName))) {
					t.cancelled = true;
					it.remove();
				}
			}
		}
	}

	/**
	 * The Task is listed before the worker starts, so a cancel made right after the call finds it.
	 * This post also comes before any post from the worker, so onResponeStart always arrives ahead
	 * of the call's other callbacks.
	 */
	private Task start(final String apiName, NewHttpResponeCallBack callBack) {
		final Task task = new Task(callBack, apiName);
		synchronized (tasks) {
			tasks.add(task);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!task.cancelled && task.callBack != null) {
					task.callBack.onResponeStart(apiName);
				}
			}
		});
		return task;
	}

	private void post(String apiName, Object request, Class<?> cls, NewHttpResponeCallBack callBack) {
		post(apiName, request, cls, false, callBack);
	}

	private void post(final String apiName, final Object request, final Class<?> cls, final boolean isSave,
			NewHttpResponeCallBack callBack) {
		final Task task = start(apiName, callBack);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseApplication app = BaseApplication.getInstance();
					HttpURLConnection conn = (HttpURLConnection) new URL(app.getInterfaceUrlHost() + apiName
							+ app.getInterfaceUrlSuffix()).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// The body must be written before getResponseCode, which sends the request and
					// waits for the reply.
					send(task, conn, request);
					// If cancel arrived during the upload, the connection is dropped and no
					// callback follows; cancel has already removed the Task.
					if (task.cancelled) {
						conn.disconnect();
						return;
					}
					int status = conn.getResponseCode();
					// Only HTTP 200 goes on. Other statuses reach onFailure with that status as
					// code and its reason phrase as message.
					if (status != 200) {
						fail(task, null, status, conn.getResponseMessage());
						return;
					}
					InputStream in = conn.getInputStream();
					// The body is read whole as UTF-8 and must be a JSON object with a numeric
					// code. Otherwise the exception ends as onFailure with code 0.
					JsonObject envelope = JsonParser.parseString(new String(readAll(in), "UTF-8")).getAsJsonObject();
					in.close();
					int code = envelope.get("code").getAsInt();
					// An envelope code other than the app's success code is an error even under
					// HTTP 200. onFailure then gets that code and msg, or null when msg is absent.
					if (code != app.getHttpResultCodeOk()) {
						fail(task, null, code, envelope.has("msg") ? envelope.get("msg").getAsString() : null);
						return;
					}
					// A missing data member becomes an empty object, so fromJson still gives an
					// instance of cls with default values.
					JsonObject data = envelope.has("data") ? envelope.getAsJsonObject("data") : new JsonObject();
					// Runs for every call, not only login: any data holding both sessionId and
					// user replaces the stored session.
					keepSession(data);
					Object response = cls == null ? null : gson.fromJson(data, cls);
					// When saving, the raw data text is cached before parse runs on the object.
					if (response instanceof GetYuanfenResponse) {
						if (isSave) {
							FileCache.saveYuanfenToLocal(data.toString());
						}
						((GetYuanfenResponse) response).parse();
					} else if (response instanceof GetConfigInfoResponse) {
						YYApplication.getInstance().setConfigInfo((GetConfigInfoResponse) response);
					}
					deliver(task, response);
				} catch (Exception e) {
					fail(task, e, 0, e.getMessage());
				}
			}
		});
	}

	/** 登录/注册返回的会话、当前会员、今日榜单和红娘服务，并记下登录时间 */
	private void keepSession(JsonObject data) {
		// Both keys are required, and with only one of them nothing changes. A reply without a
		// token keeps the stored token.
		if (data.has("sessionId") && data.has("user")) {
			YYPreferences pref = YYPreferences.getInstance();
			pref.setSessionId(data.get("sessionId").getAsString());
			if (data.has("token")) {
				pref.putString("token", data.get("token").getAsString());
			}
			// The user is parsed from its own member, while the recommended list and the service
			// flag come from reading all of data as a LoginResponse.
			YYApplication.getInstance().setCurrentUser(gson.fromJson(data.get("user"), User.class));
			LoginResponse login = gson.fromJson(data, LoginResponse.class);
			YYApplication.getInstance().setListRecommendMember(login.getListUser());
			YYApplication.getInstance().setIsShowService(login.getIsShowService());
			pref.setLastLoginTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
		}
	}

	private void send(Task task, HttpURLConnection conn, Object request) throws Exception {
		YYPreferences pref = YYPreferences.getInstance();
		// The platform info is JSON text. The JSON path reparses it so that it is embedded as an
		// object, not as a quoted string.
		String platform = BaseApplication.getInstance().getPlatformInfoRequest().toString();
		HttpRequestParams params = paramsOf(request);
		byte[] body;
		if (params == null) {
			JsonObject json = request == null ? new JsonObject() : gson.toJsonTree(request).getAsJsonObject();
			json.add("platformInfo", JsonParser.parseString(platform));
			json.addProperty("sessionId", pref.getSessionId());
			if (!json.has("token")) json.addProperty("token", pref.getString("token")); // a request's own token (XG's) stays
			body = json.toString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		} else {
			String boundary = "----yy" + System.nanoTime();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			part(out, boundary, "platformInfo", null, platform.getBytes("UTF-8"));
			// String.valueOf turns a missing session id or token into the text null rather than
			// throwing.
			part(out, boundary, "sessionId", null, String.valueOf(pref.getSessionId()).getBytes("UTF-8"));
			part(out, boundary, "token", null, String.valueOf(pref.getString("token")).getBytes("UTF-8"));
			for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
				part(out, boundary, e.getKey(), null, String.valueOf(e.getValue()).getBytes("UTF-8"));
			}
			// Each file stream is read fully into memory, because the whole body is built first so
			// that its length is known.
			for (Map.Entry<String, HttpRequestParams.FileWrapper> e : params.getFileParams().entrySet()) {
				part(out, boundary, e.getKey(), e.getValue().getFileName(), readAll(e.getValue().getInputStream()));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			body = out.toByteArray();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		}
		// Sends the exact length as Content-Length and streams the body without the connection
		// buffering it again.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		// 8192-byte chunks let cancellation be checked between writes and let multipart uploads
		// report progress. Example: 20000 bytes go out as 8192, 8192 and 3616, reporting 8192,
		// 16384 and 20000 of 20000.
		for (int off = 0; off < body.length && !task.cancelled; off += 8192) {
			out.write(body, off, Math.min(8192, body.length - off));
			if (params != null) {
				loading(task, body.length, Math.min(off + 8192, body.length));
			}
		}
		out.close();
	}

	/** 请求中的 HttpRequestParams(上传文件的请求) */
	private static HttpRequestParams paramsOf(Object request) throws IllegalAccessException {
		// Searches only the fields declared by the request's own class. It returns the first field
		// of that type even when it holds null, which leaves send on the JSON path.
		if (request != null) {
			for (Field f : request.getClass().getDeclaredFields()) {
				if (f.getType() == HttpRequestParams.class) {
					f.setAccessible(true);
					return (HttpRequestParams) f.get(request);
				}
			}
		}
		return null;
	}

	private static void part(ByteArrayOutputStream out, String boundary, String name, String fileName, byte[] value)
			throws Exception {
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream")
				+ "\r\n\r\n";
		out.write(head.getBytes("UTF-8"));
		out.write(value);
		out.write("\r\n".getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until the stream ends and leaves it open; post closes its response stream itself.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private void loading(final Task task, final long count, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!task.cancelled && task.callBack != null) {
					task.callBack.onLoading(task.apiName, count, current);
				}
			}
		});
	}

	private void deliver(final Task task, final Object response) {
		finish(task, new Runnable() {
			@Override
			public void run() {
				task.callBack.onSuccess(task.apiName, response);
			}
		});
	}

	private void fail(final Task task, final Throwable t, final int code, final String msg) {
		finish(task, new Runnable() {
			@Override
			public void run() {
				task.callBack.onFailure(task.apiName, t, code, msg);
			}
		});
	}

	/**
	 * Every finished Task leaves the list here on the main thread, cancelled or not, so the list
	 * only holds running calls. A cancel that lands after this post but before it runs still stops
	 * the callback.
	 */
	private void finish(final Task task, final Runnable call) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (tasks) {
					tasks.remove(task);
				}
				if (!task.cancelled && task.callBack != null) {
					call.run();
				}
			}
		});
	}
}
