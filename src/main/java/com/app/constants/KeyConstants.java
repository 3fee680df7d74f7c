/*
 * Defines the string keys that screens use to pass values as Intent extras and in similar
 * key-value stores; every field here only names a key and holds no data itself. Each field is a
 * static final String literal, so the compiler copies its value into every class that uses it, and
 * changing a value means recompiling those classes too. The writer and the reader must use the
 * same constant, since lookups match the exact, case-sensitive text. A field with the same name as
 * one in BaseKeyConstants would hide the inherited one when read through KeyConstants.
 */
package com.app.constants;

import com.yy.constants.BaseKeyConstants;

/**
 * [Intent Key常量类]
 * 
 */
public class KeyConstants extends BaseKeyConstants {
	public static final String MY_TWEET_SEND = "myTweetSend";
	public static final String MY_TWEET_JION = "myTweetJion";
	public static final String REPLY_AND_INTRODUCE = "replyAndIntroduce";
	/**
	 * Readers compare this exact text, so the value must change together with every place that
	 * reads or writes it.
	 */
	public static final String REGIST_FIRST = "registFirst";
	/** 我的空间-语音介绍页面来源 */
	public static final String FROM_MY_SPACE_VOIDE = "mySpaceVoice";
	/** 浏览别人家空间的图片大图 */
	public static final String FROM_OTHER_SPACE_IMAGE = "otherSpaceImage";
	/** 打招呼对话框点击取消，发送解锁消息 */
	public static final String FROM_SEND_UNLOCK_MSG = "sendUnlockMsg";
	/** 圆圈话题详情来源 */
	public static final String FROM_YUAN_FEN_AD = "yuanFenActivityAD";
	/** 圆圈对象语音介绍页面来源 */
	public static final String FROM_YUANFEN_VOICE = "yuanfenvoice";
	/** 心动详情页面来源 */
	public static final String FROM_USER_TWEET_DETAILS_ACTIVITY = "userTweetDetailsActivity";
	/**
	 * The FROM_ fields hold values, not keys, and name which screen or action something came from;
	 * this one has no comment, and the avoid-prefixed fields below share its prefix.
	 */
	public static final String FROM_AVOID_SAY_HELLO = "avoidSayHello";
	/** 忽略改造打招呼第3页，跳到招呼人个人空间 */
	public static final String FROM_AVOID_SAY_HELLO_THREE = "avoidSayHelloThree";
	/** 忽略改造照片，打招呼无头像弹窗 */
	public static final String FROM_AVOID_NO_HEAD = "avoidNoHead";
	/** 忽略改造照片，打招呼有头像弹窗 */
	public static final String FROM_AVOID_HAS_HEAD = "avoidHasHead";
	/** 忽略改造照片，向红娘求照片 */
	public static final String FROM_AVOID_ASKFORPHOTOS = "avoidAskForPhotos";
	/** 忽略改造照片，提交照片 */
	public static final String FROM_AVOID_HN = "avoidHongNiang";
	/** 来源 */
	public static final String KEY_FROM = "from";
	/** 发送对象 */
	public static final String KEY_SEND_OBJ = "sendObj";
	/** 会员ID */
	public static final String KEY_MEMBERID = "memberId";
	/** 每页的起点 */
	public static final String KEY_POSITION = "position";
	/** 推荐会员列表 */
	public static final String KEY_LISTRECMMEMBER = "listRecmMember";
	/** 是否主条目 */
	public static final String KEY_ISMAIN = "isMain";
	/** 消息列表 */
	public static final String KEY_MSGBOX = "msgBox";
	/** 讨论主题 */
	public static final String KEY_TOPIC = "topic";
	/** 讨论内容 */
	public static final String KEY_CONTENT = "content";
	/** 厂商名 */
	public static final String KEY_PRODUCT = "product";
	/** 机型 */
	public static final String KEY_CLAS = "clas";
	/** 操作系统版本 */
	public static final String KEY_RELEASE = "release";
	/** 手机IMSI */
	public static final String KEY_IMSI = "imsi";
	/** 手机类型 */
	public static final String KEY_PHONETYPE = "phonetype";
	/** 标识符 oh */
	public static final String KEY_OH = "oh";
	/** 标识符 w */
	public static final String KEY_W = "w";
	/** 标识符 h */
	public static final String KEY_H = "h";
	/** 性格 */
	public static final String KEY_CHARACTER = "character_arr";
	/** 修正婚姻状况 */
	public static final String KEY_CHANGE_MARRIEY = "change_marr_flag";
	/** 修正小孩情况 */
	public static final String KEY_CHANGE_child = "change_ch_flag";
	/** 修正住房 */
	public static final String KEY_CHANGE_housing_situation = "change_housing_situation_flag";
	/** 修正同居经历 */
	public static final String KEY_CHANGE_liverel = "change_liverel_flag";
	/** 修正职业身份 */
	public static final String KEY_CHANGE_WORK = "change_work_flag";
	/** 修正收入 */
	public static final String KEY_CHANGE_INCOME = "change_income_flag";
	/** 修正外在美情况 */
	public static final String KEY_CHANGE_charm = "change_charm_flag";
	/** 修正学历 */
	public static final String KEY_CHANGE_XL = "change_xl_flag";

	/** 修改性取向 */
	public static final String KEY_CHANGE_sex = "change_sex_flag";
	/** 修改昵称 */
	public static final String KEY_CHANGE_NICK = "change_nick_flag";
	/** 修改身高 */
	public static final String KEY_CHANGE_HEIGHT = "change_height_flag";
	/** 修改血型 */
	public static final String KEY_CHANGE_BLOOD = "change_blood_flag";
	/** 修改个人信息value */
	public static final String KEY_CHANGE_INFO_VALUE = "change_value_flag";
	/** 修改个人详细信息data */
	public static final String KEY_CHANGE_INFO_DATA = "change_data_flag";
	/** 修改个人详细信息体重data */
	public static final String KEY_CHANGE_WEIGHT_DATA = "change_weight_data_flag";
	/** 修改体重 */
	public static final String KEY_CHANGE_WEIGHT = "change_weight_flag";
	/** 修改恋爱对象 */
	public static final String KEY_CHANGE_love_opposite = "change_love_opposite_flag";
	/**
	 * Follows the change_<field>_flag pattern of the profile-edit keys above; each of these keys
	 * is unique, so one extras bundle can carry several of them together.
	 */
	public static final String KEY_CHANGE_other_love = "change_other_love_flag";
	public static final String KEY_CARDNO = "cardNo";
	public static final String KEY_PID = "pid";
	public static final String KEY_FID = "fid";
	/**
	 * These short ids are matched exactly, so uid and UID would be different entries.
	 */
	public static final String KEY_UID = "uid";
	public static final String KEY_FLAG = "flag";
	public static final String KEY_TWEETID = "tweetId";
	/**
	 * Holds tweetUserId, the same text as KEY_TWEET_USER_ID further down, so both constants
	 * address one entry and either can read what the other wrote.
	 */
	public static final String KEY_TWEETUSERID = "tweetUserId";
	public static final String KEY_CURRENTMEMBER = "currentMember";
	public static final String KEY_LEAVE_MSG = "leave_msg_flag";
	public static final String KEY_LEAVE_MSG_DEFAULT_CONTENT = "leave_msg_default_content";
	public static final String KEY_ROUND_ADIUS = "roundAdius";
	/**
	 * Its value, userBase, does not echo the field name, so trace uses by the constant rather than
	 * by searching for the text.
	 */
	public static final String KEY_MEMBER = "userBase";
	public static final String KEY_APIGETYUANFEN = "apiGetYuanfen";
	public static final String KEY_DEFAULTTEXT = "defaultText";
	public static final String KEY_DEFAULTQUESTIONARRAY = "defaultQuestionArray";
	public static final String KEY_IMAGEURL = "imageUrl";
	public static final String KEY_LASTSAYHELLODIALOGUSERINDEX="lastSayHelloDialogUserIndex";//定义一个记录打招呼数据对象的最后索引值

	// 打招呼dialog展示的用户个数
	public static final String KEY_SHOWSAYHELLOUSERCOUNT = "showSayHelloUserCount";
	public static final String KEY_ISSAYHELLO = "isSayHello";
	// 再次获取个人资料并刷新关系菜单（在关注列表和通讯录中不刷新关系菜单）
	public static final String KEY_LASTREFRESHHEADMENU = "lastRefreshHeadMenu";
	public static final String KEY_USERINFOBTNTYPE = "userInfoBtnType";
	public static final String KEY_LISTMEMBERBASE = "listMemberBase";
	// 昵称清除打招呼loading显示
	public static final String KEY_ISONSAYHELLO = "isOnSayHello";
	/**
	 * Stored under mobileIP with a capital IP; lookups are case-sensitive, so mobileIp would miss
	 * it.
	 */
	public static final String KEY_MOBILEIP = "mobileIP";
	public static final String KEY_MAXTEXTLENGTH = "maxTextLength";
	public static final String KEY_ITEMTEXT = "itemText";
	public static final String KEY_DISPLAYEDVALUES = "displayedValues";
	// 查看话题详细信息
	public static final String KEY_TOPICID = "topicId";
	// 话题title
	public static final String KEY_TITLE = "title";
	// 修改图片wh未超过压缩比重新压缩
	public static final String KEY_ISUPDATEIMAGE = "isUpdateImage";
	/**
	 * The value is question, not list, so any code that reads the raw text must use question.
	 */
	public static final String KEY_LIST = "question";
	public static final String KEY_HOME_RANGE = "change_home_range";
	public static final String KEY_OLD_HOME_RANGE = "change_old_home_range";
	public static final String KEY_AGE_RANGE = "change_age_range";
	public static final String KEY_HEIGHT_RANGE = "change_height_range";
	/**
	 * Ends in _flag_range, like KEY_HOBBY_FLAG, while most other range keys above end in plain
	 * _range; the full text is what matters when matching.
	 */
	public static final String KEY_NATURE_FLAG = "change_nature_flag_range";
	// 是否正好配对
	public static final String KEY_ISCONFORMMATCHER = "IsConformMatcher";
	// 匹配条件
	public static final String KEY_MATCHER_HOME_RANGE = "change_matcher_home_range";
	/**
	 * The matcher keys mix suffixes: home uses _range, while income and xl use _flag, and each is
	 * matched exactly as written.
	 */
	public static final String KEY_MATCHER_INCOME = "change_matcher_income_flag";
	public static final String KEY_MATCHER_XL = "change_matcher_xl_flag";
	// 兴趣爱好
	public static final String KEY_HOBBY_FLAG = "change_hobby_flag_range";
	// 征婚者
	public static final String KEY_LIKE_TYPE = "like_type_flag";
	// 喜欢的方式
	public static final String KEY_LIKE_OPTION = "like_option_flag";
	// 绑定的key
	public static final String KEY_XGTOKEN = "xgToken";
	/**
	 * The next six keys are single words or camel case; errorCode and errorMsg must keep their
	 * capital letters exactly.
	 */
	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_NETTYPE = "netType";
	public static final String KEY_OS = "os";
	public static final String KEY_CODE = "code";
	public static final String KEY_ERRORCODE = "errorCode";
	public static final String KEY_ERRORMSG = "errorMsg";
	// 通知栏跳转，是否显示关注引导
	public static final String KEY_ISSHOWMSGGUIDE = "isShowMsgGuide";
	// 是否是应用前台的标识
	public static final String KEY_FOREGROUND = "foreground";
	// dialog展示的标识消息 
	public static final String KEY_PUSHMSGID = "pushMsgId";
	/**
	 * Kept separate from pushMsgId above, so both values can sit in one bundle without overwriting
	 * each other.
	 */
	public static final String KEY_DIALOGMSG = "dialogMsg";
	// 指定登陆失败推送
	public static final String KEY_PUSHID = "pushId";
	/** 是否预留招呼推荐 */
	public static final String KEY_SHOW_SAYHELLO = "showSayHello";
	//保存当前的用户信息
	public static final String KEY_USER = "user";
	//保存当前版本的设置信息
	public static final String KEY_CONFIGINFO="configInfo";
	//保存版本更新结果
	public static final String KEY_CHECKVERSIONRESPONSE="checkVersionResponse";
	public static final String KEY_VERSION = "version";
	public static final String KEY_SYSTEMVERSION = "systemVersion";
	
	/**
	 * Uses an underscore in topic_image, while KEY_TOPIC and KEY_TOPICID above use plain words;
	 * the exact form must be kept.
	 */
	public static final String KEY_TOPIC_IMAGE = "topic_image";
	/**
	 * Same value as KEY_TWEETUSERID, so swapping one constant for the other changes nothing at
	 * runtime.
	 */
	public static final String KEY_TWEET_USER_ID = "tweetUserId";
	public static final String KEY_TWEET_INFO = "tweet_info";
	public static final String KEY_TWEET = "tweet";
	public static final String KEY_LISTIMAGE = "listImage";
	public static final String KEY_SHOW = "show";
	public static final String KEY_OFFICIAL_TOPIC = "officialTopic";
	/** 从系统消息进入私信详情过来的标识 */
	public static final String KEY_PRIVATEMSG = "privateMsg";
	/** 图片长 */
	public static final String KEY_IMAGE_HEIGHT = "imageHeight";
	/** 图片宽 */
	public static final String KEY_IMAGE_WIDTH = "imageWidth";
	//记录图片的固定位置
	public static final String KEY_IMAGEPOSITION = "imagePosition";
	//保存登陆成功后传过来的实体信息
	public static final String KEY_MEMBER_MODE_1 = "memberMode1";
	/**
	 * The three memberMode keys differ only in their last digit, which lets up to three entries
	 * sit side by side.
	 */
	public static final String KEY_MEMBER_MODE_2 = "memberMode2";
	public static final String KEY_MEMBER_MODE_3 = "memberMode3";
	public static final String KEY_AGE = "age";
	public static final String KEY_FILE = "file";
	/**
	 * Lmsg starts with a capital L, so lmsg or LMsg would not find it.
	 */
	public static final String KEY_LMSG = "Lmsg";
	public static final String KEY_MSGID = "msgId";
	public static final String KEY_NAME = "name";
	public static final String KEY_SIZE = "size";
	public static final String KEY_TAG = "tag";
	public static final String KEY_TIME = "time";
	/**
	 * The keys from age through type are short words; a second value put under the same key in one
	 * bundle replaces the first.
	 */
	public static final String KEY_TYPE = "type";
}
