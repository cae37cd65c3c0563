/*
 * Computes commission amounts from a price, a percentage and rate settings read from
 * PreferenceStore, and formats numbers as compact, fixed-decimal or grouped money strings. The
 * commission methods first take off a stored service-fee share and then apply a role-dependent
 * rate; each stored setting is a string parsed on every call. The compact formatters pass their
 * values through formatTwoDecimals, which floors to two places. The other helpers build
 * DecimalFormat patterns or use BigDecimal. All methods are static, and the class keeps no state
 * of its own.
 */
package com.dalmenex.network;

import com.dalmenex.mvp.bean.UserBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
    /**
     * 计算佣金
     */
    public static double calcCommission(double price, double commis, int sourceType) {
        // Logged-out users, and a login whose profile has not arrived yet, count as rule 0, so
        // they take the non-operator rates below.
        // PreferenceStore.init must have run, or getInstance throws.
        UserBean user = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getUser() : null;
        int user_rule = user != null ? user.getUser_rule() : 0;
        //平台 盈利金额
        double finalCommission = price * (commis/100);
        //淘宝联盟 服务费
        finalCommission = finalCommission - Double.parseDouble(PreferenceStore.getInstance().getString(Constants.tbkServiceFee,"0.0")) * finalCommission;
        // Amounts under one cent return 0 before any rate is read, so no role rate can raise them.
        if (finalCommission < 0.01){
            return 0;
        }
        // A sourceType of 0 selects the personal rate, and any other value selects the share rate.
        int sourcePerson = 0;
        // Only rule 1 gets the operator rates. Every other rule, including the 0 used when there
        // is no user, gets the father rates.
        if (user_rule == 1){
            //user:运营商
            if (sourceType == sourcePerson){
                // With 18 left and an operatorCommissionRate of "0.5", the result is 9.
                finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.operatorCommissionRate, "0.0"));

            }else{
                finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.operatorShareCommissionRate, "0.0"));
            }
        }else{
            //user: 普通用户
            if (sourceType == sourcePerson){
                finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.fatherCommissionRate, "0.0"));

            }else{
                finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.fatherShareCommissionRate, "0.0"));
            }
        }
        // The result is not rounded, so callers format it themselves.
        return finalCommission;
    }

    /**
     * Uses the same fee deduction and one-cent cutoff as calcCommission, but the rule is passed in
     * and both branches use operator rates: rule 0 takes operatorCommissionRate, and any other
     * value takes operatorShareCommissionRate.
     */
    public static double calcBaseCommission(double price, double commis, int user_rule) {
        //平台 盈利金额
        double finalCommission = price * (commis/100);
        //淘宝联盟 服务费
        finalCommission = finalCommission - Double.parseDouble(PreferenceStore.getInstance().getString(Constants.tbkServiceFee,"0.0")) * finalCommission;
        if (finalCommission < 0.01){
            return 0;
        }
        if (user_rule == 0){
            finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.operatorCommissionRate, "0.0"));

        }else{
            finalCommission = finalCommission * Double.parseDouble(PreferenceStore.getInstance().getString(Constants.operatorShareCommissionRate, "0.0"));

        }
        return finalCommission;
    }


    /**
     * 紧凑格式化数据
     * 千万级转为xx千万
     * 万级转为xx万
     * 其余不处理
     */
    public static String formatCompact(long number) {
        String result;
        // Values of 10000000 and above are shown in units of ten million and floored to two
        // places, so 12345678 becomes 1.23千万.
        if (number >= 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000000D);
            // The "0.00" pattern always puts one dot in the text, so index 1 exists and the join
            // rebuilds the same two decimals.
            String[] convertArray = convert.split("\\.");
            result =  convertArray[0] + "." + convertArray[1] + "千万";
        } else if (number >= 10000 && number < 10000000) {
            // 45678 gives 4.5678, which floors to 4.56万.
            String convert = NumberUtils.formatTwoDecimals(number / 10000D);
            String[] convertArray = convert.split("\\.");
            result = convertArray[0] + "." + convertArray[1] + "万";
        } else {
            // Below 10000 the plain integer is returned, and every negative number also lands
            // here.
            result = number + "";
        }
        return result;
    }

    /**
     * 紧凑格式化数据
     * 千万级转为xx千万
     * 万级转为xx万
     * 其余保留两位小数
     */
    public static String formatCompact(double number) {
        String result;
        if (number >= 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000000D);
            String[] convertArray = convert.split("\\.");
            result =  convertArray[0] + "." + convertArray[1] + "千万";
        } else if (number >= 10000 && number < 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000D);
            String[] convertArray = convert.split("\\.");
            result = convertArray[0] + "." + convertArray[1] + "万";
        } else {
            // Unlike the long overload, values under 10000 get two floored decimals, so 99.999
            // becomes 99.99.
            result = NumberUtils.formatTwoDecimals(number);
        }
        return result;
    }

    /**
     * 紧凑格式化数据，固定两位小数
     * <p>
     * 千万级转为xx千万
     * 万级转为xx万
     */
    public static String formatCompactFixed(long number) {
        String result;
        if (number >= 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000000D);
            String[] convertArray = convert.split("\\.");
            result = convertArray[0] + "." + convertArray[1] + "千万";
        } else if (number >= 10000 && number < 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000D);
            String[] convertArray = convert.split("\\.");
            result = convertArray[0] + "." + convertArray[1] + "万";
        } else {
            // The long is widened to double, so 42 becomes "42.00".
            result = "" + NumberUtils.formatTwoDecimals(number);
        }
        return result;
    }

    /**
     * 紧凑格式化数据，固定两位小数
     * <p>
     * 千万级转为xx千万
     * 万级转为xx万
     */
    public static String formatCompactFixed(double number) {
        String result;
        if (number >= 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000000D);
            String[] convertArray = convert.split("\\.");
            result =  convertArray[0] + "." + convertArray[1] + "千万";
        } else if (number >= 10000 && number < 10000000) {
            String convert = NumberUtils.formatTwoDecimals(number / 10000D);
            String[] convertArray = convert.split("\\.");
            result = convertArray[0] + "." + convertArray[1] + "万";
        } else {
            result = NumberUtils.formatTwoDecimals(number);
        }
        return result;
    }

    /**
     * 格式化数字为两位小数使用FLOOR模式，会自动补零
     *
     * @param number
     * @return
     */
    public static String formatTwoDecimals(double number) {
        // Locale.ROOT fixes the decimal separator as a dot on every device, which the split("\\.")
        // callers depend on.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        String result = decimalFormat.format(number);
        return result;
    }

    /**
     * 保留n位小数，整数时直接返回整数
     *
     * @param n  小数点位数
     * @param in 输入
     */
    public static String formatPlaces(String in, int n) {
        // The whole-number test uses a float parse, so "3.0" returns "3". Text that is not a
        // number throws here, before parseDoubleSafe is reached.
        float num = Float.parseFloat(in);
        int numI = (int) num;
        if (num == numI) {
            return numI + "";
        } else {
            // Builds a pattern with n zero places: n = 2 gives "#0.00", so "3.14159" formats as
            // 3.14. It uses DecimalFormat's default HALF_EVEN rounding and the separator of the
            // default locale.
            String out = "#0";
            if (n > 0) out += ".";
            for (int i = 0; i < n; i++) {
                out += "0";
            }
            DecimalFormat decimalFormat = new DecimalFormat(out);
            String temp = decimalFormat.format(parseDoubleSafe(in));
            return temp;
        }
    }

    /**
     * Builds the pattern the same way as formatPlaces but has no whole-number shortcut: 2.5 with
     * places 0 gives "2" under HALF_EVEN.
     */
    public static String formatWithDecimals(double v, int places) {
        String out = "#0";
        if (places > 0) out += ".";
        for (int i = 0; i < places; i++) {
            out += "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(out);
        return decimalFormat.format(v);
    }

    // 去掉末尾的0，再去掉末尾的小数点
    public static String trimTrailingZeros(String in) {
        // Trims only while a dot is present, so "100" stays as it is, while "1.500" becomes "1.5"
        // and "2.00" becomes "2.".
        while (in.contains(".") && in.lastIndexOf("0") == in.length() - 1) {
            in = in.substring(0, in.length() - 1);
        }
        // Drops a dot left at the end, so "2." becomes "2".
        if (in.indexOf(".") == in.length() - 1) return in.substring(0, in.length() - 1);
        return in;
    }

    /**
     * Text that is not a number yields 0 instead of an exception, so callers can't tell "0" apart
     * from bad input.
     */
    public static Double parseDoubleSafe(String s) {
        Double num = 0D;
        try {
            num = Double.parseDouble(s);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    /**
     * 格式化显示金额
     *
     * @param num 数值
     * @return String 金额
     */
    public static String formatMoney(Object num, boolean bol) {
        String money = "";
        try {
            // With bol true, thousands are grouped and two places kept, so 1234.5 gives
            // "1,234.50". With bol false, decimals are dropped, so 1234.5 gives "1,234" under
            // HALF_EVEN.
            DecimalFormat df = bol ? new DecimalFormat(",###,##0.00") : new DecimalFormat("#,###,###");
            if (num instanceof Double) {
                money = df.format(num);
            } else {
                money = df.format(Double.parseDouble(num.toString()));//把传过来的数据 强转成double类型的数字
            }
        } catch (Exception e) {
            // Any failure, such as a null or non-numeric num, leaves the result as the empty
            // string.
            e.printStackTrace();
        }
        return money;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @param scale 保留的小数位，应该大于等于0，不然会发生异常
     * @return 两个参数的和
     */
    public static String addPrecise(String v1, String v2, int scale) {
        // 如果保留的小数位小于0，那么发生异常
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal bv1, bv2;
        bv1 = new BigDecimal(v1);
        bv2 = new BigDecimal(v2);
        BigDecimal result = bv1.add(bv2);
        // The sum is exact in BigDecimal before rounding, so "1.005" plus "0" at scale 2 gives
        // "1.01".
        BigDecimal temp = result.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return temp.toString();
    }

    public static boolean isWhole(double v) {
        // A fraction below 1e-10 counts as whole, so 3.00000000001 is whole; a value just under an
        // integer, such as 2.9999999999, is not.
        return v - Math.floor(v) < 1.0E-10D;
    }

    /**
     * 格式化数字，保留两位小数，整数时去掉小数部分
     * @param number
     * @return
     */
    public static String formatNumber(double number) {
        // Floors to two places first and then drops the fraction when the result is whole: 3.999
        // gives "3.99", 5.001 gives "5" and 2.5 gives "2.5". Large non-whole values take Double's
        // exponent form, as in "1.23456785E7".
        double parsedNumber = Double.parseDouble(formatTwoDecimals(number));
        if (isWhole(parsedNumber)) {
            return (long) parsedNumber + "";
        } else {
            return parsedNumber + "";
        }
    }

}
