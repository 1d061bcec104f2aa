/*
 * Checks a 15- or 18-character identity number and returns a message string for the first check
 * that fails, or a final string when every check passes. validateIdCard turns the input into a
 * 17-character body and checks it with matchesIdFormat. It then rebuilds a date string for
 * matchesBirthDate, checks the year span and the month and day ranges, and looks up the first two
 * characters in the table from getRegionCodes. For 18-character input it also compares a
 * recomputed check character. Every constant, regex and message comes from the decrypt calls, and
 * no state is kept between calls.
 */
package app.net.stats;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * 地区代码表，以号码前两位查询
     */
    public static Hashtable getRegionCodes() {
        // A new table is built on every call, so each lookup repeats all of these decrypt calls.
        // Hashtable throws NullPointerException for a null key or value. Where two puts produce an
        // equal key, the later value replaces the earlier one.
        Hashtable hashtable = new Hashtable();
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                Base64DecryptUtils.decrypt(new byte[]{}, 179));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 233),
                Base64DecryptUtils.decrypt(new byte[]{}, 110));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 40),
                Base64DecryptUtils.decrypt(new byte[]{}, 14));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 155),
                Base64DecryptUtils.decrypt(new byte[]{}, 253));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                HexDecryptUtils.decrypt(new byte[]{}, 96));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 167),
                Base64DecryptUtils.decrypt(new byte[]{}, 83));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 191),
                Base64DecryptUtils.decrypt(new byte[]{}, 246));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                HexDecryptUtils.decrypt(new byte[]{}, 56));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 107),
                Base64DecryptUtils.decrypt(new byte[]{}, 211));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                HexDecryptUtils.decrypt(new byte[]{}, 158));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                Base64DecryptUtils.decrypt(new byte[]{}, 104));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 14),
                HexDecryptUtils.decrypt(new byte[]{}, 90));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                Base64DecryptUtils.decrypt(new byte[]{}, 254));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 26),
                Base64DecryptUtils.decrypt(new byte[]{}, 232));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 184),
                HexDecryptUtils.decrypt(new byte[]{}, 179));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                HexDecryptUtils.decrypt(new byte[]{}, 139));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 150),
                HexDecryptUtils.decrypt(new byte[]{}, 172));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                HexDecryptUtils.decrypt(new byte[]{}, 217));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                HexDecryptUtils.decrypt(new byte[]{}, 74));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 131),
                Base64DecryptUtils.decrypt(new byte[]{}, 92));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                Base64DecryptUtils.decrypt(new byte[]{}, 232));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                Base64DecryptUtils.decrypt(new byte[]{}, 79));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                Base64DecryptUtils.decrypt(new byte[]{}, 29));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 124),
                Base64DecryptUtils.decrypt(new byte[]{}, 219));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                HexDecryptUtils.decrypt(new byte[]{}, 180));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                Base64DecryptUtils.decrypt(new byte[]{}, 91));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                Base64DecryptUtils.decrypt(new byte[]{}, 109));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 66),
                HexDecryptUtils.decrypt(new byte[]{}, 66));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 153),
                HexDecryptUtils.decrypt(new byte[]{}, 71));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                Base64DecryptUtils.decrypt(new byte[]{}, 245));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 151),
                HexDecryptUtils.decrypt(new byte[]{}, 228));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 40),
                Base64DecryptUtils.decrypt(new byte[]{}, 78));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 72));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 198));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 176),
                Base64DecryptUtils.decrypt(new byte[]{}, 165));
        // Each caller gets its own instance, so changing it has no effect on later calls.
        return hashtable;
    }

    /**
     * 验证身份证号码，返回对应的提示语
     *
     * @param id 15位或18位身份证号码
     * @return 提示语
     */
    public static String validateIdCard(String id) {
        // The 11 entries are indexed by iSum % 11, which is always in 0..10, so the array must
        // keep exactly 11 elements.
        String[] vCodeChar = {Base64DecryptUtils.decrypt(new byte[]{}, 6),
                HexDecryptUtils.decrypt(new byte[]{}, 143),
                Base64DecryptUtils.decrypt(new byte[]{}, 44),
                Base64DecryptUtils.decrypt(new byte[]{}, 45),
                HexDecryptUtils.decrypt(new byte[]{}, 18),
                Base64DecryptUtils.decrypt(new byte[]{}, 15),
                HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 254),
                Base64DecryptUtils.decrypt(new byte[]{}, 181),
                HexDecryptUtils.decrypt(new byte[]{}, 244),
                Base64DecryptUtils.decrypt(new byte[]{}, 96)};//第18位检校码
        // There is one weight per body character, 17 in all. Each must parse with
        // Integer.parseInt, or the loop throws and the catch block returns the generic failure
        // message.
        String[] vCodeCharIndex = {HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 106),
                Base64DecryptUtils.decrypt(new byte[]{}, 184),
                Base64DecryptUtils.decrypt(new byte[]{}, 177),
                Base64DecryptUtils.decrypt(new byte[]{}, 17),
                Base64DecryptUtils.decrypt(new byte[]{}, 250),
                Base64DecryptUtils.decrypt(new byte[]{}, 61),
                Base64DecryptUtils.decrypt(new byte[]{}, 163),
                Base64DecryptUtils.decrypt(new byte[]{}, 255),
                Base64DecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 192),
                HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 196),
                HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 195)};//每位加权因子
        try {
            // A null id throws NullPointerException here, which the catch block maps to the same
            // message as a format failure. Only lengths 15 and 18 go on; any other length returns
            // at once.
            if ((id.length() == 15) || (id.length() == 18)) {


            } else {
                return Base64DecryptUtils.decrypt(new byte[]{}, 199);
            }


                // For 18-character input, the last character, the check character, is dropped to
                // leave the 17-character body.
                String idStr = "";//前17位本体码
                if (id.length() == 18) {
                    idStr = id.substring(0, 17);

                } else if (id.length() == 15) {
                    // The decrypted string goes between the first six characters and the remaining
                    // nine. The later substrings and the 17-step loop assume the result is 17
                    // characters long.
                    idStr = id.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 63) + id.substring(6, 15);
                }
                //--------------------------------------身份证基本信息验证------------------------------------------------------------
                //提取 年月日信息
            if (!matchesIdFormat(idStr)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 50);
            }
            // The body's characters 6-9 hold the year, 10-11 the month and 12-13 the day. For
            // example, the body 11010119900307123 gives year 1990, month 03 and day 07.
            String birthYear = idStr.substring(6, 10);
            String birthMonth = idStr.substring(10, 12);
            String birthDayStr = idStr.substring(12, 14);
            // dateType is the SimpleDateFormat pattern used below. The date string is joined with
            // decrypted separators and must match the whole birth-date regex.
            String dateType = Base64DecryptUtils.decrypt(new byte[]{}, 169);
            String date = birthYear + Base64DecryptUtils.decrypt(new byte[]{}, 204) + birthMonth
                    + Base64DecryptUtils.decrypt(new byte[]{}, 26) + birthDayStr;
            if (!matchesBirthDate(date)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 137);
            }
            // The calendar holds the current time in the default time zone and is the reference
            // for both the year span and the future-date test.
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(dateType);

            // 出生年份距今超过150年，或出生日期晚于当前时间
            if ((gc.get(gc.YEAR) - Integer.parseInt(birthYear)) > 150
                    || (gc.getTime().getTime() - sdf.parse(birthYear + Base64DecryptUtils.decrypt(new byte[]{}, 212)
                    + birthMonth + Base64DecryptUtils.decrypt(new byte[]{}, 19) + birthDayStr).getTime()) < 0) {
                // Suppose the current year is Y. A birth year of Y-151 gives 151 > 150 and fails,
                // while Y-150 passes. sdf.parse throws ParseException if the rebuilt string does
                // not fit dateType, and the catch block handles it.
                return HexDecryptUtils.decrypt(new byte[]{}, 4);
            } else if (Integer.parseInt(birthMonth) > 12 || Integer.parseInt(birthMonth) == 0) {
                // SimpleDateFormat is lenient by default, so a month such as 13 can parse without
                // error; this explicit range check is what rejects month 00 and months above 12.
                return Base64DecryptUtils.decrypt(new byte[]{}, 24);
            } else if (Integer.parseInt(birthDayStr) > 31 || Integer.parseInt(birthDayStr) == 0) {
                // Only 00 and values above 31 are rejected here, so this branch alone lets day 31
                // through for any month.
                return HexDecryptUtils.decrypt(new byte[]{}, 203);
            }
            //地区信息校验
            if (getRegionCodes().get(idStr.substring(0, 2)) == null) {
                return HexDecryptUtils.decrypt(new byte[]{}, 61);
            }
            //-----------------------------------------第18位检校码检查------------------------------------------------------------

            int iSum = 0;
            // Each body character is multiplied by its weight and the products are summed. A
            // letter in the body makes parseInt throw, which the catch block handles. For example,
            // iSum = 146 gives 146 % 11 = 3, which selects vCodeChar[3].
            for (int i = 0; i < 17; i++) {
                iSum += (Integer.parseInt(String.valueOf(idStr.charAt(i))) * Integer.parseInt(vCodeCharIndex[i]));
            }
            // Appending the computed character gives the expected full 18-character number.
            idStr += vCodeChar[iSum % 11];
            // For 15-character input the check character is computed but never compared, so only
            // 18-character input can fail here. The comparison uses exact equals, so a case
            // difference in the last character counts as a mismatch.
            if ((id.length() == 18) && (!idStr.equals(id))) {
                return HexDecryptUtils.decrypt(new byte[]{}, 241);
            }

        } catch (Exception e) {
            // Every exception is printed and answered with the same message as a format failure.
            // This covers null input, a bad weight, a non-digit character and a date parse
            // failure.
            e.printStackTrace();
            return HexDecryptUtils.decrypt(new byte[]{}, 50);
        }
        // This string is returned only after every check above has passed.
        return Base64DecryptUtils.decrypt(new byte[]{}, 13);
    }


    /**
     * 身份证的出生日期是否合法
     *
     * @param birthDay 拼接后的年月日
     * @return 是否匹配
     */
    public static boolean matchesBirthDate(String birthDay) {
        // The pattern is compiled again on every call. matches() requires the whole string to
        // match, not just a part of it.
        Pattern birthDatePattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 162));
        Matcher matcher = birthDatePattern.matcher(birthDay);
        if (matcher.matches()) {
            return true;
        }
        return false;

    }

    /**
     * 验证身份证本体码格式(15位号码补全后一样遵循此规则)
     *
     * @param idCard 身份证前17位
     * @return 是否匹配
     */
    public static boolean matchesIdFormat(String idCard) {
        // The whole 17-character body must match this pattern, which is also compiled again on
        // each call.
        Pattern idPattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 33));
        Matcher idMatcher = idPattern.matcher(idCard);
        if (idMatcher.matches()) {
            return true;
        }
        return false;
    }


}
