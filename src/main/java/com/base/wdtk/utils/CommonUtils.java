package com.base.wdtk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CommonUtils {

    /**
     * a / b rounded half-up to 10 decimal places, for example 7 / 9 gives 0.7777777778.
     */
    public static double divide(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile.matches("^1\\d{10}$");
    }

    /**
     * Joins the option values in list order with no separator, the format problem.right_answer
     * uses: ["A", "C"] gives "AC".
     */
    public static String ListFromatString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String value : list) {
            builder.append(value);
        }
        return builder.toString();
    }
}
