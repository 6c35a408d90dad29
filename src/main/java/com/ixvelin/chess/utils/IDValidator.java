/*
 * Validates a name made of Chinese characters and an identity card number. isIdCardNumberValid
 * parses the number with Utils, then rejects it at the first failing check of the address, birth
 * or order codes, recording the result on the parsed IDCodeInfo. 15-digit numbers stop there;
 * 18-digit ones must also match a computed check character.
 */
package com.ixvelin.chess.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDValidator {

    // 地址码表
    private Map<String, String> gb2260 = GB2260.getInstance();
    // 姓名校验：汉字及点号
    private static Pattern pattern =
            Pattern.compile("[\\u4e00-\\u9fa5\\.]+");

    

    /**
     * 验证名称
     * @param str
     * @return
     */
    public static boolean isNameValid(String str){
        Matcher matcher = pattern.matcher(str);
        // matches requires the whole string to fit, so empty input or any Latin letter or space
        // gives false.
        return matcher.matches();
    }

    /**
     * 验证身份证号码
     *
     * @param id
     * @return
     */
    public static boolean isIdCardNumberValid(String id) {
        // 获得基础信息
        IDCodeInfo code = Utils.checkArg(id);
        // A null result from checkArg means the input was rejected before parsing.
        if (code == null) {
            return false;
        }

        // 解析身份证号码
        Utils.parseCode(code);

        // 检查地址码是否正确
        if (!Utils.checkAddr(code.getAddrCode())) {
            code.setValid(false);
            return false;
        }

        // 检查生日是否正确
        if (!Utils.checkBirth(code.getBirthCode())) {
            code.setValid(false);
            return false;
        }

        // 检查顺序码是否正确
        if (!Utils.checkOrder(code.getOrder())) {
            code.setValid(false);
            return false;
        }

        // 15位号码没有校验位
        if (code.getType() == 15) {
            // 只是格式正确而已
            code.setValid(true);
            return true;
        }

        // 计算身份证号末尾的校验位
        // 生成权重数组
        int posWeight[] = new int[17];
        // This fills posWeight[0] with weight(18) down to posWeight[16] with weight(2), giving
        // each body digit the weight of its position counted from the right end of an 18-character
        // number.
        for (int idx = 18; idx > 1; idx--) {
            int wei = Utils.weight(idx);
            posWeight[18 - idx] = wei;
        }

        int bodySum = 0;
        // 去校验码
        String bodyStr = code.getBody();
        String[] bodyArr = bodyStr.split("");
        for (int idx = 0; idx < bodyArr.length; idx++) {
            bodySum += Integer.valueOf(bodyArr[idx], 10) * posWeight[idx];
        }

        // sum % 11 lies in 0..10, so tempCheckBit is 2..12: 10 becomes X, 11 becomes 0 and 12
        // becomes 1; for example, sum % 11 = 5 gives 7.
        int tempCheckBit = (12 - bodySum % 11);
        String checkBit = String.valueOf(tempCheckBit);
        if (tempCheckBit == 10) {
            checkBit = "X";
        } else if (tempCheckBit > 10) {
            // 对校验位进行修正
            checkBit = String.valueOf((tempCheckBit % 11));
        }

        // The check is compared as text with the stored check character.
        if (!checkBit.equals(code.getCheckBit())) {
            code.setValid(false);
            return false;
        }
        code.setValid(true);
        return true;
    }
}
