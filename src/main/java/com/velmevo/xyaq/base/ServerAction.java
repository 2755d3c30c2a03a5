/*
 * Holds the relative server paths the app calls, each under the same /index.php/api/ prefix, plus
 * helpers that turn a path and a parameter map into a full GET URL. getURL prefixes Constants.Url,
 * getURLs a fixed host, and both append the query string that GetParameter builds from the map's
 * entries in iteration order.
 */
package com.velmevo.xyaq.base;

import com.velmevo.xyaq.util.Constants;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 参数配置
 */
public class ServerAction {

	/**
	 * Every path below writes this prefix out in full rather than building on API, so changing
	 * this constant alone moves no endpoint.
	 */
	public static final String API = "/index.php/api/";

	/**
	 * 登录-用户验证
	 */
	public static final String LOGIN = "/index.php/api/userapi/parent_login";

	/**
	 * 首页
	 */
	public static final String ACTION_HOME = "/index.php/api/indexApi/index";

	/**
	 * 更多-安全动态
	 */
	public static final String ACTION_SAFETY_DYNAMIC = "/index.php/api/moreinfoApi/dynamicIndex";

	/**
	 * 更多-安全教育
	 */
	public static final String ACTION_SAFETY_EDUCATION = "/index.php/api/moreinfoApi/educationIndex";

	/**
	 * 更多-搜索
	 */
	public static final String ACTION_SEARCH = "/index.php/api/moreinfoApi/searchInfo";

	/**
	 * 更多-校园资讯
	 */
	public static final String ACTION_CAMPUS_NEWS = "/index.php/api/moreinfoApi/campusNewsIndex";

	/**
	 * 课表- 学生课表
	 */
	public static final String ACTION_CURRICULUM = "/index.php/api/syllabusApi/getCourse";

	/**
	 * 孩子绑定
	 */
	public static final String ACTION_CARD_DETAIL = "/index.php/api/cardrelationApi/index";

	/**
	 * 孩子头像更换
	 */
	public static final String ACTION_HEADER_IMAGE_CHILD = "/index.php/api/cardrelationApi/childHeaderImg";

	/**
	 * 孩子信息更新
	 */
	public static final String ACTION_CARD_UPDATE = "/index.php/api/cardrelationApi/updatechildData";

	/**
	 * 家长信息更新
	 */
	public static final String ACTION_USER_UPDATE = "/index.php/api/updateuserApi/updateuserData";

	/**
	 * 用户头像更换
	 */
	public static final String ACTION_HEADER_IMAGE = "/index.php/api/updateuserApi/userHeaderImg";

	/**
	 * 校讯资讯
	 */
	public static final String XYZX = "/index.php/api/zxInfoApi/zxInfo";

	/**
	 * 安全资讯
	 */
	public static final String SAFETY = "/index.php/api/safetyInfoApi/safety";

	/**
	 * 安全教育加载
	 */
	public static final String SAFETY_LOAD = "/index.php/api/zxInfoApi/saftyEd";
    
	/**
	 * 新闻内容
	 */
    public static final String ACTION_NEW_CONTENT= "/index.php/api/zxInfoApi/getArcContent";
    
	/**
	 *  意见反馈
	 */
	public static final String ACTION_USER_FEEDBACK= "/index.php/api/updateuserApi/feedback";
    
	/**
	 * 好友列表
	 */
	public static final String ACTION_FRIEND_LIST = "/index.php/api/chatRoomApi/getlist";
    
	/**
	 * 好友详情
	 */
	public static final String ACTION_FRIEND_DATA = "/index.php/api/chatRoomApi/getdetail";
    
	/**
	 * 班级通知班级列表
	 */
	public static final String ACTION_NOTICE_CLASS = "/index.php/api/outnoticeApi/index";
    
	/**
	 * 班级通知班级列表
	 */
	public static final String ACTION_NOTICE_CLASS_LS = "/index.php/api/outnoticeApi/getlist";
	/**
	 * 班级通知列表
	 */
	public static final String ACTION_NOTICE_LIST = "/index.php/api/outnoticeApi/noticelist";
	/**
	 * 门禁列表
	 */
	public static final String ACTION_GATE_LIST = "/index.php/api/studentsignApi/index";
	
	/**
	 * 门禁详情
	 */
	public static final String ACTION_GATE_DETAIL = "/index.php/api/studentsignApi/detail";
    
	/**
	 * 作业历史
	 */
	public static final String ACTION_HOMEWORK = "/index.php/api/homeworkApi/index";
	
    /**
     * 用户等级
     */
    public static final String ACTION_USER_RANK = "/index.php/api/updateuserApi/UserRank";

	/**
	 * Save endpoints under the same homeworkApi controller as ACTION_HOMEWORK.
	 */
	public static final String ACTION_HOMEWORK_REMARK = "/index.php/api/homeworkApi/save_remark";

	public static final String ACTION_HOMEWORK_READ = "/index.php/api/homeworkApi/save_read";
    

	/**
	 * 安全预警-预警列表
	 */
	public static final String ACTION_DANGER_DATA = "/index.php/api/dangerApi/getlist";
    
	/**
	 * 安全预警-预警分类
	 */
	public static final String ACTION_DANGER_CATEGORY = "/index.php/api/dangerApi/getcategory";

	/**
	 * 安全预警-预警提醒
	 */
	public static final String ACTION_DANGER_REMIND = "/index.php/api/dangerApi/reminddanger";

	/**
	 * 安全预警-我的预警与新增预警
	 */
	public static final String ACTION_DANGER_CREATE = "/index.php/api/dangerApi/createdanger";

	/**
	 * 安全预警-预警详情
	 */
	public static final String ACTION_DANGER_DETAIL = "/index.php/api/dangerApi/detail";

	/**
	 * 安全预警-预警受理
	 */
	public static final String ACTION_DANGER_ACCEPT = "/index.php/api/dangerApi/changeaccept";

	/**
	 * 知识库分类
	 */
	public static final String KBMRES = "/index.php/api/categoryApi/getkbmres";

	/**
	 * Example: str "/index.php/api/indexApi/index" with a map holding uid=7 gives Constants.Url,
	 * then that path, then "?uid=7"; an empty map leaves a trailing "?" with nothing after it.
	 */
	public static String getURL(String str, Map<String, Object> map){
		return Constants.Url + str + "?" + GetParameter(map);
	}
	
	/**
	 * Same assembly as getURL, but with a fixed host and port in place of Constants.Url.
	 */
	public static String getURLs(String str, Map<String, Object> map){
		return "http://192.168.8.106:14132" + str + "?" + GetParameter(map);
	}
	
	/**
	 * Joins entries as key=value pairs separated by '&', turning each value into text by string
	 * concatenation, so a null value appears as "null". The map must not be null, since its
	 * entrySet is read at once.
	 */
	public static String GetParameter(Map<String, Object> map) {
		StringBuffer strb = new StringBuffer();
		Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			strb.append(entry.getKey() + "=");
			strb.append(entry.getValue() + "&");
		}
		// Example: {a=1, b=2} builds "a=1&b=2&" and the trim below yields "a=1&b=2"; an empty map
		// builds nothing and returns "" here, since trimming it would ask for length -1.
		if (strb.length() == 0) {
			return "";
		}

		// drop the trailing '&'
		return strb.substring(0, strb.length() - 1);
	}
}
