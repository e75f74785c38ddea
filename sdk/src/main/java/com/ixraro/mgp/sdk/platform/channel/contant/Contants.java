/*
 * String constants shared by the channel code: web page addresses, account type tags, gateway API
 * paths and request parameter names. URL.getURL joins a host chosen by a CYConfig mode with one of
 * the path constants.
 */
package com.ixraro.mgp.sdk.platform.channel.contant;

import com.ixraro.mgp.sdk.platform.channel.config.CYConfig;

public class Contants {

	public static final String SDK_FLODER_NAME = "IxraRo";

	public static final String PAY_WAY_AILPAY = "p00001"; // 支付宝支付

	/**
	 * Unlike ACCOUNT_TYPE and Params, these fields are not final, so any code can reassign them at
	 * runtime.
	 */
	public static class WEB {
		public static String CNENGYOU_ACTIVATE_CODE = "http://i.portal.example/sdk/bbs"; // 激活码获取地址
		public static String CNANGYOU_FORGET_PASSWORD = "http://member.sdk.example/common/codeAdmin.do"; // 长游找回密码地址
		public static String CNENGYOU_FORGET_PASSWORD = "http://i.portal.example/retrievepwd"; // 橙游找回密码地址
		public static String CNENGYOU_PROTOCOL = "http://i.portal.example/useragreement.html"; // 用户协议
	}

	public static class ACCOUNT_TYPE {
		public static final String ACC_TYPE_IXRARO = "TYPE:A"; // 长游平台帐号
		public static final String ACC_TYPE_CHENGYOU = "TYPE:E"; // 橙游平台帐号
	}

	/**
	 * The API paths are also non-final statics and are meant to be passed as the apiName of
	 * getURL.
	 */
	public static class URL {

		public static String IXRARO_LOGIN = "/gateway/cyou/orangelo/account/ixraroLogin.json"; // 长游登录
		public static String CHENGYOU_LOGIN = "/gateway/cyou/orangelo/account/login.json"; // 橙游登录
		public static String CHENGYOU_AUTO_GET_ACCOUNT = "/gateway/cyou/orangelo/account/autoCreateCn.json"; // 橙游自动获取帐号
		public static String CHENGYOU_PHONE_REGISTER = "/gateway/cyou/orangelo/account/cellphone/register.json"; // 橙游手机号注册
		public static String CHENGYOU_AUTH_CODE = "/gateway/cyou/orangelo/account/cellphone/verify.json"; // 橙游手机验证码获取
		public static String CHENGYOU_USER_REGISTER = "/gateway/cyou/orangelo/account/userDefinedRegister.json"; // 橙游自定义注册
		public static String ACTIVATE_CODE_USE = "/gateway/cyou/user/activate/use.json"; // 使用激活码
		public static String ACTIVATE_CODE_VERIFY = "/gateway/cyou/user/activate/verify.json"; // 验证激活码

		/**
		 * apiName is appended as given, so it must start with a slash, as every path above does.
		 * For example, MODE_DEBUG with IXRARO_LOGIN gives the debug host followed by that login
		 * path.
		 */
		public static String getURL(int debugMode, String apiName){
			String result;
			switch (debugMode){
				case CYConfig.MODE_RELEASE: result = "https://gateway.sdk.example"+apiName;
				break;
				case CYConfig.MODE_DEBUG: result = "https://tgateway.sdk.example"+apiName;
				break;
				case CYConfig.MODE_PRERELEASE: result = "https://ygateway.sdk.example"+apiName;
				break;
				// Any mode other than the three constants falls back to the release host.
				default: result = "https://gateway.sdk.example"+apiName;
			}
			return result;
		}
	}

	/**
	 * Key names used when building request parameters.
	 */
	public static class Params{
		public static final String UID              = "uid";
		public static final String TOKEN            = "token";
		public static final String APPKEY           = "appKey";
		public static final String TYPE             = "type";
		public static final String ACCOUNT          = "account";
		public static final String REGISTER_MODE    = "register_mode";
	}
}
