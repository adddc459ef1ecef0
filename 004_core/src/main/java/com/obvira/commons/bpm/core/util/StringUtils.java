/*
 * Extends the commons-lang3 string helpers with placeholder substitution and first-letter
 * lowercasing. The two-argument replace delegates to the four-argument form, which turns each map
 * value into text with objectToString before substituting it.
 */
package com.obvira.commons.bpm.core.util;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 字符串处理工具类
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * 表达式中的变量替换
     *
     * @param content          含有待替换的内容
     * @param replaceParamMap  变量（key）与值（value）的映射
     * @return 替换后的值
     */
    public static String replace(String content, Map<String, Object> replaceParamMap) {
        // Uses the ${key} marker style, so "Hi ${name}" with name mapped to "Ann" becomes "Hi
        // Ann".
        return replace(content, "${", "}", replaceParamMap);
    }

    /**
     *
     * 将content中的变量按照给定的参数进行替换
     *
     * @param content            含有待替换的内容
     * @param open               替换号开头  如：${
     * @param close              替换号结尾  如：}
     * @param replaceParamMap    变量（key）与值（value）的映射
     * @return 替换后的内容
     */
    public static String replace(String content, String open, String close, Map<String, Object> replaceParamMap) {
        if(content == null || "".equals(content)) {
            return content;
        }
        // If either marker is absent from the content, no placeholder can match, so the input is
        // returned as is without touching the map.
        if(open != null && content.indexOf(open) == -1){
            return content;
        }
        if(close != null && content.indexOf(close) == -1){
            return content;
        }
        String result = content;
        Set<String> keySet = replaceParamMap.keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
            String key = iterator.next();
            // Builds open+key+close for each map entry and replaces every occurrence of it; keys
            // with no marker in the text leave it unchanged.
            result = result.replace(String.format("%s%s%s", open, key, close), objectToString(replaceParamMap.get(key)));
        }
        return result;
    }

    /**
     * 对象转字符串
     * @param object  待转换的对象
     * @return 对象转换的字符串
     */
    public static String objectToString(Object object) {
        // A null value becomes an empty string, so its placeholder is removed rather than replaced
        // with the word null.
        if(object == null){
            return "";
        } else if(object instanceof Date){
            // Dates use the year-month-day ISO pattern, so any time of day is dropped.
            return DateFormatUtils.format((Date)object, DateFormatUtils.ISO_8601_EXTENDED_DATE_FORMAT.getPattern());
        } else {
            return String.valueOf(object);
        }
    }


    /**
     * <p>首字母变小写</p>
     *
     *
     * @param input 输入.
     * @return 字符串String.
     */
    public static String firstCharToLowerCase(String input) {
        if (input == null || "".equals(input)) {
            return input;
        }
        char[] charArray = input.toCharArray();
        // 大写字母ASCII码范围是65~90 小写字母ASCII码范围是97～122
        // 大小字母ASICC码相差32
        if (charArray[0] >= 'A' && charArray[0] <= 'Z') {
            // Only ASCII A to Z change, so "UserName" becomes "userName" while a first character
            // outside that range is left as it is.
            charArray[0] += 32;
        }
        return new String(charArray);
    }
}
