/*
 * Runs the checks in a fixed order and returns the code of the first one that fails, so a later
 * error is reported only when all earlier checks pass.
 */
package com.ixraro.mgp.sdk.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号校验：格式、地区码、出生日期、校验码（ISO 7064 MOD 11-2）
 */
public class IdCardUtil {

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private final String id;

    public IdCardUtil(String id) {
        // Null becomes an empty string, which fails the format check with 1; uppercasing lets a
        // trailing lowercase x pass.
        this.id = id == null ? "" : id.toUpperCase();
    }

    /**
     * @return 0 正确；1 格式错误；2 地区码错误；3 出生日期错误；4 校验码错误
     */
    public int isCorrect() {
        if (!id.matches("\\d{17}[\\dX]")) {
            return 1;
        }
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return 2;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            // Non-lenient parsing rejects a month 13 or a 30th of February. A birth date later
            // than now, or a year before 1900, also gives 3.
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return 3;
            }
        } catch (ParseException e) {
            return 3;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by WEIGHTS[i] and the products are summed; sum
        // % 11 indexes CHECK_CODES, so a remainder of 2 requires a final X.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17) ? 0 : 4;
    }
}
