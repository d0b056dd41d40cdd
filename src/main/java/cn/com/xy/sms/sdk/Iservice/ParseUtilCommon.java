package cn.com.xy.sms.sdk.Iservice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  解析规则共用的常量与正则工具
 */
public class ParseUtilCommon {

	public static final String NULL = "NULL";
	public static final String ERROR = "ERROR";
	// Separates the "pick@"/"input@" parts of a key.
	public static final String PICK_INPUT_SPLIT = "@";
	// Separates a group prefix from its key; callers split on "\\" + GROUP_SPLIT.
	public static final String GROUP_SPLIT = "#";
	public static final String PICK_SPLIT_START = "[";
	public static final String PICK_SPLIT_END = "]";
	// spilt joins repeated values, spilt2 the train, carriage and seat parts. Both are
	// also used as regexes, so each reads as itself.
	public static final String spilt = "&&";
	public static final String spilt2 = "~~";

	public static boolean isNull(String value){
		return value == null || value.trim().length() == 0;
	}

	/**
	 *  取第一次匹配的各分组，未参与匹配的分组为 ""；未匹配返回 null
	 */
	public static List<String> findRegex(String content, String regex){
		Matcher m = Pattern.compile(regex).matcher(content);
		if(!m.find()){
			return null;
		}
		List<String> list = new ArrayList<String>();
		for(int i = 1; i <= m.groupCount(); i++){
			String group = m.group(i);
			list.add(group == null ? "" : group);
		}
		return list;
	}

	public static String replaceMatcherAll(String content, String regex){
		return Pattern.compile(regex).matcher(content).replaceAll("");
	}

	public static String getMatchString(String value, String pattern){
		Matcher m = Pattern.compile(pattern).matcher(value);
		return m.find() ? m.group() : null;
	}

	// An excluded key's configured value is itself the pattern to include.
	public static String getIncludePatterStr(String value){
		return value;
	}
}
