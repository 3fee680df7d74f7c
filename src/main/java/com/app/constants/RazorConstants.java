/*
 * Holds the string keys the app uses for tabs, button clicks, dialogs and page events. Every
 * member is a public static final String set from a literal, with no methods or mutable state.
 * Each one is therefore a compile-time constant, and javac copies its value into every class that
 * reads it, so a changed value only reaches classes recompiled against this one. No two values
 * here are equal and all are case-sensitive. Keep new values distinct, or any code comparing the
 * strings could not tell two events apart.
 */
package com.app.constants;

/**
 * Only static members and the implicit public constructor exist, so callers read values as
 * RazorConstants.NAME and never need an instance.
 */
public class RazorConstants {
	// 主页4个Tab
	/** 消息tab */
	public static final String SHOW_TAB_MSGBOX = "msgBoxTab";
	/** 我的空间tab */
	public static final String SHOW_TAB_MYSPACE = "mySpaceTab";
	/** 附近的人tab */
	public static final String SHOW_TAB_NEARBY = "nearbyTab";
	/** 缘分tab */
	public static final String SHOW_TAB_YUANFEN = "yuanFenTab";

	//我的空间下面三个Tab
	/** 搜索tab*/
	public static final String SHOW_TAB_SEARCH = "searchTab";
	/** 最近联系tab*/
	public static final String SHOW_TAB_RECENTLY_CONTACT = "recentlyContactTab";
	/** 最近通知tab*/
	public static final String SHOW_TAB_NOTIFICATION= "notificationTab";

	// 缘粉圈
	/** 话题列表item点击*/
	public static final String TAB_TAG_ITEM_CLICK = "tagItemBtnClick";
	/** 话题列表回复点击*/
	public static final String TAB_REPLY_CLICK = "replyBtnClick";
	/** 话题列表点赞点击*/
	public static final String TAB_PRAISE_CLICK = "praiseBtnClick";
	/** 话题列表评论点击*/
	public static final String TAB_COMMENT_CLICK = "commentBtnClick";
	
	/** 缘粉fragmentTab*/
	public static final String TAB_NEW_THINGFRAGMENT = "newThingFragmentTab";
	/** 谁看过我*/
	public static final String WHO_LOOK_ME_CLICK = "whoLookMeClick";
	/** 附近的人tab*/
	public static final String TAB_NEARBYFRAGMENT = "nearbyFragmentTab";
	/** xg推送出push*/
	public static final String XGPUSH_SHOW = "xgpushShow";
	/** 点击xg推送出push*/
	public static final String XGPUSH_CLICK = "xgpushClick";
	/** 极光推送出push*/
	public static final String JPUSH_SHOW = "jpushShow";
	/** 点击极光推送出push*/
	public static final String JPUSH_CLICK = "jpushClick";
	
	/** 我的空间 我的参与点击*/
	public static final String TAB_MY_PARTICIPATION_TWEET_CLICK = "myParticipationTweetBtnClick";
	/** 我的空间 我的参与话题更多按钮点击*/
	public static final String TAB_MY_PARTICIPATION_TWEET_MORE_CLICK = "myParticipationTweetMoreBtnClick";

	/** 我的空间 我的发布点击*/
	public static final String TAB_MY_RELEASE_TWEET_CLICK = "myReleaseTweetBtnClick";
	
	/** 我的空间 我的发布话题更多按钮 点击*/
	public static final String TAB_MY_RELEASE_TWEET_MORE_CLICK = "myReleaseTweetMoreBtnClick";

	/**
	 * Shares the "FragmentTab" value suffix with TAB_NEW_THINGFRAGMENT and TAB_NEARBYFRAGMENT, so
	 * this suffix is not unique to one screen.
	 */
	public static final String TAB_MYTWEETFRAGMENT = "myTweetFragmentTab";

	/** 话题评论数点击*/
	public static final String TAB_COMMENT_NUM_CLICK = "commentNumBtnClick";
	
	/**
	 * 标签more按钮点击
	 */
	public static final String TAB_TAG_MORE_BUTTON_CLICK = "tagMoreButtonClick";

	/**
	 * 缘分点击上传图
	 */
	public static final String YUANFEN_CLICK_UPLOAD_IMG = "yfOnClickUpload";

	/**
	 * 缘分显示上传图
	 */
	public static final String YUANFEN_SHOW_UPLOAD_IMG = "yfShowUploadImg";


	/**注册*/
	/** 注册界面 注册*/
	public static final String BTN_REGIST_CLICK="registBtnClick";
	/** 拉黑*/
	public static final String BTN_DRAG_BLACK_CLICK = "dragBlackBtnClick";
	/** 取消拉黑*/
	public static final String BTN_UN_DRAG_BLACK_CLICK = "unDragBlackBtnClick";
	/** 注册界面 点击男士入口*/
	public static final String BTN_MEN_ENTRANCE_CLICK = "menEntranceBtnClick";
	/** 注册界面 点击女士入口*/
	public static final String BTN_WOMEN_ENTRANCE_CLICK = "womenEntranceBtnClick";

	/**
	 * String.equals is case-sensitive, so the mixed-case "UpLoad" in this value is part of the key
	 * exactly as written.
	 */
	public static final String BTN_USER_ICON_UPLOAD_CLICK = "userIconUpLoadClick";

	/**
	 * A run of grouped keys starts here: a GO key, a SUCCESS key and sometimes a third key named
	 * UPLOAD. Names do not carry through to values; for example, HN_CHOICE_GO_SUCCESS holds
	 * "hnSuccess", not "hnChoiceGoSuccess".
	 */
	public static final String HN_CHOICE_GO = "hnChoiceGo";

	public static final String HN_CHOICE_GO_SUCCESS = "hnSuccess";

	/**
	 * Of the UPLOAD-named keys, only this value ends in "Up". The AD_VOICE, ASK_PHOTOS, NO_HEAD
	 * and SAY_HELLO_Out ones end in "ClickCount" instead.
	 */
	public static final String HN_CHOICE_GO_UPLOAD = "hnChoiceGoUp";

	public static final String AD_VOICE_CHOICE_GO = "adVoiceChoiceGo";

	public static final String AD_VOICE_GO_SUCCESS = "adVoiceSuccess";

	/**
	 * The field name says UPLOAD but the value is "adVoiceClickCount". Anything that stores or
	 * matches the key sees the value, not the field name.
	 */
	public static final String AD_VOICE_CHOICE_GO_UPLOAD ="adVoiceClickCount";

	public static final String ASK_PHOTOS_CHOICE_GO = "askPhotoChoiceGo";

	public static final String ASK_PHOTOS_SUCCESS = "askPhotoSuccess";

	public static final String ASK_PHOTOS_CHOICE_GO_UPLOAD ="askPhotoClickCount";

	public static final String NO_HEAD_CHOICE_GO = "noHeadChoiceGo";

	public static final String NO_HEAD_GO_SUCCESS = "noHeadSuccess";

	public static final String NO_HEAD_CHOICE_GO_UPLOAD ="noHeadClickCount";

	/**
	 * WRITTEN_LETTER and REPLY_AND_INTRODUCE have only a GO and SUCCESS pair, with no third key.
	 */
	public static final String WRITTEN_LETTER_GO = "writtenLetterGo";

	public static final String WRITTEN_LETTER_SUCCESS = "writtenLetterSuccess";

	public static final String REPLY_AND_INTRODUCE_GO = "replyAndIntroduceGo";

	public static final String REPLY_AND_INTRODUCE_SUCCESS = "replyAndIntroduceSuccess";

	/**
	 * Field names mix case ("Three", "Out"), but the values are plain camelCase like the rest,
	 * e.g. "sayHelloThreeChoiceGo".
	 */
	public static final String SAY_HELLO_Three_CHOICE_GO = "sayHelloThreeChoiceGo";

	public static final String SAY_HELLO_Three_SUCCESS = "sayHelloThreeSuccess";

	public static final String SAY_HELLO_Out_CHOICE_GO = "sayHelloOutChoiceGo";

	public static final String SAY_HELLO_Out_SUCCESS = "sayHelloOutSuccess";

	public static final String SAY_HELLO_Out_CHOICE_GO_UPLOAD ="sayHelloOutClickCount";

	/**
	 * The OTHER_ prefix lives only in these two field names; the values "startApp" and "jihuo"
	 * carry no prefix.
	 */
	public static final String OTHER_START_APP = "startApp";

	public static final String OTHER_JIHUO = "jihuo";

	/**
	 * The field name spells PREVICE while the value spells "previewPicture", so search by value
	 * when tracing where this key appears.
	 */
	public static final String PREVICE_PICTURE_GO = "previewPictureGo";

	public static final String PREVICE_PICTURE_SUCCESS = "previewPictureSuccess";

	public static final String YUANFEN_VOICE_GO = "yuanfenVoiceGo";

	public static final String YUANFEN_VOICE_SUCCESS = "yuanfenVoiceSuccess";

	public static final String HAS_HEAD_CHOICE_GO = "hasHeadChoiceGo";

	public static final String HAS_HEAD_SUCCESS = "hasHeadSuccess";

	/**
	 * "regBatchSayHello" differs from BTN_BATCH_SAYHELLO's "batchSayHello", so registration-time
	 * and in-app batch greetings stay separate keys.
	 */
	public static final String REGISTER_BATCHSAYHELLO = "regBatchSayHello";

	public static final String REGIST_FIRST_GO = "registFirstGo";

	public static final String REGIST_FIRST_SUCCESS = "registFirstSuccess";

	/**
	 * Uses the same "yf" value prefix as YUANFEN_CLICK_UPLOAD_IMG and YUANFEN_SHOW_UPLOAD_IMG,
	 * though its field name lacks YUANFEN.
	 */
	public static final String TO_USER_INFO = "yfToUserInfo";

	/**登录*/
	/** 登陆界面 登陆按钮点击*/
	public static final String BTN_LOGIN_CLICK = "loginBtnClick";
	
	/** 换号换绑手机  取消按钮点击*/
	public static final String BTN_CHANGE_USER_CLICK = "changeUserBtnClick";
	
	/** 换号换绑手机  清除按钮点击*/
	public static final String BTN_CLEAR_INPUT_PASSWORD_CLICK = "clearInputPasswordBtnClick";
	
	/** 换号换绑手机  获取手机验证码按钮点击*/
	public static final String BTN_GET_PASSWORD_CLICK = "getPasswordBtnClick";
	
	/** 发布话题  发布话题按钮点击*/
	public static final String TAB_RELEASE_THEME_CLICK = "releaseThemeBtnClick";
	/** 编辑发布话题  发布按钮点击*/
	public static final String TAB_EDIT_RELEASE_THEME_CLICK = "editReleaseThemeBtnClick";
	/** 删除话题*/
	public static final String TAB_DELETE_THEME_CLICK = "deleteThemeBtnClick";
	
	/** 发布 */
	public static final String BTN_NEWTHING_PUBLISH_CLICK = "newThingPublishBtnClick";
	
	/**点击进入切换多账号按钮*/
	public static final String BTN_OPEN_OR_CLOSE_MORE_ACCOUNT_CLICK = "openOrCloseMoreAccountBtnClick";
	
	/**忘记密码界面  获取短信认证按钮*/
	public static final String BTN_GET_SHORT_MESSAGE_AUTHENTICATION_CLICK = "getShortMessageAuthenticationClick";
	/**忘记密码界面  恢复密码按钮*/
	public static final String BTN_MODIFICATION_REDN_SERVICE_CONDITION_CLICK = "modificationRedNServiceConditionBtnClick";
	/**红娘自助修改按钮*/
	public static final String BTN_MODIFICATION_REDN_SERVICE_CLICK = "modificationRedNSelfHelpBtnClick";
	/**忘记密码界面  红娘入口按钮*/
	public static final String BTN_GET_REDN_SERVICE_CLICK = "getRedNServiceBtnClick";
	/**退订红娘服务按钮*/
	public static final String BTN_UNSUBSCRIBE_REDN_SERVICE_CLICK = "unsubscribeRedNServiceBtnClick";
	
	/**修改密码界面*/
	public static final String BTN_MODIFY_PASSWORD_CLICK = "modifyPasswordClick";

	/**安全中心*/
	public static final String SECURITY_CENTER_CLICK = "securityCenterClick";

	/**身份认证*/
	public static final String BTN_DENTITY_AUTHENTICATION_CLICK = "dentityAuthenticationClick";
	
	/**征婚更改条件*/
	public static final String BTN_MARRIAGE_SEEKING_CONDITION_CLICK = "marriageSeekingConditionClick";
	
	/**手机号认证*/
	public static final String BTN_PHONE_NUMBER_IDENTIFICATION_CLICK = "phoneNumberIdentificationClick";
	/**军人认证*/
	public static final String BTN_SOLDIER_AUTHENTICATION_CLICK = "soldierAuthenticationClick";
	
	/**
	 * Value "buyServiceClick" has no BTN_ counterpart elsewhere, so it is the only
	 * purchase-service key in the class.
	 */
	public static final String BUY_SERVICE_CLICK = "buyServiceClick";
	/*page的埋点开始*/
	public static final String NEXT_BTN = "nextBtn";
	/**
	 * From here most values are short camelCase phrases, and several drop words seen in field
	 * names. For example, BTN_VIP_MEMBER holds "vipMember" and BTN_SAYHELLO holds "sayHello", with
	 * no "Click" suffix.
	 */
	public static final String BTN_REFRESH = "btnRefresh";
	public static final String BTN_UNREAD = "btnUnread";
	public static final String BTN_BACK="btnBack";
	public static final String BTN_VIP_MEMBER="vipMember";
	public static final String BTN_HEAD_MENU_CLICK = "headMenuClick";
	public static final String BTN_SAYHELLO = "sayHello";
	public static final String BTN_BATCH_SAYHELLO = "batchSayHello";
	public static final String BTN_SETTING_CLICK = "settingBtnClick";
	public static final String BTN_REPORT_CLICK = "reportBtnClick";
	/**
	 * "praisesBtnClick" differs by one letter from TAB_PRAISE_CLICK's "praiseBtnClick", so the two
	 * are separate keys and must not be swapped.
	 */
	public static final String BTN_PRAISES_CLICK = "praisesBtnClick";
	public static final String BTN_LOOK_CAUSE_CLICK = "lookCauseClick";
	public static final String BTN_SURE_SAVE_CLICK = "sureSaveClick";
	/**
	 * Switching on and switching off get two separate keys rather than one key plus a state value.
	 */
	public static final String BTN_PUSH_SWITCH_OPEN_CLICK = "pushSwitchOpenBtnClick";
	public static final String BTN_PUSH_SWITCH_OFF_CLICK = "pushSwitchOffBtnClick";
	public static final String ATTENTION_CLICK = "attentionClick";
	//搜索page
	public static final String LIST_ITEM_CLICK = "listItemClick";
	/**
	 * This is the only value here that starts with an upper-case letter. Because comparison is
	 * case-sensitive, "officialTopicListItemClick" would be a different key.
	 */
	public static final String OFFICIAL_TOPIC_LIST_ITEM_CLICK =  "OfficialTopicListItemClick";

	//我的信息page
	public static final String BTN_UNATTENTION_OPPOSITE_SIDE_CLICK =  "unAttentionOppositeSideClick";
	/**
	 * Mirrors BTN_UNATTENTION_OPPOSITE_SIDE_CLICK. ATTENTION_CLICK ("attentionClick") is a third
	 * key distinct from both.
	 */
	public static final String BTN_ATTENTION_OPPOSITE_SIDE_CLICK =  "attentionOppositeSideClick";

	//设置page
	public static final String SETTING_AVOID_INTERFERENCE_CLICK = "settingAvoidInterferenceClick";
	public static final String SETTING_LOVER_WOMEN_CLICK = "settingLoverWomenClick";
	public static final String SETTING_REPLY_CLICK = "settingReplyClick";
	public static final String SETTING_USER_INFO_CLICK = "settingUserInfoClick";
	public static final String SETTING_INTEGRITY_AUTH_CLICK = "settingIntegrityAuthClick";
	public static final String SETTING_CHECK_UPDATE_CLICK = "settingCheckUpdateClick";
	public static final String SETTING_ABOUT_CLICK = "settingAboutClick";
	/**
	 * The field name spells CANCLE but the value spells "settingCancelQQClick", so the value is
	 * what any lookup must use.
	 */
	public static final String SETTING_CANCLE_QQ = "settingCancelQQClick";
	public static final String SETTING_CUSTOM_CALL_CLICK = "settingCustomCallClick";

	//逃得快page
	public static final String BTN_ADVERTISEMENT_ICON_CLICK = "advertisementIconClick";
	//聊天page
	public static final String CHAT_SEND_ICON_CLICK = "chatSendIconClick";
	public static final String CHAT_VOICE_ICON_CLICK = "chatVoiceIconClick";
	public static final String CHAT_FACE_ICON_CLICK = "chatFaceIconClick";
	/**
	 * The field name splits as QUICKRE_PLY, while the value reads "chatQuickReplyIconClick".
	 */
	public static final String CHAT_QUICKRE_PLY_ICON_CLICK = "chatQuickReplyIconClick";
	public static final String CHAT_EDIT_ICON_CLICK = "chatEditIconClick";
	/**
	 * The value "chatVoicesItemClick" has a single "s" after Voice, unlike the field name's
	 * VOICESS.
	 */
	public static final String CHAT_VOICESS_ITEM_CLICK = "chatVoicesItemClick";
	public static final String BTN_CHAT_GET_CLICK = "chatGetClick";
	public static final String BTN_CHAT_SEND_FAILURE_ICON_CLICK = "chatSendFailureIconClick";
	public static final String IMAGE_ITEM_CLICK = "imageItemClick";
	public static final String SEARCH_ITEM_CLICK = "searchItemClick";

	public static final String CLICK_RECORD_VOICE = "onClickRecord";
	/**
	 * "showSayHelloDialgo" and "showRecordVoiceDialgo" end in "Dialgo", while SHOW_CONTACT_DIALOG
	 * ends in "Dialog". The exact spelling of each value is its key.
	 */
	public static final String SHOW_SAYHELLO_DIALOG = "showSayHelloDialgo";
	public static final String SHOW_CONTACT_DIALOG = "showContactDialog";
	public static final String SHOW_RECORD_VOICE = "showRecordVoiceDialgo";
	/**
	 * Unlike the other SHOW_ keys, this value has no "show" prefix: it is
	 * "goodFaithServiceDialog".
	 */
	public static final String SHOW_GOOD_FAITH_SERVICE_DIALOG = "goodFaithServiceDialog";
	public static final String CHAT_REPLAY_SELF_INTRODUCTION_CLICK = "chatReplayAndSelfIntroductionClick";
	public static final String CHAT_REPLAY_AND_CONTACT_WAY_CLICK = "chatReplayAndContactWayClick";
	/**
	 * The field name includes MALE, but the value "noHeadImgChat" does not.
	 */
	public static final String NO_HEAD_IMG_MALE_CHAT = "noHeadImgChat";

	//定制通话page
	public static final String BTN_START_RECORD_CLICK = "startRecordBtnClick";
	public static final String BTN_STOP_RECORD_CLICK = "stopRecordBtnClick";
	public static final String BTN_RECORD_AGAIN_CLICK = "recordAgainBtnClick";
	/**
	 * "recordBtnClick" is separate from CLICK_RECORD_VOICE ("onClickRecord") and from the start,
	 * stop and again keys above it.
	 */
	public static final String BTN_RECORD_CLICK  = "recordBtnClick";


	//用户detailPage
	public static final String USER_IMAGE_CLICK  = "userImageClick";
	/*-----------------充值page埋点----------*/
	public static final String INTEGRITY_UPGRADE_RECHARGE_CLICK = "integrityUpgradeClick";
	/**
	 * Several names here end in RECHARGE_CLICK, but their values do not always follow.
	 * INTEGRITY_UPGRADE_RECHARGE_CLICK holds "integrityUpgradeClick", and PERFECT_INFO_CLICK and
	 * HELP_ANSWER_CLICK sit in the same block without a recharge name.
	 */
	public static final String WELFARE_RECHARGE_CLICK = "welfareRechargeClick";
	public static final String WRITE_LETTERS_RECHARGE_CLICK = "writeLettersRechargeClick";
	public static final String DOUBI_RECHARGE_CLICK = "doubiRechargeClick";
	public static final String PERFECT_INFO_CLICK = "perfectInfoClick";
	public static final String HELP_ANSWER_CLICK = "helpAnswerClick";
	public static final String VIP_RECHARGE_CLICK = "vipRechargeClick";
	public static final String RECEIVE_LETTERS_RECHARGE_CLICK = "receiveLettersRechargeClick";
	/**
	 * "deleteBtnClick" is distinct from TAB_DELETE_THEME_CLICK's "deleteThemeBtnClick", so
	 * deleting a topic and this delete button are different keys.
	 */
	public static final String BTN_DELETE_CLICK = "deleteBtnClick";
}
