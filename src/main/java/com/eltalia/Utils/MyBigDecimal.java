/*
 * Does arithmetic on doubles by converting each one through its string form to BigDecimal,
 * operating exactly, and converting the result back to double.
 */
package com.eltalia.Utils;

import java.math.BigDecimal;

/**
 * 金额的精确加减乘除（double 直接运算会有误差）
 */
public class MyBigDecimal {

    public static double add(double v1, double v2) {
        // Going through Double.toString avoids binary noise: 0.1 + 0.2 gives 0.3 here, not
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 除法，结果保留 scale 位小数（四舍五入）
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Rounds half up at scale places; for example, 1 / 3 at scale 2 gives 0.33. A zero divisor
        // throws ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 折扣换算：money 打 discount 折（如 8.5 折）后的金额，保留两位小数
     */
    public static double DiscountConversion(double money, double discount) {
        // The discount is in tenths: 100 at 8.5 gives 850 / 10 = 85.0.
        return div(mul(money, discount), 10, 2);
    }
}
