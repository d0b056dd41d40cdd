/*
 * Builds one parsed map by hand, runs it through ParseUtilLife.makeMap with per-key process types
 * and a price suffix, prints each result entry, then passes the three keys and the original parsed
 * map to gKASz.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.xy.sms.sdk.Iservice.ParseUtilLife;

/**
 *  Feeds one parsed map through makeMap and checks that every key came out.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String[] keys = { "dep_airport", "seat", "price" };
		Map<String, Object> parsed = new HashMap<String, Object>();
		parsed.put("dep_airport", "东方航空(上海浦东机场T2航站楼)");
		parsed.put("seat", "G1次5车12号,13号");
		parsed.put("price", "553");

		Map<String, String> processTypeMap = new HashMap<String, String>();
		processTypeMap.put("dep_airport", "airplane");
		processTypeMap.put("seat", "train_seat");
		Map<String, String> defaultKeyNameMap = new HashMap<String, String>();
		// append_price puts 元 after the price value, so 553 should print as 553元.
		defaultKeyNameMap.put("append_price", "元");

		Map<String, Object> result = ParseUtilLife.makeMap(null, parsed, "1001", "出行", "7", "", null,
				processTypeMap, defaultKeyNameMap);
		for (Map.Entry<String, Object> ent : result.entrySet()) {
			Object value = ent.getValue();
			if (value instanceof String[]) {
				// Keys typed airplane come back as String arrays, which would otherwise print as
				// object references.
				value = Arrays.toString((String[]) value);
			}
			System.out.println(ent.getKey() + " = " + value);
		}
		System.out.println("all keys parsed: " + ParseUtilLife.gKASz(keys, parsed, false));
	}
}
