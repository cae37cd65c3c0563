/*
 * Divides or multiplies two decimal strings with BigDecimal and returns the result as a double,
 * long or string. Each method parses both strings anew and keeps no state; a zero divisor makes
 * the divide calls throw ArithmeticException.
 */
package com.dalmenex.network;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalMath {

    public static double divideHalfUp(String dividend,String divisor){
        BigDecimal price = new BigDecimal(dividend);

        BigDecimal numberFactor = new BigDecimal(divisor);

        // Keeps two places and rounds halves away from zero: "10" / "3" gives 3.33 and "2" / "3"
        // gives 0.67.
        return price.divide(numberFactor, 2, RoundingMode.HALF_UP).doubleValue();
    }


    public static double divideFloor(String dividend,String divisor){
        BigDecimal price = new BigDecimal(dividend);

        BigDecimal numberFactor = new BigDecimal(divisor);
        // ROUND_FLOOR rounds toward negative infinity, so "2" / "3" gives 0.66 and "-2" / "3"
        // gives -0.67.
        return price.divide(numberFactor, 2, BigDecimal.ROUND_FLOOR).doubleValue();
    }

    public static String divideRoundedString(String dividend, String divisor) {
        BigDecimal price = new BigDecimal(dividend);
        BigDecimal numberFactor = new BigDecimal(divisor);
        // Scale 0 with rounding mode 1 (ROUND_DOWN) cuts toward zero, so "7" / "2" gives "3".
        return price.divide(numberFactor,0,1).toString();
    }

    public static double multiplyToDouble(String item1, String item2) {
        BigDecimal price = new BigDecimal(item1);
        BigDecimal numberFactor = new BigDecimal(item2);
        return price.multiply(numberFactor).doubleValue();
    }
    public static long multiplyToLong(String item1, String item2) {
        BigDecimal price = new BigDecimal(item1);
        BigDecimal numberFactor = new BigDecimal(item2);
        // longValue drops any fraction, so "2.5" times "3" is 7.5 and returns 7.
        return price.multiply(numberFactor).longValue();
    }
}
