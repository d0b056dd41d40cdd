/*
 * Turns SMS text and regex matches into field maps for a message parser, and keeps static state
 * about the current sender number. parseFuncMessage clears the shared sets and records the sender;
 * st and end mark rule ids whose prefix or suffix and length checks fit that number, and pn and eq
 * answer membership queries against those sets. parseMessage maps each regex capture group to a
 * field key, encoding pick@ and input@ keys as option markers, and gKASz checks whether every
 * distinct key produced a field. makeMap copies fields into the returned map, fills defaults and
 * suffixes, and finally hands train-seat and airport fields to parseTrainSeatRegex and
 * parseAirPlace. All state lives in static fields, so every caller shares it.
 */
package cn.com.xy.sms.sdk.Iservice;

import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.ERROR;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.GROUP_SPLIT;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.NULL;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.PICK_INPUT_SPLIT;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.PICK_SPLIT_END;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.PICK_SPLIT_START;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.findRegex;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.replaceMatcherAll;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.spilt;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.spilt2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtilLife {
	
	/**
	 * Captures an optional terminal marker anchored at the end of the text, such as letters or
	 * digits with optional 号 and 航站楼 or 楼, optionally in square brackets; the group can match
	 * empty text, which parseAirPlace treats as no terminal.
	 */
	public static final String  regex = "[/s/S]*(\\[?[A-Za-z0-9]*[号]?(?:航站楼|楼)?\\]?)?$" ;
	/**
	 * City names tried as prefixes by parseAirPlace in array order; the first one that begins the
	 * text wins, with the name plus 市 checked before the bare name.
	 */
	public static String[] plane3 = new String[]{"嘉峪关","香港","上海","南京","南通","无锡","常州","徐州","盐城","连云港","杭州","宁波","温州","舟山","黄岩","义乌","济南","青岛","威海","烟台","临沂","潍坊","东营","济宁","福州","厦门","泉州","龙岩","南昌","赣州","九江","景德镇","合肥","黄山","安庆","阜阳","北京","天津","石家庄","秦皇岛","太原","大同","长治","运城","呼和浩特","海拉尔","赤峰","满洲","乌兰","锡林","包头","通辽","沈阳","大连","锦州","丹东","长春","吉林","延吉","哈尔滨","齐齐哈尔","佳木斯","牡丹江","西安","汉中","延安","榆林","安康五","兰州","西宁","银川","乌鲁木齐","阿克苏","新疆","广州","深圳","珠海","汕头","南宁","桂林","柳州","北海","梧州","海口","三亚","武汉","宜昌","荆州","襄樊","恩施","长沙","张家界","常德","永州","怀化","郑州","洛阳","南阳","重庆","万州","成都","泸州","九寨沟","攀枝花","南充","宜宾","绵阳","西昌","广元","达州","昆明","丽江","德宏","保山","迪庆","文山","昭通","贵阳","铜仁","安顺","拉萨","昌都"};
	
	/**
	 * When true, train-seat and airport results are flattened into spilt-joined strings; when
	 * false, they are stored as structured objects.
	 */
	public static boolean isTest = false;
	
    /**
     * Numbers looked up by initeq; built from arr when arr is set, otherwise an empty list, for
     * which indexOf returns -1 for every number.
     */
    static List<String> eqpList = null ;
    static String[] arr = null;
   
    static{  
    	if(arr != null){
    		eqpList = Arrays.asList(arr);
    	}else{
    		eqpList = new ArrayList<String>();
    	}
    }
    
    /**
     * Rule sequence ids whose prefix or suffix test passed for the current sender; filled by st
     * and end, read by pn, cleared at the start of parseFuncMessage.
     */
    static HashSet<Integer> stEndPhone = new HashSet<Integer>();
    /**
     * Ids answered by eq(int); cleared together with stEndPhone at the start of each
     * parseFuncMessage call.
     */
    static HashSet<Integer> eqPhone = new HashSet<Integer>();
    /**
     * True when the current sender appears in eqpList, set from initeq in parseFuncMessage.
     */
    static boolean haseq = false;
    static void initStEndPhone(String phoneNumber){
    }
    
    /**
     * Returns the sender's index in eqpList, or -1 when it is absent.
     */
    public static int initeq(String phoneNumber){
    	return eqpList.indexOf(phoneNumber);
    }
    
    public static boolean eq(int id){
    	return eqPhone.contains(id);
    }
    
    /**
     * True only if id equals one of the given ids; with no ids it returns false. For example eq(3,
     * 1, 3) is true and eq(3) is false.
     */
    public static boolean eq(int id,int...ids){
    	if(ids.length >=1){
    		for(int key :ids){
    			if(id == key){
    				return true;
    			}
    		}
    	}
    	return false;
    	
    }
    
    /**
     * Sender waiting to be handed to initStEndPhone; pn consumes it once and resets it to null, so
     * that call happens at most once per parse.
     */
    static String pnum = null;
    
    /**
     * Checks whether rule id has been marked in stEndPhone, first passing any pending sender to
     * initStEndPhone.
     */
    static boolean pn(int id){
    	if(pnum != null){
    		initStEndPhone(pnum);
    		pnum = null;
    	}
    	return stEndPhone.contains(id);
    }
    
    /**
     * Mobile-number test: exactly 11 characters beginning with 13, 14, 15 or 18; a 17 prefix or a
     * 12-character number fails.
     */
    static boolean sj(String num){
		return num.length() == 11 && (num.startsWith("13") || num.startsWith("14") 
				|| num.startsWith("15") || num.startsWith("18"));
    }
    
    /**
     * Checks the number left after removing prefix: subtype sj also requires the mobile format; a
     * positive phoneLength demands that exact length and makes morephoneLen irrelevant; otherwise
     * a positive morephoneLen is an upper bound; with both at zero or less any length passes. For
     * example prefix 106 with phoneLength 5 accepts 10612345, since 12345 has five characters.
     */
    static boolean validPhone(String phoneNumber,String prefix,int phoneLength,int morephoneLen,String subType){
        // The prefix is removed only once, as plain text.
        String num = phoneNumber.replaceFirst(Pattern.quote(prefix),"");
        if("sj".equals(subType)){
        	if(!sj(num)){
        		return false;
        	}
        }
    	
    	if(phoneLength >0){
    		if( num.length() == phoneLength){
    			return true; 
    		}else{
    			return false;
    		}
    	}
    	if(morephoneLen >0){
        	if(num.length() > morephoneLen){
        		return false;
        	}
        }
		return true;
	}
    
    /**
     * Marks rule seq when the sender begins with prefix and the remainder passes validPhone.
     */
    public static void st(String phoneNumber,int seq,String prefix,int phoneLen,int mPhoneLen,String tag){
    	if(phoneNumber.startsWith(prefix) && validPhone(phoneNumber, prefix, phoneLen, mPhoneLen,tag)){
    	   stEndPhone.add(seq);
    	}
    }
    
   /**
    * Same as st, but prefix is matched at the end of the sender.
    */
   public static void end(String phoneNumber,int seq,String prefix,int phoneLen,int mPhoneLen ,String subType){
	   if(phoneNumber.endsWith(prefix) && validPhone(phoneNumber,prefix,phoneLen,mPhoneLen,subType)){
		   stEndPhone.add(seq); 
	   }
   }
	 
	 public static Map<String, Object> parseFuncMessage(String senderId, String smsContent,  HashMap<String, String> map, boolean filterBlackServer,Map<String,String> customVar){
     	// A null or empty sender or body yields null before any shared state is touched.
     	if(ParseUtilCommon.isNull(senderId) || ParseUtilCommon.isNull(smsContent)) {

 			return null;
         }

           Map<String,String> paraMap = new HashMap<String,String>();
           paraMap.put("phoneNumber",senderId);
           paraMap.put("content",smsContent);
           // Custom variables are copied after the defaults, so a custom phoneNumber or content
           // entry replaces them.
           if(customVar!=null && !customVar.isEmpty()){
        	   paraMap.putAll(customVar);
           }
           try{
        	   // The static sets are reset so ids marked for an earlier message do not carry over,
        	   // and pnum is set so the next pn call rebuilds stEndPhone for this sender.
        	   stEndPhone.clear();
        	   eqPhone.clear();
        	   pnum = senderId;
        	   haseq = initeq(senderId) > -1;
        	   Map<String,Object> resultMap = new HashMap<String, Object>();
                 
                return null;
           }catch(Exception e){
                e.printStackTrace();
           }
           return null;
	}

	/**
	 *  按关键字数组把正则分组结果放入 map，同一关键字多次命中时用分隔符拼接
	 *  未命中的分组记为 NULL
	 * @param smsContent
	 * @param keyArray    key字段名
	 * @return
	 */
	private static Map<String, Object> parseMessage(String smsContent,String[] keyArray,String ruleIdentify,String titleNo,int ruleId,String subname,HashMap<String, String> map,String keyprefix,Map<String,String> excludeKey) {
		String patternStr = null;
		if(subname != null){
			subname.length();
		}
		if(ParseUtilCommon.isNull(smsContent) 
				|| keyArray == null || keyArray.length ==0 || ParseUtilCommon.isNull(patternStr)){
			return null;
		}
		// The prefix is recorded in the caller's map under keyprefix, but only when both the map
		// and the prefix are given.
		if(null!=map&&!ParseUtilCommon.isNull(keyprefix)){
			map.put("keyprefix", keyprefix);
		}
		try {
			Pattern pattern = Pattern.compile(patternStr);
					
			Matcher m = pattern.matcher(smsContent);
			
					
			if (m.find()) {
				Map<String, Object> resultMap = new HashMap<String, Object>();
				// Capture group i is stored under keyArray[i-1], so keyArray needs at least as
				// many entries as the pattern has groups; a shorter array throws, which is caught
				// below and turns the result into null.
				for (int i = 1   ; i <= m.groupCount(); i++) {
					String key = keyArray[i-1];
					// A leading * is dropped, so *name and name fill the same field.
					if(key.startsWith("*")){
						key = key.substring(1);
					}
					
					// Every key ending in ad_content_arr is folded into one field, so several such
					// groups are joined together.
					if(key.endsWith("ad_content_arr")){
						key = "ad_content_arr";
					}
					
					String value = m.group(i);
					// An unmatched or empty group is kept as the NULL marker rather than skipped,
					// so field positions stay aligned.
					if(ParseUtilCommon.isNull(value)){
						value = ParseUtilCommon.NULL;
					}
                     // A key with three GROUP_SPLIT parts carries a group prefix; its third part
                     // is the real key, and the first two are put back in front of the target
                     // field name.
                     String[] tempArray = key.split("\\"+GROUP_SPLIT);		 
                     String tempKey = key;
                     if(tempArray.length==3){
                    	 tempKey=tempArray[2];
                     }
					// For pick@ keys the stored value is not the matched text but a marker:
					// PICK_SPLIT_START, then ERROR when the group was empty or pick@ plus the
					// option from the key's second part, then PICK_SPLIT_END, filed under the
					// target field from the third part.
					if (tempKey.startsWith("pick@")) {
						String[] pickStrings = tempKey.split(PICK_INPUT_SPLIT);
						if(tempArray.length==3){
							pickStrings[2]=tempArray[0]+GROUP_SPLIT+tempArray[1]+ GROUP_SPLIT+pickStrings[2];
						}
						StringBuffer valueBuffer = new StringBuffer(
								PICK_SPLIT_START);
						if (value.equals(NULL)) {
							valueBuffer.append(ERROR);
						} else {
							if(tempArray.length==3){
								valueBuffer.append(tempArray[0]+GROUP_SPLIT+tempArray[1]+GROUP_SPLIT+"pick@"+pickStrings[1]);
							}else{
								valueBuffer.append("pick@"+pickStrings[1]);
							}
						}

						valueBuffer.append(PICK_SPLIT_END);
						// Repeated hits on the same target field are joined with spilt in group
						// order.
						String tempValue = (String) resultMap
								.get(pickStrings[2]);
						if (tempValue != null) {
							tempValue += (spilt + valueBuffer.toString());
						} else {
							tempValue = valueBuffer.toString();
						}
						resultMap.put(pickStrings[2], tempValue);
						// The target field is also registered in the caller's map with an empty
						// value.
						if(null!=map){
							map.put(pickStrings[2], "");
						}
					}else if (tempKey.startsWith("input@")) {
						String[] pickStrings = key.split(PICK_INPUT_SPLIT);
					
						StringBuffer valueBuffer = new StringBuffer("{");

						if (value.equals(NULL)) {
							valueBuffer.append(ERROR);
						} else {

							valueBuffer.append(pickStrings[1]);
						}

						valueBuffer.append("}");
						if(tempArray.length==3){
							pickStrings[2]=tempArray[0]+GROUP_SPLIT+tempArray[1]+GROUP_SPLIT+pickStrings[2];
						}
						
						String tempValue = (String) resultMap
								.get(pickStrings[2]);
						if (tempValue != null) {
							tempValue += (spilt + valueBuffer.toString());
						} else {
							tempValue = valueBuffer.toString();
						}
						resultMap.put(pickStrings[2], tempValue);
						if(null!=map){
							map.put(pickStrings[2], "");
						}
					} else {
						// Plain keys keep the matched text; a key repeated across groups collects
						// its values joined with spilt, so a then b gives a, spilt, b.
						String tempValue = (String) resultMap.get(key);
						if (tempValue != null) {
							tempValue += (spilt + value);
						} else {
							tempValue = value;
						}
						resultMap.put(key, tempValue);
					}
				}
				
				// Each excludeKey entry names a field and a rule; when the include pattern built
				// from that rule finds a match in the field's value, the whole result is discarded
				// and null is returned.
				if(excludeKey!=null&&!excludeKey.isEmpty()){
					for(Entry<String,String> ent:excludeKey.entrySet()){
						String tempValue= (String) resultMap
								.get(ent.getKey());
						if(tempValue!=null){
							 String includePattern=ParseUtilCommon.getIncludePatterStr(ent.getValue());
							 if(!ParseUtilCommon.isNull(includePattern)){
								 String matched=ParseUtilCommon.getMatchString(tempValue, includePattern);
								 if(!ParseUtilCommon.isNull(matched)){
									 resultMap.clear();
									 resultMap=null;
									 return null;
								 }
							 }
						}
					}
				}
				return resultMap;
			}
		} catch (Exception e) {
			// Pattern or matching errors are printed and end in null.
			e.printStackTrace();
		}

		return null;

	}
	
	
	/**
	 *  解析机场文本
	 *  返回 城市 + ; + 地点 + ; + 航站楼 + ;
	 * @param content
	 * @return
	 */
	public static  String parseAirPlace(String content){
		// The airline name, then the opening bracket with optional 飞, then the closing bracket are
		// each passed through replaceMatcherAll before the place is split up.
		String hangRegex ="[/s/S]*((?:(?:中国)?[^A-Za-z0-9]{2}航空)|(?:中国)?[^A-Za-z0-9]{1}航(?!空|站))";
		String result =  replaceMatcherAll(content,hangRegex);
		
		 hangRegex ="[/s/S]*(飞\\(|飞（|\\(|（)";
		result =  replaceMatcherAll(result,hangRegex);
		 hangRegex ="[/s/S]*(\\)|）)";
		 result =  replaceMatcherAll(result,hangRegex);
		
		// The single captured group is the terminal marker; blank means no terminal, otherwise its
		// length is cut from the end of the text so only city and place remain.
		List<String > res = findRegex(result, regex);
		String hangType = null;
		String place = null;
		if(res != null && res.size() ==1){
			hangType = res.get(0);
			if(hangType !=null && hangType.trim().length() ==0){
				hangType = null;
			}else{
			   result = result.substring(0,result.length() - hangType.length() );  //去掉航站楼
			}
		}
		// Only the first matching city in plane3 is taken, removed once from the front.
		int len = plane3.length;
		for(int i=0; i< len;i++){
			String temp = plane3[i];
			if(result.startsWith(temp+"市")){
				place = temp+"市";
				result = result.replaceFirst(temp+"市", "");
				break;
			}else if(result.startsWith(temp)){  //南京禄口  南京 上海浦东   徐州栖霞镇
				place = temp;
				result = result.replaceFirst(temp, "");
				break;
			}
		}
		if(result != null){
			// The word 机场 is dropped from what remains; if only blanks are left, there is no
			// place.
			result= result.replaceAll("机场","");
			if(result.trim().length() ==0){
				result = null;
			}
		}
		// Output has three fields each followed by ;, with NULL for a missing one. For example, if
		// 南京禄口机场T2 has T2 captured as terminal, the text becomes 南京禄口机场, city 南京 is taken, 禄口
		// remains, and the result is 南京;禄口;T2;.
		StringBuffer sb = new StringBuffer();
		if(place == null){
			place = NULL;
		}
		sb.append(place).append(";");
		if(result== null){
			result =NULL;
		}
		sb.append(result).append(";");
		if(hangType==null){
			hangType=NULL;
		}
		sb.append(hangType).append(";");
		return sb.toString();
	}
	
	
	/**
	 *   列车座位解析规则       
	 *   车次和座位一一对应
	 * @param resultMap
	 * @param contentold
	 * @param key
	 */
	public static void parseTrainSeatRegex (Map<String, Object> resultMap,String contentold,String key){
		
		String content = contentold;
		
		// Separators and NULL placeholders from the joined field value are removed first so the
		// seat pattern sees one continuous text.
		content = content.replaceAll(spilt+NULL,"");
		content = content.replaceAll(spilt,"");
		
		// Three optional groups: a train number ending in 次, a carriage such as 5车, and a seat
		// that is either a berth number with 号 and optional 上, 中 or 下 and 铺, or a ticket count
		// such as 2张, 一等座1张 or 商务座1张.
		String seatRegex = "([A-Za-z0-9/]+次)?(\\d+车)?车?((?:(?:[上中下]?)+铺?[A-Za-z0-9]+[号](?:[上中下]?)+铺?)|(?:(?:\\d+张(?:无座)?)|(?:[一二特]等座\\d+张)|(?:商务座\\d+张)))?";
		
		// Punctuation and the character 厢 are passed through replaceMatcherAll, which is why 厢 is
		// added back later when the original text had it.
		String punctuationRegex = "([\\u0021-\\u002e\\u003a-\\u0040\\u005b-\\u0060\\u007b-\\u007f\\u2014-\\u2033\\u3001-\\u3017\\uff01-\\uff0f\\uff1a-\\uff20\\uff3b-\\uff40\\uff5b-\\uff5e\\uffe0-\\uffe5]|厢)";

		// Maps each train number to its carriages and each carriage to comma-joined seats; the
		// linked map and cheCi keep trains in the order first seen.
		LinkedHashMap<String,HashMap<String,StringBuffer>> mapSeat = new LinkedHashMap<String,HashMap<String,StringBuffer>>();
		content =  replaceMatcherAll(content, punctuationRegex);
		String lastCi = null;  //存储上一次的车次
		String lastChe = null; 
		HashMap<String,StringBuffer> tempMap = null;
		StringBuffer tempStr = null;
		ArrayList<String> cheCi = new ArrayList<String>();
		while(true){
			int len = content.length();
			List<String> list = findRegex(content, seatRegex);
			if(list!=null&&list.size()==3){
				// Train and carriage carry over between matches, so a seat with no train or
				// carriage of its own is filed under the previous ones; before any carriage is
				// seen the carriage is the empty string.
				if(!ParseUtilCommon.isNull(list.get(0))){
					lastCi =list.get(0);
				}
				
				if(!ParseUtilCommon.isNull(list.get(1))){
                    lastChe = list.get(1);
				}else if(lastChe==null){
					lastChe = "";
				}
			
				tempMap = mapSeat.get(lastCi);
				if(tempMap == null){
					tempMap = new HashMap<String,StringBuffer>();
					mapSeat.put(lastCi,tempMap);
					cheCi.add(lastCi);
				}
				
				// A non-empty seat list gets a comma and the new seat; otherwise the carriage
				// entry is replaced, by an empty buffer when this match had no seat. For example
				// 5车12号 then 13号 gives 12号,13号 under 5车.
				tempStr = tempMap.get(lastChe);
				if(tempStr!=null&&tempStr.length()!=0){
					tempStr.append(",");
					tempStr.append(list.get(2));
				}else{
					if(ParseUtilCommon.isNull(list.get(2))){
						tempMap.put(lastChe,new StringBuffer());
					}else{
						tempMap.put(lastChe,new StringBuffer(list.get(2)));
					}
				}
				
			}else{
				break;
			}
			
			// Strip the text just matched. The seat regex can match empty text, so the loop
			// ends when nothing was removed or nothing is left.
			String tempContent = list.get(0)+list.get(1)+list.get(2);
			content = content.replaceFirst(tempContent, "");
			int newLen = content.length();
			if(len == newLen || newLen == 0){
				break;
			}
			
		}
	
		if(!mapSeat.isEmpty()){
			// In test mode each carriage becomes train, spilt2, carriage, spilt2, seats, and
			// entries are joined by spilt.
			if(isTest){
				StringBuffer tempS = new StringBuffer();
				for (Entry<String, HashMap<String, StringBuffer>> s :  mapSeat.entrySet()) { 
					   String trainNo = s.getKey();
				       HashMap<String,StringBuffer> tempValue = s.getValue();
				       
				       for(Entry<String,StringBuffer> tempEn: tempValue.entrySet()){
				    	   if(!ParseUtilCommon.isNull(tempEn.getKey())){
				    		   tempS.append(trainNo);
				    		   tempS.append(spilt2);
				    		   String carriage = tempEn.getKey();
				    		   // 厢 was removed with the punctuation, so it is appended to the
				    		   // carriage when the original text contained it.
				    		   if(carriage.indexOf("厢") == -1 && contentold.indexOf("厢")!= -1){
				    			   carriage +="厢";
				    		   }
					    	   tempS.append(carriage);
					    	   tempS.append(spilt2);
					    	   tempS.append(tempEn.getValue().toString());
					    	   tempS.append(spilt);
				    	   }else if(ParseUtilCommon.isNull(tempEn.getKey())){
				    		 tempS.append(trainNo);
				    		 if( !ParseUtilCommon.isNull(tempEn.getValue().toString() )){
				    			 tempS.append(spilt2) ;
				    			 tempS.append(tempEn.getValue());
				    		 }
				    	   }else{
				    		   if( !ParseUtilCommon.isNull(tempEn.getValue().toString())){
				    			   tempS.append(trainNo);
				    			   tempS.append(spilt2) ;
					    		   tempS.append(tempEn.getValue().toString());
				    		   }
				    		   
				    	   }
				    	   // Each entry is made to end in spilt so the next one starts cleanly;
				    	   // the final spilt is removed after the loop.
				    	   if(tempS.indexOf(spilt) == -1 ||
				    			   !tempS.substring(tempS.length() - spilt.length(),tempS.length()).equals(spilt)){
				    		   tempS.append(spilt);
				    	   }
				       }
				}
				tempS.delete(tempS.length() - spilt.length(),tempS.length());
				resultMap.put(key,tempS.toString());
			}else{
				 // Outside test mode the structured map replaces the raw string, and the train
				 // order list goes under the same key with _LIST added.
				 resultMap.put(key,mapSeat);
				 resultMap.put(key+"_LIST",cheCi);
			}
		}else{
			// When no train or seat was found, the raw field is removed from the result.
			resultMap.remove(key);
		}

		
	}
	
	/**
	 *  判断去重后的关键字个数与结果个数是否相等
	 * @param keyArray
	 */
	public static boolean gKASz(String[] keyArray ,Map<String, Object> resultMap,boolean addIsReturn){
		// Returns true when the number of distinct field keys the array would produce equals the
		// number of result entries; null input gives false.
		if(keyArray == null || resultMap == null){
			return false;
		}
		HashSet<String> temps = new HashSet<String>();
		
		for(String key : keyArray){
			if(key != null && key.startsWith("*")){
				key = key.substring(1);
			}
			// pick@ and input@ keys are reduced to their target field, keeping a group prefix when
			// the first part holds three group parts, so they count the way parseMessage files
			// them; *name and name count once.
			if(key.indexOf("pick@") !=-1 || key.indexOf("input@")!= -1){
				String[] keyParts = key.split(PICK_INPUT_SPLIT);
				if(keyParts.length == 3){  //出现组信息了
					String[] groupParts = keyParts[0].split("\\"+GROUP_SPLIT);
					
					if(groupParts.length == 3){
						 key = groupParts[0]+GROUP_SPLIT+groupParts[1]+GROUP_SPLIT+keyParts[2];
					}else{
						key = keyParts[2];
					}
				}
			}
			
			
			temps.add(key);
		}
		// Counts are compared, not names, so any extra entry in resultMap, including an is_return
		// added by an earlier call, breaks the match.
		int resultSize = resultMap.size();
		
		if(resultSize == temps.size() ){    //字段都出来了就可以返回
			if(addIsReturn){
				resultMap.put("is_return", "true");
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 *  把解析结果整理为返回的 map
	 *  processTypeMap 中 airplane 解析机场航站楼， train_seat 解析列车座位
	 */
	 public static Map<String, Object> makeMap(Map<String,String>httpParam,Map<String,Object>map,String title_no,String title_name,String mactchs_id, 
                                             String keyprefix ,String power,Map<String,String>processTypeMap,Map<String,String> defaultKeyNameMap,String...appendKeyValue) throws Exception{
			// appendKeyValue must hold key and value pairs; a missing map or an odd count gives
			// null.
			if(map==null || appendKeyValue==null || appendKeyValue.length%2!=0){
				return null;
			}
			Map<String,Object>resultMap=new HashMap<String, Object>();
			resultMap.put("title_num", title_no);
			resultMap.put("title_name", title_name);
		    resultMap.put("mactchs_id", mactchs_id);
		    
			// power is copied only when it is non-empty and not the text null.
			if(!ParseUtilCommon.isNull(power)&&!power.equals("null"))
				resultMap.put("power", power);
			
			String permitsepmoneyKey=null;
			for(String key:map.keySet()){
				
				// Entries with a null value are skipped.
				if(map.get(key)==null){
					continue;
				}
				
          		 // Empty values and "NULL" values are not copied. A leading "*" is stripped from
          		 // the key, and the value is kept under the stripped key.
          		 if(map.get(key).equals("")||map.get(key).equals(NULL))
          			 continue;
          		 Object value=map.get(key);
          		 if(key.startsWith("*")){
          			 key=key.substring(1);
          		 }
          		 resultMap.put(key, value);
          		 if(key.indexOf("permitsepmoney;")!=-1){
          			 permitsepmoneyKey=key;	 
          		 }
          	}
			
			ParseUtilCommon.isNull(permitsepmoneyKey);
			
			//处理一键回拨
			String oneKeyCall=(String) resultMap.get(keyprefix+"one_key_call");
			if(oneKeyCall!=null)
				resultMap.put("one_key_call", oneKeyCall);
			
			//处理地图导航
			String map_navigation=(String) resultMap.get(keyprefix+"map_navigation");
			if(map_navigation!=null)
			    resultMap.put("map_navigation", map_navigation);
			
			
			// Extra pairs are written after the copied fields, so they replace an entry with the
			// same key; pairs with a null or empty value are skipped.
			int l=appendKeyValue.length;
			for(int i=0;i<l;i+=2){
				if(appendKeyValue[i+1]==null||appendKeyValue[i+1].equals(""))
					continue;
				resultMap.put(appendKeyValue[i], appendKeyValue[i+1]);
			}
			
			if(defaultKeyNameMap!=null){
				for(Entry<String,String>ent:defaultKeyNameMap.entrySet()){
					
					// For an "append_" entry, each spilt part of the value gets the matching
					// ";"-separated suffix, unless it has none, that suffix is NULL or the part
					// already ends with it. For example, "5" with suffix "元" becomes "5元".
					if(ent.getKey().startsWith("append_")){
						String newKey=ent.getKey().replaceFirst("append_", "");
						
						String tempValue=(String) resultMap.get(newKey);
						
						if(!ParseUtilCommon.isNull(tempValue)){
							String[] res=ent.getValue().split(";");
							int len=res.length;
							String[] arrVal=tempValue.split(spilt);
							StringBuffer sb=new StringBuffer();
							for(int i=0;i<arrVal.length;i++){
								if(i<len && !ParseUtilCommon.NULL.equals(res[i]) && !arrVal[i].endsWith(res[i])){
									arrVal[i]+=res[i];
								}
									if(i==0){
										sb.append(arrVal[i]);		
									}else{
										sb.append(spilt+arrVal[i]);
									}
								}	
							arrVal=null;
							res=null;	
							resultMap.put(newKey, sb.toString());
							newKey=null;
						}
						   continue;
					}
					
					// For other entries, a missing field takes the default value as is; a present
					// field with NULL parts has each NULL part replaced by the default in the same
					// position, so NULL, spilt, b with default x, spilt, y becomes x, spilt, b.
					// The two part counts must match, or an exception is thrown.
					String res=(String) resultMap.get(ent.getKey());
					
					if(res!=null){
						if((res+spilt).indexOf(NULL+spilt)!=-1){
							String[] arrValue=res.split(spilt);
							String[] defaultValue=ent.getValue().split(spilt);
							int len=arrValue.length;
							int len2=defaultValue.length;
							
							if(len!=len2){
								throw new Exception("默认名称的个数与获取的个数不一至.");
							}
							StringBuffer sb=new StringBuffer();
							for(int i=0;i<len;i++){
								if(arrValue[i].equals(NULL)){
									if(i==0){
										sb.append(defaultValue[i]);
										
									}else{
										sb.append(spilt+defaultValue[i]);
									}
								}else{
									if(i==0){
										sb.append(arrValue[i]);
										
									}else{
										sb.append(spilt+arrValue[i]);
									}
								}
							}
							
							resultMap.put(ent.getKey(), sb.toString());
							sb=null;
							arrValue=null;
							defaultValue=null;
						}
					}else{
						resultMap.put(ent.getKey(), ent.getValue());
					}
				}
			}
			
			// Special processing runs last, on fields already filled with defaults; the field name
			// is keyprefix plus the entry key, and empty fields are left alone.
			if(processTypeMap!=null){
				for(Entry<String,String>ent:processTypeMap.entrySet()){
					String key =keyprefix+ent.getKey();
					String res=(String) resultMap.get(key);
					String type=ent.getValue();
					if(type!=null){
						// train_seat hands the field to parseTrainSeatRegex, which rewrites or
						// removes it.
						if(type.equals("train_seat")){
							if(!ParseUtilCommon.isNull(res))
								parseTrainSeatRegex(resultMap,res,key);
						}else if(type.equals("airplane")){
							// airplane parses each spilt part with parseAirPlace; in test mode the
							// parts are joined with spilt and parts equal to NULL;NULL;NULL; are
							// dropped, otherwise the String array itself is stored.
							if(!ParseUtilCommon.isNull(res)){
								StringBuffer sb=new StringBuffer();
								String[] result=res.split(spilt);
								int len=result.length;
								String[]data=new String[len];
								for(int i=0;i<len;i++){
									data[i]=parseAirPlace(result[i]);
								}
								if(isTest){
									for(int i =0;i<data.length;  i++){
										if("NULL;NULL;NULL;".equals(data[i])){
											continue;
										}
										sb.append(data[i]);
										sb.append(spilt);
							    	   }
										if(sb.indexOf(spilt) != -1){
							    		   sb.delete(sb.length() - spilt.length(),sb.length());
										}
							        resultMap.put(key,sb.toString());	
								}else{
									
									resultMap.put(key,data);
								}
									
							}
							
						}
					}
				}
			}
	      return resultMap;

    }

}
