/*
 * Checks Chinese resident ID numbers of 15 or 18 characters. It requires digits throughout, with
 * an X allowed only as the last character. It then checks the two-digit region prefix against
 * PROVINCES, a birth year from 1900 to the current year, a month from 1 to 12 and a day from 1 to
 * 31. Only 18-character numbers also get a weighted-sum check character; 15-character ones return
 * after the date checks.
 */
package com.tormedex.ddbike.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardValidator {

    static final Map<Integer, String> PROVINCES = new HashMap<Integer, String>();

    static {
        PROVINCES.put(11, "北京");
        PROVINCES.put(12, "天津");
        PROVINCES.put(13, "河北");
        PROVINCES.put(14, "山西");
        PROVINCES.put(15, "内蒙古");
        PROVINCES.put(21, "辽宁");
        PROVINCES.put(22, "吉林");
        PROVINCES.put(23, "黑龙江");
        PROVINCES.put(31, "上海");
        PROVINCES.put(32, "江苏");
        PROVINCES.put(33, "浙江");
        PROVINCES.put(34, "安徽");
        PROVINCES.put(35, "福建");
        PROVINCES.put(36, "江西");
        PROVINCES.put(37, "山东");
        PROVINCES.put(41, "河南");
        PROVINCES.put(42, "湖北");
        PROVINCES.put(43, "湖南");
        PROVINCES.put(44, "广东");
        PROVINCES.put(45, "广西");
        PROVINCES.put(46, "海南");
        PROVINCES.put(50, "重庆");
        PROVINCES.put(51, "四川");
        PROVINCES.put(52, "贵州");
        PROVINCES.put(53, "云南");
        PROVINCES.put(54, "西藏");
        PROVINCES.put(61, "陕西");
        PROVINCES.put(62, "甘肃");
        PROVINCES.put(63, "青海");
        PROVINCES.put(64, "宁夏");
        PROVINCES.put(65, "新疆");
        PROVINCES.put(71, "台湾");
        PROVINCES.put(81, "香港");
        PROVINCES.put(82, "澳门");
        PROVINCES.put(91, "国外");
    }

    /**
     * Indexed by the weighted sum mod 11 and stored as char codes so they compare directly with
     * the last character.
     */
    static final int[] CHECK_CODES = new int[]{
            '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Weights for the first 17 digits; 15-character input uses only the first 14, and its sum is
     * never checked.
     */
    static final int[] WEIGHTS = new int[]{
            7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2
    };

    public static boolean isValidIdCard(String idCard) {
        if (null == idCard || (15 != idCard.length() && 18 != idCard.length())) {
            return false;
        }

        // Upper-casing lets a lowercase x as the check character pass.
        char[] checkChars = idCard.toUpperCase().toCharArray();
        int checkSum = 0;
        for (int i = 0; i < checkChars.length; i++) {
            // A trailing X ends the loop before the digit test; an X anywhere else fails as a
            // non-digit.
            if ((i == checkChars.length - 1) && (checkChars[i] == 'X')) {
                break;
            }
            if (checkChars[i] < '0' || checkChars[i] > '9') {
                return false;
            }
            // The last character is left out of the sum because it is the check character itself.
            if (i < checkChars.length - 1) {
                checkSum += (checkChars[i] - '0') * WEIGHTS[i];
            }
        }
        // The prefix is all digits after the loop, so parsing cannot throw; for example "11" is
        // present in the map, while "10" is not.
        if (!PROVINCES.containsKey(Integer.valueOf(idCard.substring(0, 2)))) {
            return false;
        }

        // For 15 characters the two-digit year gets "19" in front: "49" gives 1949; 18-character
        // numbers carry a four-digit year at positions 6 to 9.
        int year = Integer.parseInt(idCard.length() == 15 ? "19" + idCard.substring(6, 8) : idCard.substring(6, 10));
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;
        }

        int month = Integer.parseInt(idCard.length() == 15 ? idCard.substring(8, 10) : idCard.substring(10, 12));
        if (month < 1 || month > 12) {
            return false;
        }

        // The day is checked only against 1 to 31, since isValidDate accepts every date; February
        // 31 passes.
        int day = Integer.parseInt(idCard.length() == 15 ? idCard.substring(10, 12) : idCard.substring(12, 14));
        if (day < 1 || day > 31) {
            return false;
        }
        if (!isValidDate(year, month, day)) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }

        int checkResult = checkChars[checkChars.length - 1];
        // Example: a weighted sum of 167 gives 167 % 11 = 2, so the last character must be 'X'.
        return checkResult == CHECK_CODES[checkSum % 11];
    }

    // 不做进一步的日期校验
    static boolean isValidDate(int year, int month, int day) {
        return true;
    }

}
