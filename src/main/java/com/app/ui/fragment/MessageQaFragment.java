/*
 * Shows a question-and-answer message thread with one other user and lets the current user reply
 * to it. loadData asks the server for the thread, and onSuccess draws each message into the
 * ListView header: incoming text and voice on the left, the user's own text on the right. It then
 * shows the canned answers as list rows, which call sendMsgAnswer when tapped, or it shows a
 * free-text box that sends through sendMsg. Both send paths reload the thread when they succeed.
 * Shared fields carry state between requests: mQuestion is paired with the chosen answer, and
 * waitReplyHint waits for the next render. Voice playback is delegated to the host activity, which
 * reports player events back through the PlayEventListener methods.
 */
package com.app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.ConfigConstants;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.Image;
import com.app.model.QaMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.SendMsgAnswerRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.RecordMsgReadResponse;
import com.app.model.response.SendMsgAnswerResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.SmileyParser;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.listener.PlayEventListener;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The fragment is the HTTP callback for every request it starts, so onResponeStart, onSuccess and
 * onFailure tell the requests apart by comparing the apiName path.
 */
public class MessageQaFragment extends Fragment implements NewHttpResponeCallBack, PlayEventListener {
    private View mRootView; //视图
    private MessageContentActivity mContext;
    /**
     * Wait hint returned by sendMsgAnswer, kept until the next getMsgQA success shows it. It is
     * cleared after being shown, so it appears once, and a non-empty waitHit from the response
     * replaces it.
     */
    private String waitReplyHint;
    /**
     * Placeholder avatar decoded once in onCreate. It serves as both the loading image and the
     * error image for every avatar load.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Id of the logged-in user, read in onCreateView. It decides whether a message is drawn left
     * or right. While it is null, onSuccess adds no message rows.
     */
    private String mCurrentUserId;
    private SmileyParser mSmileyParser;
    /**
     * Decode size passed to the avatar loader, read from dimension resources in onCreate.
     */
    private int imageWidht = 0;
    private int imageHeight = 0;
    private LinearLayout mContainLayout;
    private TextView mWaitReplyTv;
    private TextView mReplyTitleTv;
    private View mHeaderView; //头视图
    /**
     * The single voice animation shared by all voice rows. Each bindVoiceMsgItem call replaces it,
     * and every row's click handler reads this field, so any tap toggles the drawable of the last
     * bound row.
     */
    private AnimationDrawable currentAnimDrawable;
    /**
     * Row whose icon currently holds the animation; stopAudio resets this row's icon to
     * defaultDrawable.
     */
    private TextView currentPlayAnimView;
    private Drawable defaultDrawable;
    private ListView mListView;
    private QaAnswersAdapter mAdapter;
    private LinearLayout editLayout;// 编辑框布局
    private EditText editText;
    /**
     * Id of the other user, read from the "uid" argument and sent with every request.
     */
    private String mUid;//接收私信人UID
    private TextView sendView; //发送按钮
    /**
     * Text of the last incoming message in the most recent getMsgQA result; sendMsgAnswer sends it
     * together with the tapped answer.
     */
    private String mQuestion;//QA问题
    /**
     * Set to 1 when a "photo" link is tapped, then passed to upload as the upload type.
     */
    private int returnUploadType = -1;
    /**
     * Stores uid under the "uid" argument key, which onCreateView reads back. The fragment must be
     * built this way so that getArguments is not null there.
     */
    public static MessageQaFragment newInstance(String uid) {
        MessageQaFragment messageQaFragment = new MessageQaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        messageQaFragment.setArguments(bundle);
        return messageQaFragment;
    }

    /**
     * Casts the host to MessageContentActivity, so the fragment only works inside that activity.
     * It also registers itself as the host's sound listener, which is how the playback callbacks
     * at the end of the class reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (MessageContentActivity) getActivity();
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_icon_default);
        imageWidht = (int) mContext.getResources().getDimension(R.dimen.message_user_image_width);
        imageHeight = (int) mContext.getResources().getDimension(R.dimen.message_user_image_height);
        mSmileyParser = SmileyParser.getInstance(mContext);
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.receive_voice_icon_3);
        mContext.setPlaySoundListener(this);
    }

    /**
     * Keeps one root view for all view recreations. Every call marks the conversation read in the
     * local database, rebuilds the header and adapter, and reloads the thread. The server read
     * report is sent with a null callback, so its result is ignored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.message_qa_layout, container, false);
        }
        // A view can have only one parent. Detaching the reused root from its earlier container
        // prevents an IllegalStateException when the caller adds it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            mCurrentUserId = user.getId();
        }
        mUid = getArguments().getString("uid");
        YouYuanDb youYuanDb = YouYuanDb.getInstance();
        youYuanDb.setRead(mUid);    // 消息盒子: 设置消息点击设为已读

        initView();
        loadData(mUid);
        if (!StringUtils.isEmpty(mUid)) {
        	RecordMsgReadRequest request = new RecordMsgReadRequest(mUid);
        	RequestApiData.getInstance().recordMsgRead(request, RecordMsgReadResponse.class, null);        			
        }
        return mRootView;
    }

    /**
     * Because the ListView survives with the reused root view, the old header is removed before a
     * new one is inflated; otherwise headers would stack on each onCreateView. A new, empty
     * adapter replaces any earlier answer list.
     */
    private void initView() {
        if (mListView != null) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.message_qa_list_header_view, null);
        mContainLayout = (LinearLayout) mHeaderView.findViewById(R.id.msg_qa_container_layout);
        mWaitReplyTv = (TextView) mHeaderView.findViewById(R.id.msg_qa_wait_reply_tv);
        mReplyTitleTv = (TextView) mHeaderView.findViewById(R.id.msg_reply_title_tv);
        mListView = (ListView) mRootView.findViewById(R.id.msg_qa_listview);
        mListView.addHeaderView(mHeaderView);
        mAdapter = new QaAnswersAdapter();
        mListView.setAdapter(mAdapter);
        // The tapped answer is sent at once as the reply.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.onCBtn(mContext, "listItemClick");
                // parent.getAdapter() is the wrapper ListView adds for the header. Position 0
                // gives the header's data, which is null for addHeaderView(View), so the null
                // check skips it; later positions give answer strings.
                String qaAnswerItem = (String) parent.getAdapter().getItem(position);
                if (qaAnswerItem != null) {
                    sendMsgAnswer(qaAnswerItem);
                }
            }
        });
        editLayout = (LinearLayout) mRootView.findViewById(R.id.edit_layout);
        editText = (EditText) mRootView.findViewById(R.id.edit_text);
        sendView = (TextView) mRootView.findViewById(R.id.send_btn);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageContent = editText.getText().toString();
                // Whitespace-only text counts as content here unless StringUtils.isEmpty trims it;
                // only the check shown is applied.
                if (StringUtils.isEmpty(messageContent)) {
                    Tools.showToast("请输入消息内容");
                } else {
                    sendMsg(messageContent);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (LogUtils.DEBUG) {
                    LogUtils.e("setOnEditorActionListener 点击键盘发送actionId " + actionId + ",  event " + (null != event ? event.getKeyCode() : "null"));
                }
                // The IME search action, Enter, or the D-pad centre key hides the keyboard and
                // clicks the send button, which reuses its empty-text check. Returning false lets
                // the editor still run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    sendView.performClick();
                }
                return false;
            }
        });
    }

    /**
     * The result arrives in onSuccess under "/msg/sendMsgAnswer".
     */
    private void sendMsgAnswer(String qaAnswerItem) {
        SendMsgAnswerRequest request = new SendMsgAnswerRequest(mUid, mQuestion, qaAnswerItem);
        RequestApiData.getInstance().sendMsgAnswer(request, SendMsgAnswerResponse.class, this);
    }
    /**
     * Every reload goes through here. onSuccess under "/msg/getMsgQA" redraws the whole header.
     */
    private void loadData(String uid) {
        GetMsgQARequest request = new GetMsgQARequest(uid);
        RequestApiData.getInstance().getMsgQA(request, GetMsgQAResponse.class, this);
    }

    // start
    @Override
    public void onResponeStart(final String apiName) {
        if (!"/msg/getMsgQA".equals(apiName)) {
            if ("/msg/sendMsgAnswer".equals(apiName)) {
                mContext.showLoadingDialog("加载中...");
            } else if ("/msg/sendMsg".equals(apiName)) {
                mContext.showLoadingDialog("加载中...");
            }
        }
        LoadingDialog loadingDialog = mContext.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/msg/getMsgQA".equals(apiName) || "/msg/sendMsgAnswer".equals(apiName)) {
                        RequestApiData.getInstance().removeAsyncTask(MessageQaFragment.this, apiName);
                    }
                }
            });
        }
    }

    // loading
    @Override
    public void onLoading(final String apiName, long count, long current) {
    }

    // success
    @Override
    public void onSuccess(final String apiName, Object object) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if ("/msg/getMsgQA".equals(apiName)) {
            if (object instanceof GetMsgQAResponse) {
                final GetMsgQAResponse response = (GetMsgQAResponse) object;
                final ArrayList<QaMsg> listQaMsg = response.getListQaMsg();
                final int size = listQaMsg.size();
                // The container is looked up again from the header if the field is empty.
                if (mContainLayout == null && mHeaderView != null) {
                    mContainLayout = (LinearLayout) mHeaderView.findViewById(R.id.msg_qa_container_layout);
                }
                if (mContainLayout != null) {
                    // Old rows are removed first, so a reload replaces the thread instead of
                    // appending to it.
                    mContainLayout.removeAllViews();
                }
                for (int i = 0; i < size; i++) {
                    QaMsg qaMsg = listQaMsg.get(i);
                    if (qaMsg == null) {
                        continue;
                    }
                    UserBase userBase = qaMsg.getUserBase();
                    // mQuestion is overwritten for each incoming message, so after the loop it
                    // holds the last one. Example: the thread [other "A", self "x", other "B"]
                    // leaves mQuestion as "B".
                    if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) {
                        mQuestion = qaMsg.getMsg();
                    }
                    if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) {
                        View child = null;
                        // Incoming type 1 is drawn as text and type 2 as voice; any other type
                        // adds no row.
                        if (qaMsg.getType() == 1) {        //文本消息
                            child = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_left, null);
                            bindTextMsgItem(child, qaMsg, userBase);
                        } else if (qaMsg.getType() == 2) { //语音
                            child = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_voice_left, null);
                            bindVoiceMsgItem(child, qaMsg, userBase);
                        }
                        if (mContainLayout != null && child != null) {
                            mContainLayout.addView(child);
                        }
                    } else if (mCurrentUserId != null && mCurrentUserId.equals(userBase.getId())) {
                        View child = null;
                        // For the user's own messages only type 1 text gets a row.
                        if (qaMsg.getType() == 1) {        //文本消息
                            child = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_right, null);
                            bindTextMsgItem(child, qaMsg, userBase);
                        }
                        if (mContainLayout != null && child != null) {
                            mContainLayout.addView(child);
                        }
                    }
                }
                // Kept in mPayUrl for use in the branch below.
                mPayUrl = response.getPayUrl();
                int isReply = response.getIsReply();
                ArrayList<String> listAnswer = response.getListAnswer();
                // isReply 1 means waiting for a reply. If write cards remain, the edit box opens.
                // Otherwise a non-empty pay URL clears the answers and the host shows its reply
                // button with that URL. With neither, the host hides its controls and the reply
                // title is hidden. Other isReply values change none of these views.
                if (isReply == 1) {
                    String waitHit = response.getWaitHit();
                    if (!StringUtils.isEmpty(waitHit)) {
                        waitReplyHint = waitHit;
                    }
                    // The hint is shown once and then cleared. If neither a new nor a stored hint
                    // exists, the view keeps its earlier text but is still made visible.
                    if (!StringUtils.isEmpty(waitReplyHint)) {
                        mWaitReplyTv.setText(Html.fromHtml(waitReplyHint));
                        waitReplyHint = null;
                    }
                    mWaitReplyTv.setVisibility(View.VISIBLE);
                    if (response.getWriteCardCount() > 0) {// 有写信卡时显示输入框
                        showEditText();
                    } else if (!StringUtils.isEmpty(mPayUrl)) {
                        mAdapter.clearData();
                        if (mContext != null) {
                            mContext.showReplyBtn("", mPayUrl);
                        }
                    } else {
                        if (mContext != null) {
                            mContext.showNone();
                        }
                        mReplyTitleTv.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (isReply == 0) {
                    // isReply 0 with at least one answer fills the answer list and hides the wait
                    // hint. An empty or null answer list leaves the views as they were.
                    if (listAnswer != null && listAnswer.size() > 0) {
                        String replyHint = response.getReplyHint();
                        if (!StringUtils.isEmpty(replyHint)) {
                        }
                        // setData appends to the existing list and does not refresh, so the next
                        // line refreshes the list.
                        mAdapter.setData(listAnswer);
                        mAdapter.notifyDataSetChanged();
                        mWaitReplyTv.setVisibility(View.GONE);
                        if (mContext != null) {
                            mContext.showNone();
                        }
                    }
                }
                // Scrolling runs in a post so that it happens after layout, when getTop is
                // measured. Example: if the last row's top is 600 px inside the container, the
                // list scrolls 600 px.
                if (mContainLayout != null) {
                    int count = mContainLayout.getChildCount();
                    if (count > 0) {
                        final View view = mContainLayout.getChildAt(count - 1);
                        mContainLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListView != null && view != null)
                                    mListView.smoothScrollBy(view.getTop(), 0);
                            }
                        });
                    }
                }
            }
            // After a successful sendMsgAnswer its loading dialog stays open through the reload
            // and is closed here.
            mContext.dismissLoadingDialog();
            RequestApiData.getInstance().removeAsyncTask(this, apiName);
        } else if ("/msg/sendMsgAnswer".equals(apiName)) {
            if (object instanceof SendMsgAnswerResponse) {
                SendMsgAnswerResponse sendMsgAnswerResponse = (SendMsgAnswerResponse) object;
                String msg = sendMsgAnswerResponse.getMsg();
                // The hint is saved for the reload that follows and shown by the getMsgQA branch.
                waitReplyHint = sendMsgAnswerResponse.getWaitReplyHint();
                mAdapter.clearData();
                mReplyTitleTv.setVisibility(View.GONE);
                // A non-zero isSucceed reloads the thread and leaves the dialog for the getMsgQA
                // branch to close; zero closes it here. In both cases the answers are cleared and
                // the host hides its controls.
                if (sendMsgAnswerResponse.getIsSucceed() != 0) {
                    loadData(mUid);
                } else {
                    if (mContext != null) {
                        mContext.dismissLoadingDialog();
                    }
                }
                if (mContext != null) {
                    mContext.showNone();
                }
                // The server message takes priority. The default success toast appears only when
                // the send succeeded and the server sent no text.
                if (!StringUtils.isEmpty(msg)) {
                    Tools.showToast(msg);
                } else if (sendMsgAnswerResponse.getIsSucceed() != 0) {
                    Tools.showToast("私信发送成功！");
                }
            }
        } else if ("/msg/sendMsg".equals(apiName)) {
            if (object instanceof SendMsgResponse) {
                SendMsgResponse sendMsgResponse = (SendMsgResponse) object;
                String msg = sendMsgResponse.getMsg();
                // A failure is routed by errType. 9 goes to realNnamePhone, 15 broadcasts
                // errorCode -21 with the message, 11 opens the profile-completion screen with the
                // current user, and 50 goes to realNameIdentification. Any other type only toasts
                // a non-empty message.
                if (sendMsgResponse.getIsSucceed() == 0) { // 发送失败
                    int errType = sendMsgResponse.getErrType();
                    if (errType == 9) {
                        realNnamePhone(msg);
                    } else if (errType == 15) { // 发送打招呼错误码
                        Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                        intent.putExtra("errorCode", -21);
                        intent.putExtra("errorMsg", msg);
                        YYApplication.getInstance().sendBroadcast(intent);
                    } else if (errType == 11) {  ///调到完善资料的页面 提示其一次补全完毕
                        Intent intent = new Intent(YYApplication.getInstance(), PerfectInformationToLetter.class);
                        intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
                        mContext.startActivity(intent);
                    } else if (errType == 50) {
                        realNameIdentification(msg);
                    } else if (!StringUtils.isEmpty(msg)) {
                        Tools.showToast(msg);
                    }
                } else {
                    // On success the box is emptied and hidden before the reload; the dialog
                    // closes below on every sendMsg response.
                    editText.setText("");
                    editLayout.setVisibility(View.GONE);
                    loadData(mUid);
                }
            }
            if (mContext != null) {
                mContext.dismissLoadingDialog();
            }
        }
    }
    /**
     * Acts only when Tools.isRealNameVerify is true: it shows a dialog with hint_1, and OK
     * broadcasts errorCode -6 with the message. When verification is off nothing happens.
     */
    private void realNameIdentification(final String msg) {
        if (Tools.isRealNameVerify()) {
            CommonDiaLog.newInstance(12, new String[]{getActivity().getResources().getString(R.string.real_name_identification_title_2), getActivity().getResources().getString(R.string.real_name_identification_hint_1)}, new CommonDiaLog.DialogListener() {
                @Override
                public void onClickOk() {
                    Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                    intent.putExtra("errorCode", -6);
                    intent.putExtra("errorMsg", msg);
                    YYApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onClickCancal() {

                }
            }).show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Like realNameIdentification, but with hint_2. When verification is off it broadcasts
     * errorCode -6 straight away instead of doing nothing.
     */
    private void realNnamePhone(final String msg) {
        if (Tools.isRealNameVerify()) {
            CommonDiaLog.newInstance(12, new String[]{getActivity().getResources().getString(R.string.real_name_identification_title_2), getActivity().getResources().getString(R.string.real_name_identification_hint_2)}, new CommonDiaLog.DialogListener() {
                @Override
                public void onClickOk() {
                    Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                    intent.putExtra("errorCode", -6);
                    intent.putExtra("errorMsg", msg);
                    YYApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onClickCancal() {

                }
            }).show(getActivity().getSupportFragmentManager());
        } else {
            Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
            intent.putExtra("errorCode", -6);
            intent.putExtra("errorMsg", msg);
            YYApplication.getInstance().sendBroadcast(intent);
        }

    }

    /**
     * 发送消息
     */
    private void sendMsg(String messageContent) {
        // The third argument "0" is passed to the request unchanged.
        SendMsgRequest request = new SendMsgRequest(mUid, messageContent, "0");
        RequestApiData.getInstance().sendMsg(request, SendMsgResponse.class, this);
    }

    /**
     * The null checks let this public method run before initView has created the views.
     */
    public void showEditText() {
        if (mReplyTitleTv != null)
            mReplyTitleTv.setVisibility(View.GONE);
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定文本消息消息条目
     *
     * @param view     视图
     * @param m        消息实体
     * @param userBase 用户信息
     */
    private void bindTextMsgItem(View view, final QaMsg m, final UserBase userBase) {

        // 发送时间
        TextView time = (TextView) view.findViewById(R.id.message_chat_send_time);
        time.setText(m.getTime());

        // 发送内容
        TextView content = (TextView) view.findViewById(R.id.message_chat_content);
        String messageContent = m.getMsg();
        if (!StringUtils.isEmpty(messageContent)) {
            content.setText(mSmileyParser.addSmileySpans(Html.fromHtml(messageContent)));
            content.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                CharSequence text = content.getText();
                if (text instanceof Spannable) {
                    Spannable sp = (Spannable) text;
                    URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
                    for (URLSpan url : urls) {
                        int start = sp.getSpanStart(url);
                        int end = sp.getSpanEnd(url);
                        sp.removeSpan(url);
                        URLSpan url1 = new RedirectURLSpan(url.getURL());
                        sp.setSpan(url1, start, end, 0);
                        if (isResetUrlColor(url1.getURL())) {
                            sp.setSpan(new NewClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // Setting the edited Spannable again makes the TextView show the new spans.
                    content.setText(sp);
                }
            } catch (Exception evt) {
                evt.printStackTrace();
            }
        }

        // 用户头像
        RecyclingImageView thumb = (RecyclingImageView) view.findViewById(R.id.message_member_image);
        // The placeholder shows until the async load finishes. The URL set as the tag marks which
        // image belongs to this view.
        thumb.setVisibility(View.VISIBLE);
        thumb.setImageBitmap(defaultBitmap);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onCBtn(mContext, "userImageClick");
                // The member page opens only for another user, and only when the current id is
                // non-empty and not "1"; a tap on one's own avatar does nothing.
                if (!StringUtils.isEmpty(mCurrentUserId)
                        && !mCurrentUserId.equals(userBase.getId())
                        && !"1".equals(mCurrentUserId)) {
                    Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                    intent.putExtra("userBase", userBase);
                    intent.putExtra("from", "msgQA");
                    intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
                    mContext.startActivity(intent);
                }
            }
        });

        Image image = userBase.getImage();
        if (image != null) {
            String thumbUrl = image.getThumbnailUrl();
            thumb.setTag(thumbUrl);
            if (!StringUtils.isEmpty(thumbUrl)) {
                YYApplication.getInstance().getUGCImageLoader().get(thumbUrl,
                        VolleyUtil.getImageListener(thumb, defaultBitmap, defaultBitmap), imageWidht, imageHeight,
                        true, 12.0F);
            }
        }

        // 用户昵称
        TextView name = (TextView) view.findViewById(R.id.message_member_name);
        // Names are not shown in this thread.
        name.setVisibility(View.GONE);

        // 消息尾部提示语
        View tailView = view.findViewById(R.id.message_chat_tail);
        if (tailView != null) {
            // The tail hint is filled and shown only when non-empty; otherwise the view keeps the
            // visibility set in its layout.
            String tailHit = m.getqHit();
            if (!StringUtils.isEmpty(tailHit)) {
                ((TextView) tailView).setText(tailHit);
                tailView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定语音消息消息条目
     *
     * @param view     视图
     * @param m        消息实体
     * @param userBase 用户信息
     */
    private void bindVoiceMsgItem(View view, final QaMsg m, final UserBase userBase) {

        // 发送时间
        TextView time = (TextView) view.findViewById(R.id.message_chat_send_time);
        time.setText(m.getTime());

        // 用户头像
        RecyclingImageView thumb = (RecyclingImageView) view.findViewById(R.id.message_member_image);
        thumb.setVisibility(View.VISIBLE);
        thumb.setImageBitmap(defaultBitmap);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(mCurrentUserId)) {
                    if (!mCurrentUserId.equals(userBase.getId())) {
                        if (!"1".equals(mCurrentUserId)) {
                            Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                            intent.putExtra("userBase", userBase);
                            intent.putExtra("from", "msgQA");
                            intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
                            mContext.startActivity(intent);
                        }
                    } else {
                        EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeActivity.class);
                        intent.putExtra("from", "mySpace");
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        Image image = userBase.getImage();
        if (image != null) {
            String thumbUrl = image.getThumbnailUrl();
            thumb.setTag(thumbUrl);
            if (!StringUtils.isEmpty(thumbUrl)) {
                YYApplication.getInstance().getUGCImageLoader().get(thumbUrl,
                        VolleyUtil.getImageListener(thumb, defaultBitmap, defaultBitmap), imageWidht, imageHeight,
                        true);
            }
        }

        // 用户昵称
        TextView name = (TextView) view.findViewById(R.id.message_member_name);
        name.setVisibility(View.GONE);

        // 播放语音
        currentAnimDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.anim.message_play_voice_anim_list);
        final TextView voiceContent = (TextView) view.findViewById(R.id.message_chat_voice_content);
        currentPlayAnimView = voiceContent;
        voiceContent.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);

        final String audioUrl = m.getAudioUrl();
        voiceContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the shared animation runs, a tap on any voice row stops the animation and
                // the host's playback instead of starting its own clip. Otherwise the tapped row
                // becomes current, shows and starts the animation, and the host plays audioUrl.
                if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
                    currentAnimDrawable.stop();
                    voiceContent.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
                    if (mContext != null) {
                        mContext.stop();
                    }
                } else if (currentAnimDrawable != null) {
                    currentPlayAnimView = voiceContent;
                    voiceContent.setCompoundDrawablesWithIntrinsicBounds(currentAnimDrawable, null, null, null);
                    currentAnimDrawable.start();
                    if (mContext != null) {
                        mContext.play(audioUrl);
                    }
                }
            }
        });

        // 语音时长
        TextView audioTime = (TextView) view.findViewById(R.id.message_chat_voice_time);
        // The duration is inserted as a string into the str_qa_main_audio_time resource format.
        audioTime.setText(mContext.getString(R.string.str_qa_main_audio_time, String.valueOf(m.getAuidoTime())));

        // 消息尾部提示语
        View tailView = view.findViewById(R.id.message_chat_tail);
        if (tailView != null) {
            String tailHit = m.getqHit();
            if (!StringUtils.isEmpty(tailHit)) {
                ((TextView) tailView).setText(tailHit);
                tailView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 失败
    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            Tools.showToast(strMsg);
        } else if ("/msg/getMsgQA".equals(apiName)) {
            Tools.showToast("获取QA失败！");
        }
        mContext.dismissLoadingDialog();
        RequestApiData.getInstance().removeAsyncTask(this, apiName);
    }

    /**
     * 重定向url span
     */
    private class RedirectURLSpan extends URLSpan {

        private String mUrl;
        public RedirectURLSpan(String url) {
            super(url);
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (LogUtils.DEBUG) {
                LogUtils.e("重定向url RedirectURLSpan " + mUrl);
            }
            if (!StringUtils.isEmpty(mUrl)) {
                if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://") && !mUrl.startsWith("www.")) {

                    if (mUrl.toLowerCase().indexOf("photo") > -1) {   // 快照
                        returnUploadType = 1;
                        try {
                            // The chosen image is uploaded with type 1. If opening the picker
                            // throws, the return is skipped and the original link opens in the web
                            // view.
                            mContext.showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
                                @Override
                                public void onAddImageFinish(String path, Bitmap bitmap) {
                                    if (LogUtils.DEBUG) {
                                        LogUtils.e("imagePath =========" + path + " bitmap " + bitmap);
                                    }
                                    upload(path, returnUploadType);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {  // 恋人设置
                        Intent intent = new Intent(mContext.getApplicationContext(), SettingLoverWomanActivity.class);
                        mContext.startActivity(intent);
                        return;
                    } else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) { // 收信宝
                        ReceiveLetterIntroduceDialog dialog = ReceiveLetterIntroduceDialog.newInstance();
                        dialog.show(mContext.getSupportFragmentManager(), "dialog");
                        return;
                    } else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {  // 杜绝免打扰
                        Intent intent = new Intent(mContext.getApplicationContext(), AvoidInterferenceActivity.class);
                        mContext.startActivity(intent);
                        return;
                    } else {
                        YYPreferences yyPreferences = YYPreferences.getInstance();
                        mUrl = ConfigConstants.URL_HOST + "(" + yyPreferences.getSessionId() + ")" + mUrl;
                    }
                }
                mContext.showWebViewActivity(mUrl, "");
            }
        }
    }

    /**
     * 重置链接文字颜色
     */
    private class NewClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int color = Color.parseColor("#dd368c");
            ds.setColor(color);
        }
    }

    /**
     * Case-insensitive substring test for the three tip keywords that RedirectURLSpan also routes.
     * "photo" links keep the default link colour. Example: "SXB-tip" matches.
     */
    private boolean isResetUrlColor(String url) {
        Boolean isReset = false;
        if (!StringUtils.isEmpty(url)
                && (url.toLowerCase().indexOf("hn-tip") > -1
                || url.toLowerCase().indexOf("sxb-tip") > -1
                || url.toLowerCase().indexOf("xzs-tip") > -1)) {
            isReset = true;
        }
        return isReset;
    }

    /**
     * Pay URL from the latest getMsgQA response; the host shows it with its reply button.
     */
    private String mPayUrl;

    /**
     * Holds the canned answer strings shown below the header. Each row shows the answer and a
     * number that starts at 1.
     */
    class QaAnswersAdapter extends BaseAdapter {
        ArrayList<String> listAnswer = new ArrayList<String>();

        @Override
        public int getCount() {
            return listAnswer.size();
        }

        public void setData(ArrayList<String> list) {
            listAnswer.addAll(list);
        }

        public void clearData() {
            listAnswer.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // A position at or beyond the count gives null instead of throwing.
            return getCount() > 0 && position < getCount() ? listAnswer.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_main_list_item, null);
                viewHolder.answer = (TextView) convertView.findViewById(R.id.qa_answers_item_tv);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.number_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String answer = listAnswer.get(position);
            viewHolder.answer.setText(answer);
            // The label is 1-based: position 0 shows "1".
            viewHolder.numberView.setText(String.valueOf(position + 1));
            return convertView;
        }
    }

    /**
     * Cached per recycled row so getView can skip findViewById.
     */
    static class ViewHolder {
        TextView answer;
        TextView numberView;
    }

    /////////////////////////   上传  ///////////////////////////////////////////////////////


    private void upload(String imagePath, int uploadType) {
        YYApplication mApplication = YYApplication.getInstance();
        UserBase member = mApplication.getCurrentUser();
        if (!StringUtils.isEmpty(imagePath) && member != null) {
            String imageSuffix = FileUtils.getFileExtName(imagePath);
            InputStream is = null;
            try {
                is = new FileInputStream(new File(imagePath));
                is.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestApiData.getInstance().uploadImg(new UploadImgRequest(uploadType, is, imageSuffix), UploadImgResponse.class, this);
        }
    }

    ///////////////////////////////声音播放/////// begin  // /////
    public void stopAudio() {
        if(getActivity() instanceof MediaPlayerActivity) {
            ((MediaPlayerActivity) getActivity()).stop();
        }
        currentAnimDrawable.stop();
        currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();
        if (LogUtils.DEBUG) {
            LogUtils.d("onCompletion(QA)");
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are not handled.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * The host's player is released before the animation is reset.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(getActivity() instanceof MediaPlayerActivity) {
            ((MediaPlayerActivity) getActivity()).release();
        }
        stopAudio();
        return false;
    }

    /**
     * The host calls this to reset playback state, and it has the same effect as stopAudio.
     */
    @Override
    public void rebackDefaultStatus() {
        stopAudio();
    }
}
