package com.eltalia.ui.shoppingmall;

public class BeanUtil {
	public static final String SUPPLIER = "[\"DEFAULT\"]";
	public static final String SUPPLIER_TEXT = "DEFAULT";

	/**
	 * Repeatedly replaces the last two characters of each occurrence of
	 * {@code catJsonString} with {@link #SUPPLIER} until none is left.
	 */
	public static String entry(String json, String catJsonString) {
		String autoAppend = json;
		// Ends only when a replacement removes the match; if SUPPLIER recreates catJsonString,
		// this never returns.
		while(json.contains(catJsonString)) {
			autoAppend = autoAppend(json, catJsonString);
			json = autoAppend;
		}
		return autoAppend;
	}

	private static String autoAppend(String json, String catJsonString) {
		StringBuffer append = new StringBuffer(json);
		int indexOf = json.indexOf(catJsonString);
		// catJsonString needs at least two characters. With "\"a\":[]", the trailing "[]" becomes
		// ["DEFAULT"].
		indexOf = indexOf +catJsonString.length() - 2;
		append.replace(indexOf, indexOf + 2, SUPPLIER);
		return append.toString();
	}
}
