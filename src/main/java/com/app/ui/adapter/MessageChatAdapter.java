/*
 * Drives the list of one conversation's messages. It maps each message's numeric type to a row
 * layout, fills a cached view holder, and binds text, voice, bottle, new-thing, question-answer,
 * recommendation and image rows, with a time header that is hidden for messages close together.
 * Messages sent locally are tracked by their list index. This lets their send state be updated
 * later and lets them be removed once the matching server copies arrive. Voice playback goes
 * through the hosting activity's play and stop calls, and this adapter takes that player's
 * callbacks to reset the play animation. It also receives the result of an avatar upload that
 * starts from a link inside a message.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.constants.ConfigConstants;
import com.app.db.YouYuanDb;
import com.app.event.EventSoft;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.PayUrlCfg;
import com.app.model.QaAnswer;
import com.app.model.Tweet;
import com.app.model.TweetMsg;
import com.app.model.UserBase;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.NewThingDetailActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.voice.RecordFileOperator;
import com.app.widget.MyListView;
import com.app.widget.SmileyParser;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.listener.PlayEventListener;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageChatAdapter extends BaseAdapter implements NewHttpResponeCallBack, PlayEventListener {

	/**
	 * Hosting activity, used for inflating, starting activities, showing web pages and dialogs,
	 * and playing audio. The constructor registers this adapter as its play-sound listener.
	 */
	private MessageContentActivity context;
	/**
	 * Backing list in display order. loadMore puts older pages in front and sendMsg appends at the
	 * end, so the time-header logic always compares a row with the row above it.
	 */
	private ArrayList<Message> listMessage = new ArrayList<>();
	private LayoutInflater mInflater;

	/**
	 * Text view of the received voice row whose left drawable is animating. It is cleared when a
	 * different row starts playing.
	 */
	private TextView currentPlayAnimView;
	/**
	 * Same as currentPlayAnimView, but for a sent voice row, whose animation is the right compound
	 * drawable.
	 */
	private TextView currentRightPlayAnimView;
	/**
	 * List position of the last voice row clicked for playback; -1 until any row is played.
	 * Binding compares positions against it to decide whether a row is the playing one.
	 */
	private int currentPlayVoicePosition = -1;
	/**
	 * Animation drawable of the row that played last. It is shared by the click handlers,
	 * stopAudio and onStopPlayAnim.
	 */
	private AnimationDrawable currentAnimDrawable;
	private Drawable defaultDrawable;
	private Drawable defaultRightDrawable;
	/**
	 * Positions in listMessage of messages added locally, by sendMsg or by a retry click.
	 * setSendMsgType reads them in insertion order, and clearLocSendMessage removes and renumbers
	 * them.
	 */
	private ArrayList<Integer> locSendMessageIndexs = new ArrayList<Integer>();
	/**
	 * Other party of the conversation, passed to the constructor. Its lock flag decides whether
	 * lock overlays are drawn on avatars.
	 */
	private UserBase comMember = null;
	/**
	 * Current user, read from the application at construction and refilled lazily in UserIconClick
	 * if it was null.
	 */
	private UserBase toMember = null;
	/**
	 * Requested decode size for avatars, read from dimension resources in the constructor.
	 */
	private int imageWidht = 0;
	private int imageHeight = 0;

	/**
	 * Value returned by getViewTypeCount. Every IMsgViewType value, the largest being 21, is below
	 * it, as the list view requires item view types in the range 0 to count minus 1.
	 */
	private final static int ITEMCOUNT = 22;
	/**
	 * Placeholder avatar for the current user's own rows. defaultLeftBitmap is the other party's.
	 * Both are picked by gender in the constructor and stay null when there is no current user.
	 */
	private Bitmap defaultBitmap = null;
	private Bitmap defaultLeftBitmap = null;
	private SmileyParser mSmileyParser;
	private final static int[] resIds = new int[] { R.drawable.cover_1,
			R.drawable.cover_2,
			R.drawable.cover_3 };

	/**
	 * Side of the square new-thing thumbnails: (screen width minus 150dp) / 3. For example, a
	 * 1080px screen at density 3 gives (1080 - 450) / 3 = 210px.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	/**
	 * Type of the voice row last clicked for real playback. stopAudio uses it to decide whether
	 * the left or the right play view gets its idle icon back.
	 */
	private int mMsgType = 0;
	/**
	 * Eight dp converted to pixels, used as the right padding between new-thing images.
	 */
	private int left;
	/**
	 * Set by unLockShowHead and consumed by the first question-answer row bound afterwards. That
	 * row plays the lock shake once and then resets the flag.
	 */
	private boolean isShowHead = false;

	final YYDataPool pool = YYDataPool.getInstance();
	/**
	 * Copied from the activity at construction and not refreshed later. When true, image messages
	 * show the real image and text instead of the masked version.
	 */
	private boolean onStateChange = false;
	/**
	 * Payment flag from the constructor. While false, rows of the intercept voice type are shown
	 * locked and open a purchase page instead of playing.
	 */
	private boolean mHasPay = false;
	/**
	 * Upload type passed to upload. The photo link sets it to 1 just before opening the picture
	 * picker.
	 */
	private int returnUploadType = -1;
	/**
	 * Adapter of the recommended-reply list most recently bound. It is reused from the row's
	 * MyListView when that view is recycled.
	 */
	private RecomendAnswersAdapter mAdapter;

	/**
	 * View type codes returned by getItemViewType. Each equals the message type code it comes
	 * from, and every other code falls back to IMVT_COM_MSG. Values 13 to 17 are not assigned,
	 * which is why the type count is 22 and not the number of constants.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 1;
		int IMVT_COM_VOICE_MSG = 2;
		int IMVT_TO_MSG = 3;
		int IMVT_TO_VOICE_MSG = 4;
		int IMVT_COM_BOTTLE_MSG = 5;
		int IMVT_COM_VOICE_BOTTLE_MSG = 6;
		int IMVT_COM_NEW_THING_MSG = 7;
		int IMVT_COM_QA_MSG = 8;
		int IMVT_TO_HELP_QUESTION_MSG = 9;
		int IMVT_TO_HELP_ANSWER_MSG = 10;
		int IMVT_COM_QA_UNLOCK_MSG = 11;
		int IMVT_TO_NEW_THING_MSG = 12;
		int IMVT_COM_RECOMMEND_USER_MSG = 19;
		int IMVT_COM_IMAGE_MSG = 18;
		int IMVT_COM_IMAGE_CLEAR_MSG = 21;

		// 语音截留消息
		int IMVT_COM_VOICE_MSG_INTERCEPT = 20;
	}

	/**
	 * Works out all size and placeholder values once so getView does no resource lookups for them.
	 * When the current user's gender is 0, the man icon is their own placeholder and the woman
	 * icon the other party's; any other gender swaps them.
	 */
	public MessageChatAdapter(MessageContentActivity context, UserBase comUser, boolean hasPay) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		mHasPay = hasPay;
		LogUtils.w("test", "hasPay = " + mHasPay);
		this.onStateChange = context.onStateChange;

		defaultDrawable = context.getResources().getDrawable(R.drawable.receive_voice_icon_3);
		defaultRightDrawable = context.getResources().getDrawable(R.drawable.send_voice_icon_3);
		imageWidht = (int) context.getResources().getDimension(R.dimen.message_user_image_width);
		imageHeight = (int) context.getResources().getDimension(R.dimen.message_user_image_height);
		mSmileyParser = SmileyParser.getInstance(context);
		comMember = comUser;
		toMember = YYApplication.getInstance().getCurrentUser();
		if (toMember != null) {
			if (toMember.getGender() == 0) {
				defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.man_user_icon_default);
				defaultLeftBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.woman_user_icon_default);
			} else {
				defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.woman_user_icon_default);
				defaultLeftBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.man_user_icon_default);
			}
		}
		// Registers this adapter for playback callbacks (completion, error, reset), which all end
		// in stopAudio.
		context.setPlaySoundListener(this);

		left = (int) ImageUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 8.0F);
		// Thumbnail side worked out from the stored screen width. The height copies it, so
		// new-thing images are square.
		defaultWidth = (YYPreferences.getInstance().getScreenWidth() - (int) ImageUtil.applyDimension(context,
				TypedValue.COMPLEX_UNIT_DIP, 150.0F)) / 3;
		defaultHeight = defaultWidth;
	}

	public void setData(List<Message> list) {
		// Appends to the current list and does not replace it. Null or empty input changes
		// nothing, and the caller has to call notifyDataSetChanged, because this method does not.
		if (listMessage == null)
			listMessage = new ArrayList<Message>();
		if (list != null && list.size() > 0)
			listMessage.addAll(list);
	}

	/** 解锁查看头像 ,标记状态变更*/
	public void unLockShowHead() {
		// Records that the other party's avatar is now visible: in memory, through the lock flag,
		// and in the database by member id. isShowHead makes the next question-answer row play the
		// unlock shake. Then the first local message still loading is marked as sent.
		isShowHead = true;
		if (comMember != null) {
			comMember.setIsLock(0);
			YouYuanDb db = YouYuanDb.getInstance();
			db.setMsgBoxHeadUnlock(comMember.getId());
		}
		/** 解锁时修改发送中消息的状态*/
		setSendMsgType(Message.SEND_SUCCESS);
	}

	public ArrayList<Message> getData() {
		// Returns the backing list itself, not a copy, so a caller's changes show up on the next
		// refresh.
		return listMessage;
	}

	public void loadMore(List<Message> list) {
		// Puts an older page in front of the messages already shown. For example, [c, d] with list
		// [a, b] becomes [a, b, c, d]. Null input is ignored, and the view is not refreshed here.
		if (list != null) {
			ArrayList<Message> tempList = new ArrayList<Message>();
			tempList.addAll(listMessage);
			listMessage.clear();
			listMessage.addAll(list);
			listMessage.addAll(tempList);
		}
	}

	public void sendMsg(Message message) {
		// Appends a message sent by the user, unless an equal one is already listed. Its index is
		// recorded for later state changes. For example, with four messages in the list the new
		// one gets index 4.
		if (!listMessage.contains(message)) {
			listMessage.add(message);
			locSendMessageIndexs.add((listMessage.size() - 1));
			notifyDataSetChanged();
		}
	}

	/**
	 * 修改发送的状态
	 * @param sendType
	 */
	public void setSendMsgType(int sendType) {
		// Resolves one pending send per call. The tracked indexes are walked in the order they
		// were added, and only the first message still in SEND_LAODING gets the new state; the
		// loop then stops. Indexes past the end of the list are skipped. A failure is also written
		// to the database by message id, so it survives reloading.
		if (this.locSendMessageIndexs != null && listMessage.size() > 0) {
			int size = this.locSendMessageIndexs.size();
			for (int i = 0; i < size; i++) {
				int index = this.locSendMessageIndexs.get(i);
				if (LogUtils.DEBUG) {
					LogUtils.e("本地添加的数据所在index " + index);
				}
				if (index < listMessage.size()) {
					Message message = listMessage.get(index);
					if (message.getSendType() == Message.SEND_LAODING) {
						message.setSendType(sendType);
						// 发送失败，状态写入数据库
						if (sendType == Message.SEND_FAILURE) {
							YouYuanDb db = YouYuanDb.getInstance();
							db.setMsgSendType(message.getId(), sendType);
						}

						notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * Removes local echoes once the server's copies arrive. A tracked message that isLocationText
	 * is dropped when any non-null incoming message has equal content; one match is enough. The
	 * view is not refreshed here.
	 */
	public synchronized void clearLocSendMessage(ArrayList<Message> list) {
		if (list != null && list.size() != 0) {
			if (locSendMessageIndexs != null && locSendMessageIndexs.size() > 0 && listMessage.size() > 0) {
				synchronized (locSendMessageIndexs) {
					List<Integer> delList = new ArrayList<Integer>();
					List<Message> delMessages = new ArrayList<Message>();
					for (int index : this.locSendMessageIndexs) {
						synchronized (this.listMessage) {
							if (index < listMessage.size()) {
								Message message = listMessage.get(index);
								if (message.isLocationText()) {
									for (Message newMessage : list) {
										if (newMessage == null) {
											continue;
										}
										if (LogUtils.DEBUG) {
											LogUtils.e("clearLocSendMessage index " + index
												+ ", message content--> " + message.getContent()
												+ ", new message content--> " + newMessage.getContent());
										}
										if (message.getContent().equals(newMessage.getContent())) {
											delMessages.add(message);
											delList.add(index);
											break;
										}
									}
								}
							}
						}
					}
					// Both removals happen after the loop, because removing from either list while
					// iterating over locSendMessageIndexs would fail. Messages are removed by
					// equality, and indexes by value.
					locSendMessageIndexs.removeAll(delList);
					synchronized (this.listMessage) {
						listMessage.removeAll(delMessages);
					}
					// 删除后，余下的下标前移其前面被删除的条数
					for (int i = 0; i < locSendMessageIndexs.size(); i++) {
						int index = locSendMessageIndexs.get(i);
						int below = 0;
						for (int del : delList) {
							if (del < index) {
								below++;
							}
						}
						locSendMessageIndexs.set(i, index - below);
					}
				}
				if (LogUtils.DEBUG) {
					LogUtils.e("clearLocSendMessage locSendMessageIndexs size " 
						+ locSendMessageIndexs.size());
				}
			}
		}
	}

	/**
	 * Zero when the list is null, so the list view never asks for positions that do not exist.
	 */
	@Override
	public int getCount() {
		return listMessage != null ? listMessage.size() : 0;
	}

	/**
	 * Returns null for a position at or past the end, and callers that read from the previous row
	 * rely on positions being in range.
	 */
	@Override
	public Message getItem(int position) {
		return (listMessage != null && position < listMessage.size() ? listMessage.get(position)
				: null);
	}

	/**
	 * The position doubles as the id, so ids are not stable across loadMore, which shifts every
	 * position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the message's type code to a view type, with every code not listed, including 1,
	 * falling back to the plain received-text type. For example, code 20 gives the intercept voice
	 * type. A position past the end or a null message gives -1, which getView treats as having
	 * nothing to draw.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position < listMessage.size()) {
			Message entity = listMessage.get(position);
			if (entity != null) {
				int messageType = entity.getMsgType();
				if (LogUtils.DEBUG) {
					LogUtils.d("listMessage messageType = " + messageType + ", content = "
						+ entity.getContent());
				}
				switch (messageType) {
					case 2:
						return IMsgViewType.IMVT_COM_VOICE_MSG;
					case 3:
						return IMsgViewType.IMVT_TO_MSG;
					case 4:
						return IMsgViewType.IMVT_TO_VOICE_MSG;
					case 5:
						return IMsgViewType.IMVT_COM_BOTTLE_MSG;
					case 6:
						return IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG;
					case 7:
						return IMsgViewType.IMVT_COM_NEW_THING_MSG;
					case 8:
						return IMsgViewType.IMVT_COM_QA_MSG;
					case 9:
						return IMsgViewType.IMVT_TO_HELP_QUESTION_MSG;
					case 10:
						return IMsgViewType.IMVT_TO_HELP_ANSWER_MSG;
					case 11:
						return IMsgViewType.IMVT_COM_QA_UNLOCK_MSG;
					case 12:
						return IMsgViewType.IMVT_TO_NEW_THING_MSG;
					case 18:
						return IMsgViewType.IMVT_COM_IMAGE_MSG;
					case 19:
						return IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG;
					case 20:
						return IMsgViewType.IMVT_COM_VOICE_MSG_INTERCEPT;
					case 21:
						return IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG;
					default:
						return IMsgViewType.IMVT_COM_MSG;
				}
			}
		}
		return -1;
	}

	/**
	 * Must cover the largest view type plus one; see ITEMCOUNT.
	 */
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	/**
	 * Works in two phases. The first inflates the layout for the type and fills a ViewHolder, only
	 * for types that have no recycled view. The second binds the message into that holder. The
	 * list view recycles a row only into a row of the same view type, so the holder stored in the
	 * tag always matches the layout. Each bind branch reads only the holder fields filled by its
	 * own inflate branch, or null-checks them first.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int messageType = getItemViewType(position);
		if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG_INTERCEPT) {
			LogUtils.w("test", "messageType = " + messageType);
		} else {
			LogUtils.d("test", "messageType = " + messageType);
		}
		// No type could be worked out, so the recycled view, which may be null, is returned
		// unchanged.
		if (messageType == -1) {
			return convertView;
		}
		Message message = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Left text layout with a lock overlay, a tail line and a greeting hint. Unlike the
			// unlock type that reuses this layout, this branch also keeps the hint view.
			if (messageType == IMsgViewType.IMVT_COM_MSG) {
				convertView = mInflater.inflate(
						R.layout.message_chat_item_text_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
				viewHolder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_hint);
			} else if (messageType == IMsgViewType.IMVT_TO_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_text_right, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				viewHolder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
			} else if (isReceivedVoiceMsg(messageType)) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				viewHolder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
				viewHolder.voiceInterceptHint = (TextView) convertView.findViewById(R.id.message_chat_intercept_hint);
				viewHolder.unreadMessages = (ImageView) convertView.findViewById(R.id.unread_voice_messages);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_voice_hint);
			} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_right, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				viewHolder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
				viewHolder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				viewHolder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
			} else if (messageType == IMsgViewType.IMVT_COM_BOTTLE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_bottle_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgHint = (TextView) convertView.findViewById(R.id.message_chat_msg_hint);
				viewHolder.bottleIcon = (ImageView) convertView.findViewById(R.id.bottle_icon);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_bottle_tail);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
			} else if (messageType == IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_bottle_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				viewHolder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
				viewHolder.unreadMessages = (ImageView) convertView.findViewById(R.id.unread_voice_messages);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgHint = (TextView) convertView.findViewById(R.id.message_chat_msg_hint);
				viewHolder.bottleIcon = (ImageView) convertView.findViewById(R.id.bottle_icon);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_bottle_tail);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
			} else if (messageType == IMsgViewType.IMVT_COM_NEW_THING_MSG) {
				// New-thing rows hold a container, recycler, that is refilled with image and text
				// views on every bind.
				convertView = View.inflate(context, R.layout.message_chat_item_left_new_thing, null);
				viewHolder = new ViewHolder();
				viewHolder.newThingItemLayout = (RelativeLayout) convertView.findViewById(R.id.msg_chat_new_thing_item_layout);
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.msgHint = (TextView) convertView.findViewById(R.id.description);
				viewHolder.recycler = (LinearLayout) convertView.findViewById(R.id.recycler);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
			} else if (messageType == IMsgViewType.IMVT_TO_NEW_THING_MSG) {
				convertView = View.inflate(context, R.layout.message_chat_item_right_new_thing, null);
				viewHolder = new ViewHolder();
				viewHolder.newThingItemLayout = (RelativeLayout) convertView.findViewById(R.id.msg_chat_new_thing_item_layout);
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.msgHint = (TextView) convertView.findViewById(R.id.description);
				viewHolder.recycler = (LinearLayout) convertView.findViewById(R.id.recycler);
			} else if (messageType == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_help_q_right, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
			} else if (messageType == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_help_a_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
			} else if (messageType == IMsgViewType.IMVT_COM_QA_MSG) {
				convertView = mInflater.inflate(R.layout.chat_message_qa_item, null);
				viewHolder = new ViewHolder();
				viewHolder.qaQuestionName = (TextView) convertView.findViewById(R.id.quesdtion_title);
				viewHolder.taHead = (ImageView) convertView.findViewById(R.id.setting_item_icon);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.taQuetionText = (TextView) convertView.findViewById(R.id.setting_item_name);
				viewHolder.myHead = (ImageView) convertView.findViewById(R.id.setting_item_icon_buttom);
				viewHolder.myQuetionText = (TextView) convertView.findViewById(R.id.setting_item_name_buttom);
			} else if (messageType == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
				// Same layout as a plain received message, but comMessageHintView is left null, so
				// the greeting hint is never touched for this type.
				convertView = mInflater.inflate(R.layout.message_chat_item_text_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
			} else if (messageType == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
				convertView = mInflater.inflate(R.layout.message_user_recommend_item, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.userName = (TextView) convertView.findViewById(R.id.message_member_name);
				viewHolder.userAge = (TextView) convertView.findViewById(R.id.user_age);
				viewHolder.userHeight = (TextView) convertView.findViewById(R.id.user_height);
				viewHolder.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
				viewHolder.recyclerView = (MyListView) convertView.findViewById(R.id.recycler);
			} else if ((messageType == IMsgViewType.IMVT_COM_IMAGE_MSG)
					|| (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG)) {
				convertView = mInflater.inflate(R.layout.message_chat_item_image_text_left, null);
				viewHolder = new ViewHolder();
				viewHolder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
				viewHolder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
				viewHolder.userImage = (RecyclingImageView) convertView.findViewById(R.id.message_member_image);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
			}
			// The holder is stored only when some branch inflated a view, so a type without a
			// layout returns null instead of failing here.
			if (convertView != null) {
				convertView.setTag(viewHolder);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Question-answer unlock notices are drawn as plain received text, with the lock overlay
		// following the other party's lock flag.
		if (messageType == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
			if ((comMember != null) && (comMember.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			viewHolder.userImage.setImageBitmap(defaultLeftBitmap);
			bindTextTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
		} else if (messageType == IMsgViewType.IMVT_COM_QA_MSG) {// 问答
			String taTitle = "他答：";
			if (message.getHaveAnswer() != null) {
				int gender = comMember.getGender();
				if (gender == 1) {
					taTitle = "她答：";
				} else {
					taTitle = "他答：";
				}
				HaveAnswer mHaveAnswer = message.getHaveAnswer();
				if (message.getQaQuestion() != null) {
					viewHolder.qaQuestionName.setText(message.getQaQuestion().getText());
				}
				QaAnswer myQaAnswer = mHaveAnswer.getMyAnswer();
				QaAnswer taAnswer = mHaveAnswer.getTaAnswer();
				if (myQaAnswer != null) {

					setUserHeader(viewHolder.myHead, toMember);
					String myMessage = "我答：" + myQaAnswer.getText();
					viewHolder.myQuetionText.setText(myMessage);

				}
				if (taAnswer != null) {
					// Both prefixes are three characters, so starting the span at 3 colours only
					// the answer text. For example, a prefix plus "yes" is coloured from 3 to 6.
					// Matching answers get the neutral colour and differing ones the highlight
					// colour.
					if (isSameAnswer(mHaveAnswer)) {
						String taMessage = new StringBuilder(taTitle).append(taAnswer.getText()).toString();
						setSpan(R.color.notification_list_item_text_color, 3, taMessage, viewHolder.taQuetionText);
					} else {
						String taMessage = new StringBuilder(taTitle).append(taAnswer.getText()).toString();
						setSpan(R.color.color_f25e3d, 3, taMessage, viewHolder.taQuetionText);
					}

					viewHolder.taHead.setOnClickListener(new UserIconClick(comMember));
					setUserHeader(viewHolder.taHead, comMember);
					if ((comMember != null) && (comMember.getIsLock() == 1)) {
						viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
						viewHolder.taHeadLock.setVisibility(View.VISIBLE);
					} else {
						// A freshly unlocked head is shown once with the shake animation, which
						// hides the lock when it ends. Later binds just hide the lock.
						if (isShowHead) {
							isShowHead = false;
							setAnim(viewHolder.taHeadLock);
						} else {
							viewHolder.taHeadLock.setImageDrawable(null);
							viewHolder.taHeadLock.setVisibility(View.GONE);
						}
					}
				}
			}
		} else if (messageType == IMsgViewType.IMVT_COM_MSG) {
			// Received text: lock overlay, greeting hint, tail line and the other party's
			// placeholder avatar are set before the shared text binding.
			if ((comMember != null) && (comMember.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}

			/**
			 * 使用sayHello标识判断是不是打招呼消息，为1时显示提示。
			 */
			if (viewHolder.comMessageHintView != null) {
				if (message.getIsSayHelloMsg() == 1) {
					viewHolder.comMessageHintView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.comMessageHintView.setVisibility(View.INVISIBLE);
				}
			}
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			viewHolder.userImage.setImageBitmap(defaultLeftBitmap);

			bindTextTypeData(position, viewHolder.sendTime, viewHolder.sendContent, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
		} else if (messageType == IMsgViewType.IMVT_TO_MSG) {
			// The user's own text. The bubble's maximum width is the screen minus 117dp while the
			// progress or failure icon sits beside it. Once sent it widens to minus 100dp. For
			// example, on a 1080px screen at density 3 that is 729px and then 780px.
			viewHolder.userImage.setImageBitmap(defaultBitmap);
			bindTextTypeData(position, viewHolder.sendTime, viewHolder.sendContent, viewHolder.userImage, viewHolder.userName,
					message, toMember, messageType);
			final DisplayMetrics metric = context.getResources().getDisplayMetrics();
			int maxWidth = (int) (metric.widthPixels - ImageUtil.applyDimension(context,
					TypedValue.COMPLEX_UNIT_DIP, 117.0F));
			viewHolder.sendContent.setMaxWidth(maxWidth);
			switch (message.getSendType()) {
				case Message.SEND_LAODING:
					viewHolder.sendFailureIcon.setVisibility(View.GONE);
					viewHolder.sendMsgProgress.setVisibility(View.VISIBLE);
					break;
				case Message.SEND_FAILURE:
					viewHolder.sendFailureIcon.setVisibility(View.VISIBLE);
					viewHolder.sendMsgProgress.setVisibility(View.GONE);
					// The message and its position are stored on the failure icon, so one listener
					// reads the message bound when it is clicked.
					viewHolder.sendFailureIcon.setTag(message);
					viewHolder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					viewHolder.sendFailureIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							UmsAgent.onCBtn(context, "chatSendFailureIconClick");

							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message msg = (Message) tag;
								// A retry puts the message back to loading and refreshes the view.
								// It tracks the position again so the next setSendMsgType can
								// resolve it, then asks the content fragment to send the same
								// text.
								if (msg.getSendType() == Message.SEND_FAILURE) {
									msg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									YouYuanDb db = YouYuanDb.getInstance();
									db.setMsgSendType(msg.getId(), Message.SEND_SUCCESS);
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									MessageContenFragment rightFragment = (MessageContenFragment) context.getSupportFragmentManager()
											.findFragmentById(R.id.fragment_container);
									rightFragment.sendMsgToServer(msg.getContent());
								}
							}
						}
					});
					break;
				default:
					viewHolder.sendFailureIcon.setVisibility(View.GONE);
					viewHolder.sendMsgProgress.setVisibility(View.GONE);
					maxWidth = (int) (metric.widthPixels - ImageUtil.applyDimension(context,
							TypedValue.COMPLEX_UNIT_DIP, 100.0F));
					viewHolder.sendContent.setMaxWidth(maxWidth);
					break;
			}
		} else if (isReceivedVoiceMsg(messageType)) {
			// Received voice: overlays and tail as for text, then the shared voice binding, then
			// the intercept look, which replaces the bubble drawables set during binding.
			if ((comMember != null) && (comMember.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}

			/**
			 * 使用sayHello标识判断是不是打招呼消息，为1时显示提示。
			 */
			if (viewHolder.comMessageHintView != null) {
				if (message.getIsSayHelloMsg() == 1) {
					viewHolder.comMessageHintView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.comMessageHintView.setVisibility(View.INVISIBLE);
				}
			}
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			viewHolder.userImage.setImageBitmap(defaultLeftBitmap);
			bindVoiceTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.voiceTime,
					viewHolder.unreadMessages, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
			// A locked intercept row gets the lock background, no play icon and a visible hint.
			// When the user has paid, an intercept row gets the normal look and plays like a real
			// voice message.
			if (isInterceptedVoiceMsg(messageType)) {
				//截留的语音
				viewHolder.sendContent.setBackgroundResource(R.drawable.message_chat_list_item_receive_lock_bg);
				viewHolder.sendContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				viewHolder.voiceInterceptHint.setVisibility(View.VISIBLE);
			} else {
				//真实语音
				viewHolder.sendContent.setBackgroundResource(R.drawable.message_chat_list_item_receive_bg);
				viewHolder.sendContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.receive_voice_icon_3, 0, 0, 0);
				viewHolder.voiceInterceptHint.setVisibility(View.GONE);
			}
		} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
			// The user's own voice. The duration is hidden while sending or after a failure, and
			// the progress and failure icons take its place.
			viewHolder.userImage.setImageBitmap(defaultBitmap);
			bindVoiceTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.voiceTime,
					null, viewHolder.userImage,
					viewHolder.userName, message, toMember, messageType);
			switch (message.getSendType()) {
				case Message.SEND_LAODING:
					viewHolder.voiceTime.setVisibility(View.GONE);
					viewHolder.sendMsgProgress.setVisibility(View.VISIBLE);
					viewHolder.sendFailureIcon.setVisibility(View.GONE);
					break;
				case Message.SEND_FAILURE:
					viewHolder.voiceTime.setVisibility(View.GONE);
					viewHolder.sendMsgProgress.setVisibility(View.GONE);
					viewHolder.sendFailureIcon.setVisibility(View.VISIBLE);
					viewHolder.sendFailureIcon.setTag(message);
					viewHolder.sendFailureIcon.setTag(R.id.tag_msg_position, position);
					viewHolder.sendFailureIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UmsAgent.onCBtn(context, "chatSendFailureIconClick");
							Object tag = v.getTag();
							if (tag instanceof Message) {
								Message msg = (Message) tag;
								if (msg.getSendType() == Message.SEND_FAILURE) {
									msg.setSendType(Message.SEND_LAODING);
									notifyDataSetChanged();
									YouYuanDb db = YouYuanDb.getInstance();
									db.setMsgSendType(msg.getId(), Message.SEND_SUCCESS);
									// Voice retries resend the file at the message's audio path
									// with its stored duration, and only when that path is not
									// empty.
									locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
									MessageContenFragment rightFragment = (MessageContenFragment) context.getSupportFragmentManager()
											.findFragmentById(R.id.fragment_container);
									String url = msg.getAudioUrl();
									if (!StringUtils.isEmpty(url)) {
										rightFragment.sendMsgToServer(new File(url), msg.getAudioTime());
									}
								}
							}
						}
					});
					break;
				default:
					viewHolder.voiceTime.setVisibility(View.VISIBLE);
					viewHolder.sendMsgProgress.setVisibility(View.GONE);
					viewHolder.sendFailureIcon.setVisibility(View.GONE);
					break;
			}
		} else if (messageType == IMsgViewType.IMVT_COM_BOTTLE_MSG) {
			// The bottle hint line is shown only when the message has hint text.
			String msgHint = message.getMsgHint();
			if (!StringUtils.isEmpty(msgHint)) {
				viewHolder.msgHint.setText(msgHint);
				viewHolder.msgHint.setVisibility(View.VISIBLE);
			} else {

				viewHolder.msgHint.setVisibility(View.GONE);
			}
			// Bottle type codes 2 to 6 each have their own icon, and every other code shows the
			// ordinary bottle.
			switch (message.getBottleType()) {
				case 2:
					viewHolder.bottleIcon.setImageResource(R.drawable.problem_bottle);
					break;
				case 3:
					viewHolder.bottleIcon.setImageResource(R.drawable.mood_bottle);
					break;
				case 4:
					viewHolder.bottleIcon.setImageResource(R.drawable.truth_bottle);
					break;
				case 5:
					viewHolder.bottleIcon.setImageResource(R.drawable.verify_bottle);
					break;
				case 6:
					viewHolder.bottleIcon.setImageResource(R.drawable.voice_bottle);
					break;
				default:
					viewHolder.bottleIcon.setImageResource(R.drawable.ordinary_bottle);
					break;
			}
			if ((comMember != null) && (comMember.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			// The placeholder is a drawable, not a bitmap, until setUserHeader loads the real
			// avatar.
			viewHolder.userImage.setImageDrawable(defaultRightDrawable);
			bindTextTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
		} else if (messageType == IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG) {
			// Voice bottle: the same lock, hint, icon and tail handling as the text bottle,
			// followed by the voice binding with the other party as member.
			if ((comMember != null) && (comMember.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}
			String msgHint = message.getMsgHint();
			if (!StringUtils.isEmpty(msgHint)) {
				viewHolder.msgHint.setText(msgHint);
				viewHolder.msgHint.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgHint.setVisibility(View.GONE);
			}
			switch (message.getBottleType()) {
				case 2:
					viewHolder.bottleIcon.setImageResource(R.drawable.problem_bottle);
					break;
				case 3:
					viewHolder.bottleIcon.setImageResource(R.drawable.mood_bottle);
					break;
				case 4:
					viewHolder.bottleIcon.setImageResource(R.drawable.truth_bottle);
					break;
				case 5:
					viewHolder.bottleIcon.setImageResource(R.drawable.verify_bottle);
					break;
				case 6:
					viewHolder.bottleIcon.setImageResource(R.drawable.voice_bottle);
					break;
				default:
					viewHolder.bottleIcon.setImageResource(R.drawable.ordinary_bottle);
					break;
			}
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}

			viewHolder.userImage.setImageDrawable(defaultRightDrawable);
			bindVoiceTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.voiceTime,
					viewHolder.unreadMessages, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
		} else if (messageType == IMsgViewType.IMVT_COM_NEW_THING_MSG) {
			// New-thing rows from the other party show a tail line. The user's own new-thing rows
			// go straight to bindNewThing with the current user.
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			bindNewThing(position, viewHolder, message, comMember);
		} else if (messageType == IMsgViewType.IMVT_TO_NEW_THING_MSG) {
			bindNewThing(position, viewHolder, message, toMember);
		} else if (messageType == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
			// Help questions repeat the time-header rule inline; see bindTextTypeData for how it
			// works.
			TextView sendTimeView = viewHolder.sendTime;
			String createDate = message.getCreateDate();
			if (position > 0) {
				Message tempMessage = getItem((position - 1));
				String previousDate = tempMessage.getPreviousTime();
				if (StringUtils.isEmpty(previousDate)) {
					previousDate = tempMessage.getCreateDate();
				}
				if (!isShowDate(createDate, previousDate)) {
					sendTimeView.setVisibility(View.GONE);
					message.setPreviousTime(previousDate);
				} else {
					sendTimeView.setVisibility(View.VISIBLE);
					String format = "yyyy-MM-dd HH:mm";
					if (DateUtils.isToday(createDate)) {
						format = "HH:mm";
					}
					sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
					message.setPreviousTime(createDate);
				}
			} else {
				sendTimeView.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				sendTimeView.setText(DateUtils.getDateFormat(
						createDate, format));
				message.setPreviousTime(createDate);
			}

			TextView sendContentView = viewHolder.sendContent;
			String msgContent = message.getContent();
			// Content is parsed as HTML, smileys are added, and links are rerouted as in
			// bindTextTypeData.
			if (!StringUtils.isEmpty(msgContent)) {
				sendContentView.setText(mSmileyParser.addSmileySpans(Html.fromHtml(msgContent)));
				sendContentView.setMovementMethod(LinkMovementMethod.getInstance());
				try {
					CharSequence text = sendContentView.getText();
					if (text instanceof Spannable) {
						Spannable sp = (Spannable) text;
						URLSpan[] urls = sp.getSpans(0, text.length(),
								URLSpan.class);
						for (URLSpan urlSpan : urls) {
							int start = sp.getSpanStart(urlSpan);
							int end = sp.getSpanEnd(urlSpan);
							sp.removeSpan(urlSpan);
							urlSpan = new RedirectURLSpan(urlSpan.getURL());
							sp.setSpan(urlSpan, start, end, 0);
							if (isResetUrlColor(urlSpan.getURL())) {
								sp.setSpan(new NewClickableSpan(), start, end,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						sendContentView.setText(sp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (messageType == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
			// Help answers are drawn like received text, with the other party's avatar and a tail
			// line.
			String msgTail = message.getMsgTail();
			if (!StringUtils.isEmpty(msgTail)) {
				viewHolder.msgTail.setText(msgTail);
				viewHolder.msgTail.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgTail.setVisibility(View.GONE);
			}
			viewHolder.userImage.setImageBitmap(defaultLeftBitmap);
			bindTextTypeData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.userImage,
					viewHolder.userName, message, comMember, messageType);
		} else if (messageType == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
			// Recommendation rows bind the recommended member's profile, then the clickable list
			// of suggested replies.
			bindTextTypeRecommendData(position, viewHolder.sendTime,
					viewHolder.sendContent, viewHolder.userImage,
					viewHolder.userName, viewHolder.userAge, viewHolder.userHeight,
					message, comMember, messageType);
			setReplyListMessage(viewHolder.questionTitle, viewHolder.recyclerView, message, comMember, position);
		} else if ((messageType == IMsgViewType.IMVT_COM_IMAGE_MSG)
				|| (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG)) {
			// Both image types go to bindImageMsg, which uses the type to decide whether the clear
			// image is shown.
			bindImageMsg(viewHolder, message, comMember, position, messageType);
		}
		return convertView;
	}

	/** 回调列表固定项的数据*/
	private void setReplyListMessage(TextView questionTitle, MyListView myListView,
			final Message message, final UserBase member, final int messagePosition) {
		// Shows the reply options only when the message still carries them, and hides both the
		// title and the list otherwise.
		final ArrayList<String> listReply = message.getListReply();
		if (listReply != null && listReply.size() > 0) {
			myListView.setVisibility(View.VISIBLE);
			questionTitle.setVisibility(View.VISIBLE);
			// The constellation name is filled into a string resource and coloured from its start
			// to one character past its end. An empty constellation leaves the title blank.
			if (!TextUtils.isEmpty(member.getConstellation())) {
				String constellationName = pool.getKvsName(pool.getConstellationsList(), member.getConstellation());
				String constellation = context.getResources().getString(R.string.str_msg_recommend_title,
						constellationName);
				if (constellation.contains(constellationName)) {
					int index = constellation.indexOf(constellationName);
					SpannableString style = new SpannableString(constellation);
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#f25e3d")), index,
							index + constellationName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					questionTitle.setText(style);
				}
			} else {
				questionTitle.setText("");
			}
			// The list view keeps its adapter across recycling, so an existing one is fed the new
			// replies and refreshed instead of creating a new adapter.
			mAdapter = (RecomendAnswersAdapter) myListView.getAdapter();
			if (mAdapter == null) {
				mAdapter = new RecomendAnswersAdapter(context);
				mAdapter.setData(listReply);
				myListView.setAdapter(mAdapter);
			} else {
				mAdapter.setData(listReply);
				mAdapter.notifyDataSetChanged();
			}
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					//确保索引不越界
					if (listMessage != null && listMessage.size() > messagePosition && listReply.size() > position) {
						listMessage.get(messagePosition).setListReply(null);//清空列表固定项的数据
						MessageContenFragment rightFragment = (MessageContenFragment) context.getSupportFragmentManager()
								.findFragmentById(R.id.fragment_container);
						rightFragment.sendRecommendReplyMsg(message.getId(), listReply.get(position));
					}
				}
			});
		} else {
			questionTitle.setVisibility(View.GONE);
			myListView.setVisibility(View.GONE);
		}
	}

	/** 头像锁抖动动画*/
	private void setAnim(final ImageView settingItemIconLock) {
		// Plays the shake animation on the lock overlay and hides the overlay once it ends. The
		// listener is attached after start, which still works because the animation ends on a
		// later frame.
		Animation anim = AnimationUtils.loadAnimation(YYApplication.getInstance(), R.anim.shake_x);
		settingItemIconLock.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				settingItemIconLock.setVisibility(View.GONE);
			}
		});
	}

	/** 高亮答案文字*/
	private void setSpan(int color, int index, String tagText, TextView settingItemName) {
		// Colours the text from index to its end. Without a context the text is set uncoloured,
		// and a null view is left alone in both cases.
		if(context != null) {
			SpannableStringBuilder style = new SpannableStringBuilder(tagText);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), index,
					tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (settingItemName != null) {
				settingItemName.setText(style);
			}
		} else {
			if (settingItemName != null) {
				settingItemName.setText(tagText);
			}
		}
	}

	/** 判断我的答案和她的答案是否一致*/
	private boolean isSameAnswer(HaveAnswer haveAnswer) {
		// True only when both answers exist and carry the same id. Any missing part counts as not
		// the same.
		return ((haveAnswer != null) && (haveAnswer.getMyAnswer() != null)
				&& (haveAnswer.getTaAnswer() != null) && haveAnswer.getMyAnswer().getId() == haveAnswer.getTaAnswer().getId());
	}

	/**绑定新鲜事*/
	private void bindNewThing(int position, ViewHolder viewHolder,
			Message message, UserBase userBase) {

		// The time header comes first, then the description: the message content, or a fixed
		// "liked my new thing" text when the content is empty.
		setTime(position, message, viewHolder);
		String content = message.getContent();
		if (!StringUtils.isEmpty(content)) {
			viewHolder.msgHint.setText(content);
		} else {
			viewHolder.msgHint.setText("赞了我的新鲜事");
		}
		viewHolder.userImage.setOnClickListener(new UserIconClick(userBase));
		if (viewHolder.taHeadLock != null) {
			// Only layouts from the other party have a lock overlay, so the null check covers the
			// user's own new-thing rows.
			if ((userBase != null) && (userBase.getIsLock() == 1)) {
				viewHolder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
				viewHolder.taHeadLock.setVisibility(View.VISIBLE);
			} else {
				viewHolder.taHeadLock.setImageDrawable(null);
				viewHolder.taHeadLock.setVisibility(View.GONE);
			}
		}

		setUserHeader(viewHolder.userImage, userBase);

		// The container is emptied before images are added again, since recycled rows still hold
		// the children of an earlier message.
		viewHolder.recycler.removeAllViews();

		final TweetMsg tweetMsg = message.getTweetMsg();
		setListImageView(viewHolder, tweetMsg);
		// The tweet and the row position travel in view tags, so the single click listener reads
		// what was bound last.
		viewHolder.newThingItemLayout.setTag(R.id.tag_obj, tweetMsg);
		viewHolder.newThingItemLayout.setTag(R.id.tag_position, position);
		viewHolder.newThingItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TweetMsg tMsg = (TweetMsg) v.getTag(R.id.tag_obj);
				int position = (Integer) v.getTag(R.id.tag_position);
				startNewThingDetail(tMsg, position);
			}
		});
	}

	/**打开新鲜事详情*/
	private void startNewThingDetail(TweetMsg tMsg, int position) {
		// Builds a Tweet from the message's time, text and images and opens the detail screen. The
		// position is passed as the imagePosition extra. Nothing happens when tMsg is null.
		if (tMsg != null) {
			Tweet tweet = new Tweet();
			tweet.setTime(tMsg.getTime());
			tweet.setText(tMsg.getTweetText());
			tweet.setListImage(tMsg.getListImage());
			Intent intent = new Intent(context, NewThingDetailActivity.class);
			intent.putExtra("imagePosition", position);
			intent.putExtra("tweet", tweet);
			context.startActivity(intent);
		}
	}

	/**设置时间*/
	private void setTime(int position, Message message, ViewHolder viewHolder) {
		// Shares the time-header rule of bindTextTypeData, but writes directly into the holder's
		// time view.
		String createDate = message.getCreateDate();
		if (position > 0) {
			Message tempMessage = getItem((position - 1));
			String previousDate = tempMessage.getPreviousTime();
			if (StringUtils.isEmpty(previousDate)) {
				previousDate = tempMessage.getCreateDate();
			}
			if (!isShowDate(createDate, previousDate)) {
				viewHolder.sendTime.setVisibility(View.GONE);
				message.setPreviousTime(previousDate);
			} else {
				viewHolder.sendTime.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				viewHolder.sendTime.setText(DateUtils.getDateFormat(
						createDate, format));
				message.setPreviousTime(createDate);
			}
		} else {
			viewHolder.sendTime.setVisibility(View.VISIBLE);
			String format = "yyyy-MM-dd HH:mm";
			if (DateUtils.isToday(createDate)) {
				format = "HH:mm";
			}
			viewHolder.sendTime.setText(DateUtils.getDateFormat(
					createDate, format));
			message.setPreviousTime(createDate);
		}
	}

	/**
	 * Lays out the new-thing preview by image count. More than two images gives one row of three
	 * via setImageLayout, and the loop stops after its first pass. Two images gives two thumbnails
	 * without text. One image gives the thumbnail followed by the tweet text. No images gives the
	 * tweet text, or a "deleted" notice when it is empty, and a null tweet gives the notice alone.
	 */
	@SuppressLint("InflateParams")
	private void setListImageView(ViewHolder viewHolder, final TweetMsg tweetMsg) {
		viewHolder.recycler.removeAllViews();
		if (tweetMsg != null) {
			final ArrayList<Image> arrayList = tweetMsg.getListImage();
			if ((arrayList != null) && (arrayList.size() > 0)) {
				for (int i = 0; i < arrayList.size(); i++) {
					if (arrayList.size() > 2) {
						if (i > 0) {
							break;
						}
						setImageLayout(viewHolder, tweetMsg, arrayList, i);
					} else {
						// 添加图片
						ImageView imageView = (ImageView) View.inflate(context,
								R.layout.message_chat_item_new_thing_item_img,
								null);
						// The right padding separates the thumbnails; each one is square at
						// defaultWidth.
						imageView.setPadding(0, 0, left, 0);
						setImageViewSize(imageView);
						viewHolder.recycler.addView(imageView, i);
						getBitmap(imageView, arrayList.get(i), i, tweetMsg);
						if (arrayList.size() < 2) {
							// 只有一张图片时添加文字
							TextView textView = (TextView) View.inflate(
									context,
									R.layout.message_chat_item_new_thing_text,
									null);
							String text = tweetMsg.getTweetText();
							if (!StringUtils.isEmpty(text)) {
								textView.setText(Html.fromHtml(text));
							}
							// The text goes right after the single image, at index i + 1, which is
							// 1.
							viewHolder.recycler.addView(textView, i + 1);
						}
					}
				}
			} else {
				// 添加文字
				TextView textView = (TextView) View.inflate(context,
						R.layout.message_chat_item_new_thing_text, null);
				String text = tweetMsg.getTweetText();
				if (!StringUtils.isEmpty(text)) {
					textView.setText(Html.fromHtml(text));
				} else {
					textView.setText("该新鲜事已被删除");
				}
				viewHolder.recycler.addView(textView);
			}
		} else {
			// 添加文字
			TextView textView = (TextView) View.inflate(context,
					R.layout.message_chat_item_new_thing_text, null);
			textView.setText("该新鲜事已被删除");
			viewHolder.recycler.addView(textView);
		}

	}

	/**添加图片布局
	 *
	 * @param viewHolder
	 * @param tweetMsg
	 * @param arrayList
	 * @param i
	 */
	@SuppressLint("InflateParams")
	private void setImageLayout(ViewHolder viewHolder, final TweetMsg tweetMsg,
			final ArrayList<Image> arrayList, int i) {
		// Called only when there are at least three images, so indexes i, i + 1 and i + 2 exist
		// for i = 0. When there are more than three, the hidden count label shows the total. For
		// example, five images show the first three and a label formatted with 5, sized to the
		// thumbnail height.
		View view = View.inflate(context,
				R.layout.message_chat_new_thing_item_layout, null);
		viewHolder.recycler.addView(view);
		ImageView image_1 = (ImageView) view.findViewById(R.id.image_1);
		setImageViewSize(image_1);
		getBitmap(image_1, arrayList.get(i), i, tweetMsg);

		ImageView image_2 = (ImageView) view.findViewById(R.id.image_2);
		setImageViewSize(image_2);
		getBitmap(image_2, arrayList.get((i + 1)), (i + 1), tweetMsg);

		ImageView image_3 = (ImageView) view.findViewById(R.id.image_3);
		setImageViewSize(image_3);
		getBitmap(image_3, arrayList.get((i + 2)), (i + 2), tweetMsg);

		TextView textView = (TextView) view.findViewById(R.id.picture_size);
		textView.setVisibility(View.GONE);
		if (arrayList.size() > 3) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.format(context.getString(R.string.str_my_join_format), arrayList.size()));
			if (textView != null) {
				ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
				} else {
					layoutParams.height = defaultHeight;
				}
				textView.setLayoutParams(layoutParams);
			}
		}
	}

	/**加载图片
	 * @param imageView
	 * @param image
	 * @param position
	 * @param tweetMsg
	 */
	private void getBitmap(ImageView imageView, Image image, int position, TweetMsg tweetMsg) {
		// Prefers the thumbnail URL and falls back to the full image URL when the thumbnail is
		// empty. The URL is stored as the view's tag, and the image is loaded at thumbnail size
		// with the tweet background as placeholder for loading and errors.
		String imageUrl = null;
		if (image != null) {
			imageUrl = image.getThumbnailUrl();
		}
		if (StringUtils.isEmpty(imageUrl)) {
			imageUrl = image.getImageUrl();
		}
		// Clicking a thumbnail opens the detail screen at this image's index.
		imageView.setOnClickListener(new ImageClick(context, tweetMsg, position));
		imageView.setTag(imageUrl);
		YYApplication.getInstance().getUGCImageLoader().get(
				imageUrl,
				VolleyUtil.getImageListener(imageView,
						R.drawable.my_tweet_bg,
						R.drawable.my_tweet_bg),
				defaultWidth,
				defaultHeight,
				false);
	}

	/**设置图片大小
	 * @param imageView
	 */
	private void setImageViewSize(ImageView imageView) {
		// Reuses existing layout params and only overrides the size. A view without params gets
		// new LinearLayout params, matching the container rows.
		if (imageView != null) {
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
			} else {
				layoutParams.width = defaultWidth;
				layoutParams.height = defaultHeight;
			}
			imageView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 加载普通头像
	 *
	 * @param userView
	 */
	private void setUserHeader(ImageView userView, UserBase userBase) {
		// Makes the view visible, then loads the avatar only when the user has an image URL. The
		// thumbnail is preferred over the full URL. Nothing is loaded when both are empty, so the
		// placeholder set by the caller stays.
		userView.setVisibility(View.VISIBLE);
		if (userBase != null) {
			Image image = userBase.getImage();
			if (image != null) {
				String imageUrl = image.getThumbnailUrl();
				if (StringUtils.isEmpty(imageUrl)) {
					imageUrl = image.getImageUrl();
				}
				if (!StringUtils.isEmpty(imageUrl)) {
					String memberId = userBase.getId();
					// The placeholder for loading and errors follows whose avatar it is: the
					// current user gets defaultBitmap and anyone else gets defaultLeftBitmap. Both
					// are requested at imageWidht by imageHeight.
					if ((toMember != null)
							&& !StringUtils.isEmpty(memberId) && memberId.equals(toMember.getId())) {
						YYApplication
								.getInstance()
								.getImageLoader()
								.get(
										imageUrl,
										VolleyUtil.getImageListener(userView,
												defaultBitmap,
												defaultBitmap),
										imageWidht,
										imageHeight,
										true,
										10.0F);
					} else {
						YYApplication
								.getInstance()
								.getImageLoader()
								.get(
										imageUrl,
										VolleyUtil.getImageListener(userView,
												defaultLeftBitmap,
												defaultLeftBitmap),
										imageWidht,
										imageHeight,
										true,
										10.0F);
					}
				}
			}
		}
	}

	/**绑定推荐用户消息
	 *
	 * @param position
	 * @param sendTimeView
	 * @param matchContent
	 * @param userImage
	 * @param userName
	 * @param message
	 * @param member
	 */
	private void bindTextTypeRecommendData(int position, TextView sendTimeView, TextView matchContent,
			RecyclingImageView userImage, TextView userName, TextView userAge, TextView userHeight,
			Message message, UserBase member, int messageType) {
		// Binds nothing at all when the recommended member is null, so a recycled row keeps its
		// old texts in that case.
		if (member != null) {
			// 修改头像可查看对象
			userImage.setOnClickListener(new UserIconClick(member));
			// 加载头像
			setUserHeader(userImage, member);
			// 设置用户昵称
			userName.setText(member.getNickName());

			// Uses the same time-header rule as bindTextTypeData.
			String createDate = message.getCreateDate();

			if (position > 0) {
				Message tempMessage = getItem((position - 1));
				String previousDate = tempMessage.getPreviousTime();
				if (StringUtils.isEmpty(previousDate)) {
					previousDate = tempMessage.getCreateDate();
				}
				if (!isShowDate(createDate, previousDate)) {
					sendTimeView.setVisibility(View.GONE);
					message.setPreviousTime(previousDate);
				} else {
					sendTimeView.setVisibility(View.VISIBLE);
					String format = "yyyy-MM-dd HH:mm";
					if (DateUtils.isToday(createDate)) {
						format = "HH:mm";
					}
					sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
					message.setPreviousTime(createDate);
				}
			} else {
				sendTimeView.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
				message.setPreviousTime(createDate);
			}

			// Match info is HTML and is set only when present. An empty value leaves the previous
			// text in place.
			String msgMatchInfo = message.getMatchInfo();
			if (!TextUtils.isEmpty(msgMatchInfo)) {
				matchContent.setText(Html.fromHtml(msgMatchInfo));
			}
			// Age is written only when it is not 0, and the view's visibility is not changed.
			if (member.getAge() != 0) {
				userAge.setText(
						context.getResources().getString(R.string.str_msg_recommend_age,
						member.getAge()));
			}
			// Height arrives as a string and is parsed to check for 0. It is shown with its unit
			// only when it is present and not zero, and hidden otherwise.
			if (!TextUtils.isEmpty(member.getHeight()) && (Integer.valueOf(member.getHeight())) != 0) {
				userHeight.setVisibility(View.VISIBLE);
				userHeight.setText(
						context.getResources().getString(R.string.str_msg_recommend_cm, member.getHeight()));
			} else {
				userHeight.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the avatar, time header and content shared by most text rows. The name view is always
	 * hidden, and the avatar is loaded and made clickable only when a member is given.
	 */
	private void bindTextTypeData(int position, TextView sendTimeView,
			TextView sendContentView, RecyclingImageView userImage,
			TextView userName, Message message, UserBase member, int messageType) {
		// 默认显示用户头像
		userImage.setVisibility(View.VISIBLE);
		userName.setVisibility(View.GONE);
		if (member != null) {
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
		}

		String createDate = message.getCreateDate();

		// A time header is shown only when this message is more than five minutes after the
		// reference time. The reference is the previous row's carried header time, or its own
		// creation time when nothing was carried yet, such as when that row has not been bound.
		// Each message stores the time it was compared against, so a run stays grouped under its
		// first header. For example, with a header at 10:00, messages at 10:03 and 10:04 carry
		// 10:00 and stay hidden, while 10:06 is six minutes later, shows a header and carries
		// 10:06.
		if (position > 0) {
			Message tempMessage = getItem((position - 1));
			String previousDate = tempMessage.getPreviousTime();
			if (StringUtils.isEmpty(previousDate)) {
				previousDate = tempMessage.getCreateDate();
			}
			if (!isShowDate(createDate, previousDate)) {
				sendTimeView.setVisibility(View.GONE);
				message.setPreviousTime(previousDate);
			} else {
				sendTimeView.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				// Today's messages show only hours and minutes, and older ones the full date.
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
				message.setPreviousTime(createDate);
			}
		} else {
			sendTimeView.setVisibility(View.VISIBLE);
			String format = "yyyy-MM-dd HH:mm";
			if (DateUtils.isToday(createDate)) {
				format = "HH:mm";
			}
			sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
			message.setPreviousTime(createDate);
		}

		String msgContent = message.getContent();
		if (!StringUtils.isEmpty(msgContent)) {
			// The link movement method is what lets the clickable spans in the text receive taps.
			sendContentView.setText(mSmileyParser.addSmileySpans(Html.fromHtml(msgContent)));
			sendContentView.setMovementMethod(LinkMovementMethod.getInstance());
			try {
				CharSequence text = sendContentView.getText();
				if (text instanceof Spannable) {
					Spannable sp = (Spannable) text;
					URLSpan[] urls = sp.getSpans(0, text.length(),
							URLSpan.class);
					// Each plain URL span is swapped for a RedirectURLSpan over the same range, so
					// taps go through the in-app routing. Tip links also get a span that recolours
					// them. If anything in this rewrite throws, the stack trace is printed and the
					// text as set above stays.
					for (URLSpan urlSpan : urls) {
						int start = sp.getSpanStart(urlSpan);
						int end = sp.getSpanEnd(urlSpan);
						sp.removeSpan(urlSpan);
						urlSpan = new RedirectURLSpan(urlSpan.getURL());
						sp.setSpan(urlSpan, start, end, 0);
						if (isResetUrlColor(urlSpan.getURL())) {
							sp.setSpan(new NewClickableSpan(), start, end,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					sendContentView.setText(sp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the image and text by access. The real image and the message content are shown when
	 * the state-change flag is on, when Tools.isPay2() is true, or for the clear image type.
	 * Otherwise the masked image and a fixed prompt are shown, and tapping the bubble opens the
	 * purchase page from the payment config, if one is loaded.
	 */
	private void bindImageMsg(ViewHolder holder, final Message message, UserBase member,
			int position, int messageType) {
		final TextView sendTimeView = holder.sendTime;
		final RecyclingImageView userImage = holder.userImage;
		final TextView sendContentView = holder.sendContent;
		final ImageView imageView = holder.image;
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(defaultLeftBitmap);
		String imageUrl;
		if (onStateChange || Tools.isPay2() || (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG)) {
			sendContentView.setText(message.getContent());
			imageUrl = message.getImageUrl();
		} else {
			imageUrl = message.getMaskUrl();
			sendContentView.setText("她给你发来一句悄悄话,点击查看>>");
			holder.message_chat_content_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					YYApplication application = YYApplication.getInstance();
					GetConfigInfoResponse configInfo = application.getConfigInfo();
					if (configInfo != null) {
						PayUrlCfg otherConfig = configInfo.getPayUrlCfg();
						if (otherConfig != null) {
							context.showWebViewActivity(otherConfig.getSimpleInfoUrl(), "购买服务");
						}
					}
				}
			});
		}
		// Loads only a non-empty URL, at the view's current measured size. Otherwise the other
		// party's placeholder set above stays.
		if (!TextUtils.isEmpty(imageUrl)) {
			YYApplication.getInstance().getImageLoader().get(imageUrl,
					VolleyUtil.getImageListener(imageView, defaultLeftBitmap, defaultLeftBitmap),
					imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), true,
					10.0F);
		}
		// Same time-header rule as bindTextTypeData.
		String createDate = message.getCreateDate();
		if (position > 0) {
			Message previousMessage = getItem(position - 1);
			String previousDate = previousMessage.getPreviousTime();
			if (StringUtils.isEmpty(previousDate)) {
				previousDate = previousMessage.getCreateDate();
			}
			if (!isShowDate(createDate, previousDate)) {
				sendTimeView.setVisibility(View.GONE);
				message.setPreviousTime(previousDate);
			} else {
				sendTimeView.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
				message.setPreviousTime(createDate);
			}
		} else {
			sendTimeView.setVisibility(View.VISIBLE);
			String format = "yyyy-MM-dd HH:mm";
			if (DateUtils.isToday(createDate)) {
				format = "HH:mm";
			}
			sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
			message.setPreviousTime(createDate);
		}

		// 默认显示用户头像
		if (member != null) {
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
		}
	}

	/**
	 * URL span that routes taps inside the app. Absolute http, https or www links open directly in
	 * the in-app web view. Other links are matched by keyword, in order, and the first match wins.
	 * For example, a link containing both photo and user-info opens the photo picker.
	 */
	@SuppressLint("ParserError")
	private class RedirectURLSpan extends URLSpan {

		private String mUrl;

		public RedirectURLSpan(String url) {
			super(url);
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (LogUtils.DEBUG) {
				LogUtils.e("重定向url RedirectURLSpan " + mUrl);
			}
			if (!StringUtils.isEmpty(mUrl)) {
				if (!((mUrl.startsWith("http://")) || mUrl.startsWith("https://") || mUrl.startsWith("www."))) {
					// Photo links open the head-image picker and upload the chosen file. If
					// opening the picker throws, the code falls through to open the link in the
					// web view unchanged.
					if (mUrl.toLowerCase().indexOf("photo") > -1
							|| mUrl.toLowerCase().indexOf("upload-icon") > -1) {
						returnUploadType = 1;
						try {
							context.showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {

								@Override
								public void onAddImageFinish(String imagePath, Bitmap bitmap) {
									if (LogUtils.DEBUG) {
										LogUtils.e("imagePath =========" + imagePath + " bitmap " + bitmap);
									}
									upload(imagePath, returnUploadType);
								}
							});
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (mUrl.toLowerCase().indexOf("user-info") > -1) {
						UmsAgent.onCBtn(context, "perfectInfoClick");
						Intent intent = new Intent(
								context.getApplicationContext(), PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						context.startActivity(intent);
						return;
					} else if (mUrl.toLowerCase().indexOf("validate-mobile") > -1) {
						UmsAgent.onCBtn(context, "phoneNumberIdentificationClick");
						Intent intent = new Intent(
								context.getApplicationContext(), PhoneAuthActivity.class);
						context.startActivity(intent);
						return;
					} else if (mUrl.toLowerCase().indexOf("receive-100") > -1) {
						UmsAgent.onCBtn(context, "chatGetClick");
						YYApplication application = YYApplication.getInstance();
						GetConfigInfoResponse response = application.getConfigInfo();
						if (response != null) {
							PayUrlCfg cfg = response.getPayUrlCfg();
							if (cfg != null) {
								context.showWebViewActivity(cfg.getBuyBeanUrl(), "购买豆币");
							}
						}
						return;
					} else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {
						Intent intent = new Intent(
								context.getApplicationContext(), SettingLoverWomanActivity.class);
						context.startActivity(intent);
						return;
					} else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) {
						ReceiveLetterIntroduceDialog dialog = ReceiveLetterIntroduceDialog.newInstance();
						dialog.show(context.getSupportFragmentManager(), "dialog");
						return;
					} else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {
						Intent intent = new Intent(
								context.getApplicationContext(), AvoidInterferenceActivity.class);
						context.startActivity(intent);
						return;
					} else if (mUrl.toLowerCase().indexOf("realname") > -1) {//实名验证
						Intent intent = new Intent(context, IntegrityAuthActivity.class);
						context.startActivity(intent);
						return;
					} else {
						// Any other relative link is made absolute: the host, then the session id
						// in parentheses, then the link. For example, "/a" becomes URL_HOST + "("
						// + sessionId + ")/a".
						YYPreferences preferences = YYPreferences.getInstance();
						mUrl = new StringBuilder(ConfigConstants.URL_HOST).append("(")
								.append(preferences.getSessionId()).append(")").append(mUrl).toString();
					}
				}
				context.showWebViewActivity(mUrl, "");
			}
		}
	}

	/**判断是否需要重新设置url字体颜色*/
	private boolean isResetUrlColor(String url) {
		// True for links containing one of the three tip keywords, in any letter case. An empty
		// URL gives false.
		return (!StringUtils.isEmpty(url)) && ((url.toLowerCase().indexOf("hn-tip") > -1)
				|| (url.toLowerCase().indexOf("sxb-tip") > -1)
				|| (url.toLowerCase().indexOf("xzs-tip") > -1));
	}

	/**
	 * Span that only sets the link colour; its onClick does nothing.
	 */
	private class NewClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#fff991"));
		}
	}

	/**
	 * Uploads only when there is a path and a current user. The file extension is sent with the
	 * stream, and this adapter receives the callbacks, so the loading dialog and toasts are
	 * handled in onResponeStart, onSuccess and onFailure.
	 */
	private void upload(String imagePath, int uploadType) {
		UserBase member = YYApplication.getInstance().getCurrentUser();
		if (!StringUtils.isEmpty(imagePath) && (member != null)) {
			String imageSuffix = FileUtils.getFileExtName(imagePath);
			// Opening the file can fail. The exception is printed and the stream passed on stays
			// null.
			InputStream is = null;
			try {
				is = new FileInputStream(new File(imagePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			UploadImgRequest uploadImgRequest = new UploadImgRequest(
					uploadType,
					is,
					imageSuffix
					);

			RequestApiData.getInstance().uploadImg(uploadImgRequest,
					UploadImgResponse.class,
					MessageChatAdapter.this);
		}
	}

	/**绑定语音类型的消息
	 *
	 * @param position
	 * @param sendTimeView
	 * @param sendVoiceContentView
	 * @param voiceTimeView
	 * @param userImage
	 * @param userName
	 * @param message
	 * @param member
	 * @param messageType
	 */
	private void bindVoiceTypeData(int position, TextView sendTimeView,
			TextView sendVoiceContentView, TextView voiceTimeView,
			ImageView unreadMessages, RecyclingImageView userImage,
			TextView userName, Message message, UserBase member, final int messageType) {
		// 默认显示用户头像
		userImage.setVisibility(View.VISIBLE);
		// A null unreadMessages marks the user's own voice row. That decides right-side drawables
		// and animations here and in the click handler below.
		userName.setVisibility(View.GONE);
		if (member != null) {
			userImage.setVisibility(View.VISIBLE);
			userImage.setImageBitmap(defaultBitmap);
			userImage.setOnClickListener(new UserIconClick(member));
			setUserHeader(userImage, member);
		}

		// Same time-header rule as bindTextTypeData.
		String createDate = message.getCreateDate();
		if (position > 0) {
			Message previousMessage = getItem((position - 1));
			String previousDate = previousMessage.getPreviousTime();
			if (StringUtils.isEmpty(previousDate)) {
				previousDate = previousMessage.getCreateDate();
			}
			if (!isShowDate(createDate, previousDate)) {
				sendTimeView.setVisibility(View.GONE);
				message.setPreviousTime(previousDate);
			} else {
				sendTimeView.setVisibility(View.VISIBLE);
				String format = "yyyy-MM-dd HH:mm";
				if (DateUtils.isToday(createDate)) {
					format = "HH:mm";
				}
				sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
				message.setPreviousTime(createDate);
			}
		} else {
			sendTimeView.setVisibility(View.VISIBLE);
			String format = "yyyy-MM-dd HH:mm";
			if (DateUtils.isToday(createDate)) {
				format = "HH:mm";
			}
			sendTimeView.setText(DateUtils.getDateFormat(createDate, format));
			message.setPreviousTime(createDate);
		}

		// The unread dot is always hidden at bind time. The message's unread flag and the dot view
		// are stored on the bubble so the click handler can update them.
		if (unreadMessages != null) {
			boolean isUnread = message.isAudioUnread();
			unreadMessages.setVisibility(View.INVISIBLE);
			sendVoiceContentView.setTag(R.id.tag_is_unread, isUnread);
			sendVoiceContentView.setTag(R.id.tag_unread_view, unreadMessages);
		}

		// The position tag tells the click handler which row it belongs to, since recycled views
		// get new positions.
		sendVoiceContentView.setTag(R.id.tag_position, position);
		// For the row that played last, a fresh animation is created and made current. Any running
		// animation is stopped first, and the idle icon is put back on its view. Every other row
		// just gets the idle icon, on the left for received and on the right for sent.
		if ((position == currentPlayVoicePosition)) {
			AnimationDrawable animDrawable;
			if (unreadMessages == null) {
				animDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.message_play_right_voice_anim_list);
			} else {
				animDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.message_play_voice_anim_list);
			}
			if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
				currentAnimDrawable.stop();
				if (isReceivedVoiceMsg(messageType)) {
					if (currentPlayAnimView != null) {
						currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
					}
				} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG && currentRightPlayAnimView != null) {
					currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultRightDrawable, null);
				}
			} else if (currentAnimDrawable != null) {
				currentAnimDrawable.start();
			}
			currentAnimDrawable = animDrawable;
		}

		else {
			if (unreadMessages == null) {
				sendVoiceContentView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultRightDrawable, null);
			} else {
				sendVoiceContentView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
			}
		}
		// The audio path is captured once for the listener. For the user's own voice, a local copy
		// with the same file name is preferred at click time.
		final String audioUrl = message.getAudioUrl();

		sendVoiceContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				UmsAgent.onCBtn(context, "chatVoicesItemClick");
				// Intercept rows that are locked open the purchase page from the payment config
				// and never play.
				if (isInterceptedVoiceMsg(messageType)) {
					//截留语音
					YYApplication application = YYApplication.getInstance();
					GetConfigInfoResponse configInfo = application.getConfigInfo();
					if (configInfo != null) {
						PayUrlCfg otherConfig = configInfo.getPayUrlCfg();
						if (otherConfig != null) {
							context.showWebViewActivity(otherConfig.getSimpleInfoUrl(), "购买服务");
						}
					}
				} else {
					//真实语音
					mMsgType = messageType;
					String voiceUrl = audioUrl;
					if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
						String fileName = FileUtils.getFileName(audioUrl);
						String localFilePath = RecordFileOperator.getInstance().isExistLocalVoiceFile(fileName);
						if (LogUtils.DEBUG) {
							LogUtils.w("testVoice", "自己发出去的语音文件路径：" + audioUrl + ", "
								+ "文件名称：" + fileName + ", " + "本地语音文件路径：" + localFilePath);
						}
						if (!StringUtils.isEmpty(localFilePath)) {
							voiceUrl = localFilePath;
						}
					}
					// Clicking the row that is playing stops it and restores the idle icon.
					// Clicking it when it is not playing puts the current animation back on its
					// view and, when there is a path, starts it and plays again.
					if ((position == currentPlayVoicePosition)) {
						if ((currentAnimDrawable != null) && currentAnimDrawable.isRunning()) {
							currentAnimDrawable.stop();
							if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
								if (currentPlayAnimView != null) {
									currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											defaultDrawable,
											null, null, null);
								}
							} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
								if (currentRightPlayAnimView != null) {
									currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null, defaultRightDrawable, null);
								}
							}
							context.stop();
						}

						else if (currentAnimDrawable != null) {
							if (isReceivedVoiceMsg(messageType)) {
								if (currentPlayAnimView != null) {
									currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											currentAnimDrawable,
											null, null, null);
								}
							} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
								if (currentRightPlayAnimView != null) {
									currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null, currentAnimDrawable,
											null);
								}
							}

							if (!StringUtils.isEmpty(voiceUrl)) {
								currentAnimDrawable.start();
								context.play(voiceUrl);
							}

						}

					}

					else {
						// Clicking a different row first stops any running playback. Both
						// remembered play views get their idle icons back and are cleared, so only
						// the new row animates.
						if ((currentAnimDrawable != null) && currentAnimDrawable.isRunning()) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
										defaultDrawable,
										null, null, null);
								currentPlayAnimView = null;
							}
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null, defaultRightDrawable, null);
								currentRightPlayAnimView = null;
							}
							currentAnimDrawable.stop();
							context.stop();
						}

						if (StringUtils.isEmpty(voiceUrl)) {
							LogUtils.d("语音url为空");
						} else {
							// The presence of the unread-dot tag decides the side. A right-side
							// animation goes on sent rows, and a left-side one on received rows,
							// which become currentPlayAnimView.
							Object unreadMessages = v.getTag(R.id.tag_unread_view);
							TextView currentTextView = ((TextView) v);
							AnimationDrawable animDrawable;
							if (unreadMessages == null) {
								animDrawable = (AnimationDrawable) context.getResources()
										.getDrawable(R.anim.message_play_right_voice_anim_list);
								currentRightPlayAnimView = currentTextView;
								currentTextView.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null, animDrawable, null);
							} else {
								animDrawable = (AnimationDrawable) context.getResources()
										.getDrawable(R.anim.message_play_voice_anim_list);
								currentPlayAnimView = currentTextView;
								currentTextView.setCompoundDrawablesWithIntrinsicBounds(animDrawable,
										null,
										null, null);
							}
							currentAnimDrawable = animDrawable;
							if (position != currentPlayVoicePosition) {
								currentAnimDrawable.start();
							} else {
								if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
									currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											defaultDrawable,
											null, null, null);
								} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
									currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
											null,
											null, defaultRightDrawable,
											null);
								}

							}
							// The position comes from the view tag, not from the captured
							// variable, so it follows the row the view shows now.
							currentPlayVoicePosition = (Integer) v.getTag(R.id.tag_position);

							context.play(voiceUrl);

							if (unreadMessages != null) {
								if (unreadMessages instanceof ImageView) {
									// When the stored isAudioUnread flag is false, the dot is
									// hidden and the flag on the message is set to true.
									boolean isUnread = (Boolean) v.getTag(R.id.tag_is_unread);
									if (!isUnread) {
										((ImageView) unreadMessages).setVisibility(View.INVISIBLE);
										Message message = getItem(currentPlayVoicePosition);
										message.setAudioUnread(true);
									}
								}
							}
						}
					}

				}
			}
		});

		// Duration followed by two apostrophes; for example, 12 shows as 12''.
		voiceTimeView.setText(new StringBuilder(message.getAudioTime() + "").append("''").toString());
	}

	/**
	 * Strictly more than five minutes: a gap of exactly five keeps the header hidden.
	 */
	private boolean isShowDate(String currentTime, String previousTime) {
		return (DateUtils.getIntervalMinutes(currentTime, previousTime) > 5);
	}

	/**
	 * Opens the member's space page from an avatar tap. It does nothing for the current user or
	 * member id "1". A locked member gets a toast saying that replying reveals them, and an
	 * unlocked one posts EventSoft(true) before the page is started.
	 */
	class UserIconClick implements View.OnClickListener {

		private UserBase member;

		public UserIconClick(UserBase userBase) {
			member = userBase;
		}

		@Override
		public void onClick(View v) {
			UmsAgent.onCBtn(context, "userImageClick");
			if (toMember == null) {
				toMember = YYApplication.getInstance().getCurrentUser();
			}
			String memberId = member.getId();
			if ((toMember != null) && (!memberId.equals(toMember.getId())) && (!"1".equals(memberId))) {
				if (member.getIsLock() == 0) {
					EventBusHelper.getDefault().post(new EventSoft(true));
					Intent intent = new Intent(context, MemberSpaceActivity.class);
					intent.putExtra("userBase", member);
					intent.putExtra("from", "messageChat");
					intent.putExtra("userInfoBtnType", context.getUserInfoBtnType());
					context.startActivity(intent);
				} else {
					Tools.showToast("回复即可揭晓对方真实身份");
				}
			}
		}
	}

	/**
	 * Stops only the play animation. It does not stop playback or change the view's drawable.
	 */
	public void onStopPlayAnim() {
		if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
			currentAnimDrawable.stop();
		}
	}

	/**
	 * View references for one row. Each view type fills only the fields its layout has, and the
	 * rest stay null.
	 */
	private class ViewHolder {
		private TextView sendTime;
		private TextView sendContent;
		private TextView voiceTime;
		private TextView voiceInterceptHint;
		private TextView comMessageHintView;
		private ImageView unreadMessages;
		private ImageView sendFailureIcon;
		private ProgressBar sendMsgProgress;
		private RecyclingImageView userImage;
		private TextView msgTail;
		private TextView userName;

		// qa
		private ImageView taHead;
		private ImageView taHeadLock;
		private ImageView myHead;
		private TextView qaQuestionName;
		private TextView taQuetionText;
		private TextView myQuetionText;

		private TextView msgHint;
		private ImageView bottleIcon;
		private RelativeLayout newThingItemLayout;
		private LinearLayout recycler;

		//推荐列表
		private TextView userAge;
		private TextView userHeight;
		private TextView questionTitle;
		private MyListView recyclerView;

		private ImageView image;
		private View message_chat_content_layout;
	}

	/**
	 * Opens the new-thing detail at the image index given at construction.
	 */
	class ImageClick implements View.OnClickListener {

		private Context mContext;
		private TweetMsg tweetMsg;
		private int position;

		public ImageClick(Context mContext, TweetMsg tweetMsg, int position) {
			this.mContext = mContext;
			this.tweetMsg = tweetMsg;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			UmsAgent.onCBtn(mContext, "userImageClick");
			startNewThingDetail(tweetMsg, position);
		}

	}

	/**
	 * Both the normal and the intercept received voice types count as received, since they share a
	 * layout and a bind path.
	 */
	private boolean isReceivedVoiceMsg(int messageType) {
		return ((messageType == IMsgViewType.IMVT_COM_VOICE_MSG) || (messageType == IMsgViewType.IMVT_COM_VOICE_MSG_INTERCEPT));
	}

	/**
	 * True only for the intercept type while the user has not paid; after payment those rows
	 * behave as normal voice.
	 */
	private boolean isInterceptedVoiceMsg(int messageType) {
		//截留语音
		return !mHasPay && (messageType == IMsgViewType.IMVT_COM_VOICE_MSG_INTERCEPT);
	}

	/**
	 * Shows the loading dialog for the avatar upload. Backing out of any loading dialog removes
	 * this adapter's pending request for that API. Exceptions here are printed and ignored.
	 */
	@Override
	public void onResponeStart(final String apiName) {
		try {
			if ("/photo/uploadImg".equals(apiName)) {
				context.showLoadingDialog("正在上传头像...");
			}

			LoadingDialog loadingDialog = context.getLoadingDialog();
			if (loadingDialog != null) {
				loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {

					@Override
					public void onBackCancel(DialogInterface dialog) {
						RequestApiData.getInstance().removeAsyncTask(MessageChatAdapter.this, apiName);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	/**
	 * A success call for the upload API shows the success toast only when the response has the
	 * expected type. In every case the task is removed and the dialog dismissed.
	 */
	@Override
	public void onSuccess(String apiName, Object object) {
		if ("/photo/uploadImg".equals(apiName)) {
			if (object instanceof UploadImgResponse) {
				Tools.showToast("上传头像成功");
			} else {
				Tools.showToast("上传头像失败");
			}
		}

		try {
			RequestApiData.getInstance().removeAsyncTask(MessageChatAdapter.this, apiName);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's message when there is one, then removes the task and closes the dialog,
	 * the same cleanup as on success.
	 */
	@Override
	public void onFailure(final String apiName, Throwable t, int errorNo, final String strMsg) {
		if (!StringUtils.isEmpty(strMsg)) {
			Tools.showToast(strMsg);
		}

		try {
			RequestApiData.getInstance().removeAsyncTask(MessageChatAdapter.this, apiName);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Playback finished, so the player is stopped and the animation and icon are reset.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		stopAudio();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * On a player error the audio state is reset and the activity's player is released.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopAudio();
		if (context != null) {
			context.release();
		}
		return false;
	}

	/**
	 * Reset request from the activity; handled like the end of playback.
	 */
	@Override
	public void rebackDefaultStatus() {
		stopAudio();
	}

	/**
	 * Stops playback at once. The animation stop and icon reset are posted to the UI thread, since
	 * player callbacks may arrive elsewhere. Only the view matching the last clicked type is
	 * reset: left for the normal received type, right for the user's own voice.
	 */
	private void stopAudio() {
		if (context != null) {
			context.stop();
			if (currentAnimDrawable != null) {
				context.runOnUiThread(new  Runnable() {
					@Override
					public void run() {
						currentAnimDrawable.stop();
						if (mMsgType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
										defaultDrawable,
										null, null, null);
							}
						} else if (mMsgType == IMsgViewType.IMVT_TO_VOICE_MSG && currentRightPlayAnimView != null) {
							currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(
									null, null, defaultRightDrawable,
									null);
						}
					}
				});
			}
		}
	}

	/**
	 * 清除list中的数据
	 */
	public void clearData() {
		// Empties the messages only. The tracked local indexes and the play state are kept, and
		// the view is not refreshed here.
		listMessage.clear();
	}
}
