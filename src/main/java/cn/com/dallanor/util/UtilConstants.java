/*
 * Holds the util package's shared string constants: names of cache and preferences files, a cache
 * key, two validation patterns and two service URLs.
 */
package cn.com.dallanor.util;

/**
 * Package-private, so only classes in this package can read these; REG_UUID matches exactly
 * fifteen digits, and REG_PHONE matches an optional plus followed by eleven to fifteen digits or
 * hyphens.
 */
class UtilConstants { 
	
	/**
	 * @Description:设备授权URL
	 */
	public final static String AUTHORIZE_URL = "http://app.forecast-host.example/appManage";
	
	/**
	 * @Description: 数据缓存文件
	 */
	public final static String USER_CACHE = "cache.local" ;
	
	/**
	 * @Description: 微博账号信息缓存文件
	 */
	public final static String WEIBO_CACHE = "chinaweather.weibo.cache" ;
	
	/**
	 * @Description: 授权信息缓存文件
	 */
	public final static String AUTHORIZE_CACHE = "chinaweather.authorize.cache" ;
	
	/**
	 * @Description: 推送对象缓存文件
	 */
	public final static String PUSH_CACHE = "chinaweather.push.cache" ;
	
	/**
	 * @Description: 缓存密钥
	 */
	public final static String KEY = "CACHE_KEY_PLACEHOLDER" ;
	
	/**
	 * @Description: UUID格式正则表达式
	 */
	public final static String REG_UUID = "[0-9]{15}" ;
	
	/**
	 * @Description: 手机号码正则表达式
	 */
	public final static String REG_PHONE = "[\\+]?[0-9-]{11,15}";
	
	/**
	 * @Description: 消息推送主机环境
	 */
	public final static String HOST_PUSH = "http://msg.forecast-host.example/gpns/msg/get";
	
}
