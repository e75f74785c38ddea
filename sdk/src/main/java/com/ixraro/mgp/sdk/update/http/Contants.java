/*
 * Holds only compile-time string and int constants, grouped by name into nested static classes:
 * request parameter and header keys, fragment and dialog tags, login and switch keys, an order
 * table with state codes, and update keys. Nothing here has state or behaviour, so the values
 * themselves are what matter. Java inlines such constants into the classes that read them, so a
 * changed value reaches those classes only when they are recompiled. Several groups repeat a
 * string under different constant names, so one value may need changing in more than one place.
 */
package com.ixraro.mgp.sdk.update.http;

public class Contants {
	/**
	 * http请求注册接口名称
	 */
	public static final String INTERFACE_NAME_FOR_REGISTER = "mgpsdk";
	/**
	 * 游戏玩家信息标示
	 */
	public static final String KEY_CHANNLE_ID = "CYMG_CHANNEL_ID";
	public static final String KEY_APPKEY = "CYMG_APP_KEY";
	public static final String KEY_APPSECRET = "CYMG_APP_SECRET";
	/**
	 * 媒体渠道标示
	 */
	public static final String KEY_CMBI_CHANNEL_ID = "CMBI_CHANNEL_ID";
	/**
	 * 网络请求参数名称
	 */
	public static class Params {
		/**
		 * USERNAME and PASSWORD have the same values as the LoginParams constants of those names,
		 * but LOGINMODE does not: here it is "login_mode" and in LoginParams it is "loginMode", so
		 * the two cannot stand in for each other.
		 */
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String LOGINMODE = "login_mode";
		public static final String ERRORCODE = "error_code";
		public static final String EMAIL = "email";
		public static final String GOODSNAME = "goodsName";
		public static final String GOODSDESCRIBE = "goodsDescribe";
		public static final String GOODSPRICE = "goodsPrice";
		public static final String GOODSICON = "goodsIcon";
		public static final String GOODSID = "goodsId";
		public static final String GOODSNUMBER = "goodsNumber";
		public static final String GOODSREGISTERID = "goodsRegisterId";
		/**
		 * GOODSTYPE's value is the bare "type", the same string as LoginParams.TYPE, unlike the
		 * goods-prefixed keys around it.
		 */
		public static final String GOODSTYPE = "type";
		public static final String GOODSITEM = "goods_item";
		/**
		 * Same value as ORDER_DB_ABOUT.ORDER_ID but a separate constant, so changing one leaves
		 * the other as it is.
		 */
		public static final String ORDER_ID = "order_id";
		public static final String PAYMENTWAYS = "paymentways";
		public static final String UID = "uid";
		public static final String TOKEN = "token";
		public static final String CONTENT = "content";
		public static final String ISAUTOLOGIN = "isAutoLogin";
		public static final String ISCY = "isCY";
		
		/**
		 * Every header key value here is lower case except MYHTTPCLIENT_HEADER_VERSION, whose
		 * value is "clientVersion".
		 */
		public static final String MYHTTPCLIENT_HEADER_DEBUG="debug";
		public static final String MYHTTPCLIENT_HEADER_APP_KEY="app_key";
		public static final String MYHTTPCLIENT_HEADER_CHANNEL_ID="channel_id";
		public static final String MYHTTPCLIENT_HEADER_TAG="tag";
		public static final String MYHTTPCLIENT_HEADER_SIGN="sign";
		public static final String MYHTTPCLIENT_HEADER_VERSION="clientVersion";
		public static final String MYHTTPCLIENT_HEADER_MEDIA_CHANNEL_ID="media_channel_id";
	}
	
	/**
	 * Most values follow their constant names, but PAYMENT_ORDER_FRAGMENT_TAG,
	 * PAYMENT_SUCCESS_FRAGMENT_TAG and PAYMENT_WAY_TEN_FRAGMENT_TAG hold values that read
	 * differently, so search by the string value when tracing one of these tags.
	 */
	public static class FragmentTag {
		public static final String LOGIN_FRAGMENT_TAG = "LoginFragment";
		public static final String QUICKINTO_FRAGMENT_TAG = "QuickIntoFragment";

		public static final String PAYMENT_FRAGMENT_TAG = "PaymentFragment";
		public static final String PAYMENT_ORDER_FRAGMENT_TAG = "ChargeRecorderFragment";
		public static final String PAYMENT_WAY_FRAGMENT_TAG = "PaymentWayFragment";
		public static final String PAYMENT_WAY_NEW_FRAGMENT_TAG = "PaymentWayNewFragment";
		public static final String PAYMENT_RECHARGE_CENTER_FRAGMENT_TAG = "PaymentRechargeCenterFragment";
		public static final String PAYMENT_WAY_PHONE_CARD_FRAGMENT_TAG = "PaymentWayPhoneCardFragment";
		public static final String PAYMENT_WAY_GAME_CARD_FRAGMENT_TAG =	"PaymentWayGameCardFragment";
		public static final String PAYMENT_SUCCESS_FRAGMENT_TAG = "PaymentWayGameCardPromptFragment";
		public static final String PAYMENT_WAY_MO9_FRAGMENT_TAG = "PaymentMo9Fragment";
		public static final String PAYMENT_WAY_TEN_FRAGMENT_TAG = "CYMGTenPayFragment";

		public static final String REGISTERFORMAIL_FRAGMENT_TAG = "RegistForMailFragment";
		public static final String REGIST_FOR_MAIL_COMPLETE = "RegistForMailComplete";
		
		public static final String REGISTER_CONTAINER_TAG="RegistContainer";
		
		public static final String CYOUPROTOCOL_FRAGMENT_TAG = "CyouProtocolFragment";
		public static final String ALIPAY_WRAP_FRAGMENT = "AlipayWrapFragment";

		public static final String ONLINESERVER_FEEDBACK_FRAGMENT = "MGPOnlineServerFeedbackFragment";
		public static final String ONLINESERVER_WORDORDER_FRAGMENT = "MGPOnlineServerWordOrderFragment";
		public static final String ONLINESERVER_IM_FRAGMENT = "CYMGCustomServiceIMFragment";
		public static final String ONLINESERVER_H5_FRAGMENT = "CYMGCustomServiceH5Fragment";
	}

	/**
	 * Holds two configuration names, MGP_USER_CONFIG and MGP_SWITCH_CONFIG, each followed by the
	 * keys listed under it.
	 */
	public static class LoginParams {
		public static final String SP_USER_INFO = "MGP_USER_CONFIG";
		
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String LOGINMODE = "loginMode";
		
		
		public static final String LOGINMODE_CYOU = "cyou";
		public static final String LOGINMODE_QQ = "qq";
		public static final String LOGINMODE_SINA = "sina";
		public static final String TYPE = "type";
		/**
		 * Each single-letter TYPE_ value pairs with the LOGINMODE_ value of the same suffix:
		 * "cyou" with "c", "qq" with "q", "sina" with "w". Nothing here links the pairs, so a new
		 * mode needs both constants.
		 */
		public static final String TYPE_CYOU = "c";
		public static final String TYPE_QQ = "q";
		public static final String TYPE_SINA = "w";
		
		public static final String UID = "uid";
		public static final String TOKEN = "token";
		public static final String EXPIRES_IN = "expires_in";
		
		
		public static final String SP_SWITCH_NAME="MGP_SWITCH_CONFIG";
		
		public static final String ISLANDSCAPE = "isLandscape";
		public static final String ISDEBUG = "isDebug";
		public static final String ISWMADD = "isWMAdd";

		public static final String YYB_QQ = "yqq";
		public static final String YYB_WX = "ywx";
	}
	
	public static class ORDER_DB_ABOUT {
		public static final String TABLE_NAME = "_order";

		public static final String ID = "id";
		
		public static final String ORDER_ID = "order_id";
		public static final String ORDER_STATE = "order_state";
		public static final String ORDER_DATE = "order_date";
		
		/**
		 * SUCCESS, FAILED and DEALING are the distinct ints 1, 2 and 3. Zero has no named state,
		 * so a stored 0 matches none of them.
		 */
		public static final int SUCCESS = 1;
		public static final int FAILED = 2;
		public static final int DEALING = 3;
		
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_REGISTER_ID = "goods_register_id";
	}
	
	/**PAGE_SIZE 每次获取充值历史的数量 **/
	public static final int PAGE_SIZE = 10;
	
	/**
	 * The six string values are spelled exactly like the six field names of UpdateInfo, from
	 * download_url to package_size, so each key lines up one to one with a field.
	 */
	public static class UpdateParams{
		public static final String DOWNLOAD_URL = "download_url";
		public static final String UPDATE_LEVEL = "update_level";
		public static final String APP_NEW_VERSION =  "app_new_version";
		public static final String UPDATE_TITLE = "update_title"; 
		public static final String UPDATE_DESCRIPTION = "update_description";
		public static final String PACKAGE_SIZE = "package_size";
		
		/**
		 * UPDATE_CANCELED and UPDATE_FINISHED are 10 and 11, outside the 1 to 3 used by
		 * ORDER_DB_ABOUT, so the two sets of codes do not overlap.
		 */
		public static final int UPDATE_CANCELED = 10;// 取消更新
		public static final int UPDATE_FINISHED = 11;// 更新完成
		
		/**
		 * IS_UPDATE_CANCELED is a string key, separate from the int UPDATE_CANCELED above.
		 */
		public static final String IS_UPDATE_CANCELED = "is_update_canceled";
		public static final String IS_NEWVERSION_INSTALLED = "is_newversion_installed";
		
	}
	
	/**
	 * The OVERSEAS_ values put "Overseas" after "CYMG", so none of them equals a domestic tag such
	 * as QUICK_INTO or AUTO_LOGIN.
	 */
	public static class DialogFragmentTag{
		public static final String AUTO_LOGIN = "CYMGAutoLoginDialogFragment";
		public static final String LOADING = "CYMGLoadingDialogFragment";

		public static final String QUICK_INTO = "CYMGQuickIntoDialogFragment";
		/**
		 * CHENGYOU_LOGIN and IXRARO_LOGIN differ by one letter in both name and value and are
		 * separate tags.
		 */
		public static final String CHENGYOU_LOGIN = "CYMGLoginChengYouDialogFragment";
		public static final String IXRARO_LOGIN = "CYMGLoginIxraRoDialogFragment";
		public static final String FIND_PASSWORD = "CYMGFindPasswordDialogFragment";
		public static final String REGISTER_CONTAINER = "CYMGRegisterContainerDialogFragment";
		public static final String REGISTER_SET_AUTH_CODE = "CYMGRegisterPhoneSetAuthCodeDialogFragment";
		public static final String FIND_PASSWORD_SET_PASSWORD = "CYMGFindPasswordSetPasswordDialogFragment";
		public static final String FIND_PASSWORD_SET_AUTH_CODE = "CYMGFindPasswordSetAuthCodeDialogFragment";
		public static final String SWITCH_ACCOUNT = "CYMGSwitchAccountDialogFragment";
		public static final String ACTIVATE_CODE = "CYMGActivateCodeDialogFragment";
		
		
		/**
		 * SPLASH_FRAGMENT and VIDEO_FRAGMENT end in "Fragment" rather than "DialogFragment",
		 * unlike the tags above them.
		 */
		public static final String SPLASH_FRAGMENT = "CYMGSplashFragment";
		public static final String VIDEO_FRAGMENT = "CYMGVideoFragment";
		
		public static final String UPDATE_FORCE_NOTICE = "CYMGUpdateForceNoticeDialogFragment";
		public static final String UPDATE_NO_FORCE_NOTICE = "CYMGUpdateNoForceNoticeDialogFragment";
		public static final String UPDATE_NETERROR_NOTICE = "CYMGUpdateNetErrorDialogFragment";
		public static final String UPDATE_SPACENOTENOUGH_NOTICE = "CYMGUpdateSpaceNotEnoughDialogFragment";
		public static final String UPDATE_WIFI_NOTICE = "CYMGUpdateWifiNoticeDialogFragment";
		public static final String UPDATE_DOWNLOAD = "CYMGUpdateDownloadDialogFragment";
		
		public static final String OVERSEAS_QUICK = "CYMGOverseasQuickDialogFragment";
		public static final String OVERSEAS_LOGIN = "CYMGOverseasLoginDialogFragment";
		public static final String OVERSEAS_REGIST = "CYMGOverseasRegistDialogFragment";
		public static final String OVERSEAS_ACTIVATE = "CYMGOverseasActivateCodeDialogFragment";
		public static final String OVERSEAS_AUTO_LOGIN = "CYMGOverseasAutoLoginDialogFragment";
		public static final String OVERSEAS_PROTOCOL = "CYMGOverseasProtocolDialogFragment";
		public static final String OVERSEAS_UPDATE = "CYMGOverseasUpdateDialogFragment";
		public static final String OVERSEAS_VIDEO = "CYMGOverseasVideoFragment";
		public static final String OVERSEAS_SPLASH = "CYMGOverseasSplashFragment";
		public static final String OVERSEAS_CHARGERECORDER = "CYMGOverseasChargeRecorderFragment";
	}
	
}
