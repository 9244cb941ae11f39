/*
 * String helpers for key-suffix typing, null-or-empty tests, case-aware comparison and splitting
 * conditions on their operators.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class StringUtil {

	/**
	 * One builder shared by every caller; getBuilder hands it out without clearing it.
	 */
	static StringBuilder builder = new StringBuilder();

	private static final Pattern numberPattern = Pattern.compile("[0-9]*");

	/**
	 * 获取类型后缀值
	 *
	 * @return 1=int，2=long，3=double，4=bool，5=json，6=其他
	 */
	public static int getTypeSuffixCode(String key) {
		// Checks are case-sensitive: "hp_int" gives 1, while "hp_INT" gives 6.
		if (key.endsWith("_int")) {
			return 1;
		}
		if (key.endsWith("_long")) {
			return 2;
		}
		if (key.endsWith("_double")) {
			return 3;
		}
		if (key.endsWith("_bool")) {
			return 4;
		}
		if (key.endsWith("_json")) {
			return 5;
		}
		return 6;
	}

	/**
	 * 忽略大小写比较
	 *
	 * @return boolean
	 */
	public static boolean equalsIgnoreCase(String source, String dest) {
		return equalsWithCase(source, dest, true);
	}

	public static boolean equalsWithCase(String source, String dest, boolean ignoreCase) {
		if (ignoreCase) {
			// source must be non-null; a null dest simply compares unequal.
			return source.equalsIgnoreCase(dest);
		}
		return source.equals(dest);
	}

	public static boolean isNullOrEmpty(String str) {
		return (str == null || str.isEmpty());
	}

	public static boolean isNullOrEmptyOrMarked(String str) {
		if (isNullOrEmpty(str)) {
			return true;
		}
		return str.contains("NullOrEmpty");
	}

	public static boolean isEmptyOrBrackets(String json) {
		return (isNullOrEmpty(json) || json.equals("[]"));
	}

	/**
	 * 分隔条件
	 */
	public static String[] splitCondition(String condition) {
		/**
		 * <=
		 * >=
		 * >
		 * <
		 * ==
		 * &&
		 * ||
		 */
		String regex = "(<=)|(>=)|(>)|(<)|(==)|(&&)|(\\|\\|)";
		// Operators are dropped and only operands remain: "a>=1&&b<2" gives a, 1, b, 2. Listing
		// the two-character operators before > and < makes ">=" match whole rather than leaving
		// "=1".
		return condition.split(regex);
	}

	public static StringBuilder getBuilder() {
		return builder;
	}
}
