/*
 * Exercises ParseUtilLife through its static methods: airport-place splitting, train-seat
 * grouping, makeMap assembly with defaults and trailing key/value pairs, gKASz key checks and
 * sender-number handling. The tests share the static isTest flag, so the one that sets it resets
 * it in a finally block to keep the other tests in normal mode.
 */
package cn.com.xy.sms.sdk.Iservice;

import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.spilt;
import static cn.com.xy.sms.sdk.Iservice.ParseUtilCommon.spilt2;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ParseUtilLifeTest {

	@Test
	public void parseAirPlaceGivesCityPlaceAndTerminal() {
		assertEquals("上海;浦东;T2航站楼;", ParseUtilLife.parseAirPlace("上海浦东机场T2航站楼"));
		assertEquals("上海;虹桥;T2;", ParseUtilLife.parseAirPlace("东方航空(上海虹桥T2)"));
		assertEquals("北京市;首都;T3;", ParseUtilLife.parseAirPlace("北京市首都机场T3"));
		// With no city before the place, the missing city and terminal become the NULL constant,
		// and every separator stays.
		assertEquals("NULL;首都;NULL;", ParseUtilLife.parseAirPlace("首都机场"));
	}

	@Test
	public void parseTrainSeatRegexGroupsSeatsByTrainAndCarriage() {
		Map<String, Object> map = new HashMap<String, Object>();
		ParseUtilLife.parseTrainSeatRegex(map, "G1次5车12号,13号", "seat");
		assertEquals("{G1次={5车=12号,13号}}", map.get("seat").toString());
		assertEquals(Arrays.asList("G1次"), map.get("seat_LIST"));

		ParseUtilLife.parseTrainSeatRegex(map, "K2次3车4号G1次5车12号K2次3车5号", "seat");
		// The map is reused and seat is replaced. K2次 is listed first because it appears first,
		// and its two carriage-3 seats merge into 4号,5号 even though G1次 comes between them.
		assertEquals("{K2次={3车=4号,5号}, G1次={5车=12号}}", map.get("seat").toString());
		assertEquals(Arrays.asList("K2次", "G1次"), map.get("seat_LIST"));
	}

	@Test
	public void parseTrainSeatRegexInTestModeJoinsTrainsWithSpilt() {
		Map<String, Object> map = new HashMap<String, Object>();
		ParseUtilLife.isTest = true;
		try {
			ParseUtilLife.parseTrainSeatRegex(map, "G1次5车12号K2次3车4号", "seat");
		} finally {
			ParseUtilLife.isTest = false;
		}
		assertEquals("G1次" + spilt2 + "5车" + spilt2 + "12号" + spilt + "K2次" + spilt2 + "3车" + spilt2 + "4号",
				map.get("seat"));
	}

	@Test
	public void makeMapAssemblesTheResult() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", "5");
		map.put("*name", "张三");
		map.put("empty", "");
		map.put("missing", "NULL");
		map.put("from", "东方航空(上海虹桥T2)" + spilt + "上海浦东机场T2航站楼");
		map.put("seat", "G1次5车12号,13号");
		map.put("fee", "7" + spilt + "8");
		map.put("tax", "9");
		Map<String, String> types = new HashMap<String, String>();
		types.put("from", "airplane");
		types.put("seat", "train_seat");
		types.put("absentSeat", "train_seat");
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("append_price", "元");
		defaults.put("append_fee", "元");
		defaults.put("append_tax", "元;元");

		// Trailing arguments are key/value pairs: to is added, price 6 replaces the parsed 5
		// before the 元 suffix, and skipped with an empty value is dropped.
		Map<String, Object> result = ParseUtilLife.makeMap(null, map, "1", "title", "m", "", "9", types, defaults,
				"to", "北京", "price", "6", "skipped", "");
		assertEquals("1", result.get("title_num"));
		assertEquals("title", result.get("title_name"));
		assertEquals("m", result.get("mactchs_id"));
		assertEquals("张三", result.get("name"));
		assertEquals("9", result.get("power"));
		// Empty strings and the NULL marker are not copied into the result.
		assertFalse(result.containsKey("empty") || result.containsKey("missing") || result.containsKey("skipped"));
		assertEquals("北京", result.get("to"));
		assertEquals("6元", result.get("price"));
		// Only the first spilt part of fee gets the suffix, giving 7元&&8. The two-part suffix 元;元
		// on tax still yields 9元.
		assertEquals("7元" + spilt + "8", result.get("fee"));
		assertEquals("9元", result.get("tax"));
		// Each spilt part of an airplane value is parsed on its own into one array slot.
		assertArrayEquals(new String[] { "上海;虹桥;T2;", "上海;浦东;T2航站楼;" }, (String[]) result.get("from"));
		assertEquals("{G1次={5车=12号,13号}}", result.get("seat").toString());

		// A single trailing argument, with no value to pair it, makes makeMap return null.
		assertNull(ParseUtilLife.makeMap(null, map, "1", "t", "m", "", null, null, null, "to"));
	}

	@Test
	public void makeMapFillsNullPartsWithDefaults() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "NULL" + spilt + "B");
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("name", "X" + spilt + "Y");
		defaults.put("absent", "Z");
		Map<String, Object> result = ParseUtilLife.makeMap(null, map, "1", "t", "m", "", null, null, defaults);
		// Defaults fill NULL parts one by one, so NULL&&B with X&&Y gives X&&B. A key missing from
		// the map takes its default whole.
		assertEquals("X" + spilt + "B", result.get("name"));
		assertEquals("Z", result.get("absent"));

		defaults.put("name", "X");
		try {
			// A one-part default against a two-part value makes makeMap throw.
			ParseUtilLife.makeMap(null, map, "1", "t", "m", "", null, null, defaults);
			fail("unequal part counts must throw");
		} catch (Exception expected) {
		}
	}

	@Test
	public void gKASzCountsKeysAsParseMessageNamesThem() {
		String[] keys = { "*name", "name", "pick@x@target", "g#1#pick@y@other" };
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("name", "张三");
		result.put("target", "[pick@x]");
		result.put("g#1#other", "[g#1#pick@y]");
		// The pick@ keys pass when their target holds the bracketed pick part, with any group
		// prefix kept in both key and value. A true result also stores is_return.
		assertTrue(ParseUtilLife.gKASz(keys, result, true));
		assertEquals("true", result.get("is_return"));

		result.remove("is_return");
		result.remove("target");
		// Without target, gKASz returns false and leaves is_return unset.
		assertFalse(ParseUtilLife.gKASz(keys, result, true));
		assertFalse(result.containsKey("is_return"));
	}

	@Test
	public void senderNumberConditions() {
		// parseFuncMessage returns null for an empty number, for null content, and here even with
		// both present, before any st or end call.
		assertNull(ParseUtilLife.parseFuncMessage("", "内容", null, false, null));
		assertNull(ParseUtilLife.parseFuncMessage("13800000000", null, null, false, null));
		assertNull(ParseUtilLife.parseFuncMessage("13800000000", "内容", null, false, null));

		ParseUtilLife.st("13800000000", 1, "138", 8, 0, null);
		ParseUtilLife.st("13800000000", 2, "138", 9, 0, null);
		ParseUtilLife.end("12345678", 3, "678", 0, 5, null);
		ParseUtilLife.end("12345678", 4, "678", 0, 4, null);
		ParseUtilLife.st("13800000000", 5, "", 0, 0, "sj");
		ParseUtilLife.st("12800000000", 6, "", 0, 0, "sj");
		ParseUtilLife.st("+8613800000000", 7, "+86", 0, 0, "sj");
		assertTrue(ParseUtilLife.pn(1));
		assertFalse(ParseUtilLife.pn(2));
		assertTrue(ParseUtilLife.pn(3));
		assertFalse(ParseUtilLife.pn(4));
		assertTrue(ParseUtilLife.pn(5));
		assertFalse(ParseUtilLife.pn(6));
		assertTrue(ParseUtilLife.pn(7));

		ParseUtilLife.parseFuncMessage("13800000000", "内容", null, false, null);
		assertFalse(ParseUtilLife.pn(1));

		assertTrue(ParseUtilLife.eq(1, 2, 1));
		assertFalse(ParseUtilLife.eq(1, 2));
		assertFalse(ParseUtilLife.eq(1, new int[0]));
	}
}
