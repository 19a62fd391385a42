/*
 * Sorts lists by an uppercase, toneless pinyin key: sortByPinyin converts each item's name with
 * toPinyin and compares the keys as plain strings, and sortList applies this to friend entries by
 * nickname.
 */
package com.eltalia.Utils;

import com.eltalia.bean.DataNameBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按名字的拼音（大写）排序，供按首字母分组显示的列表使用
 */
public class ChineseSortUtil {

    /**
     * 从列表元素里取出参与排序的名字
     */
    public interface NameGetter<T> {
        String getName(T item);
    }

    /**
     * 好友列表按昵称排序
     */
    public static void sortList(List<DataNameBean.NameBeanList> list) {
        sortByPinyin(list, new NameGetter<DataNameBean.NameBeanList>() {
            @Override
            public String getName(DataNameBean.NameBeanList item) {
                return item.getNickName();
            }
        });
    }

    public static <T> void sortByPinyin(List<T> list, final NameGetter<T> getter) {
        // A null list is ignored; Collections.sort is stable and reorders the list in place.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // The key is rebuilt for both items on every comparison; a null name becomes an
                // empty key, which sorts before any non-empty one.
                return toPinyin(getter.getName(o1)).compareTo(toPinyin(getter.getName(o2)));
            }
        });
    }

    /**
     * 汉字转成大写拼音（不带声调），其它字符转大写后原样保留
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // Gives null for characters that are not Chinese and several readings for
                // characters with more than one; only the first reading is used.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Other characters are kept in upper case, so "abc" becomes "ABC" and is ordered
                // by its letters among the pinyin keys.
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
