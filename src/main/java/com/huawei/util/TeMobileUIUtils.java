/*
 * Static helpers for text input and login handling. They check that a number typed in a text view
 * lies within a range, and map login error strings to ResponseErrorCodeHandler codes. They also
 * install an input filter on an EditText, map change-password error codes to string resource ids,
 * and apply three separate sets of new-password rules. Each password check reads the logged-in
 * account from ConfigApp to compare it with the new password. The methods share no state and need
 * no call order.
 */
package com.huawei.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigApp;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TeMobileUIUtils {

    private TeMobileUIUtils() {
        super();

    }

    /**
     * Expects a view whose text is Editable, such as an EditText, because the cast throws
     * otherwise. The result is true only for text that Integer.parseInt accepts and that falls
     * within both bounds, inclusive. For example, with min 1 and max 10, "10" gives true, "11"
     * gives false, "" gives false, and "abc" or " 5" give false because parseInt rejects them.
     */
    public static boolean isMatch(TextView textView, int maxValue, int minValue) {
        Editable text = (Editable) textView.getText();
        if ("".equals(text.toString())) {
            return false;
        }

        int value;
        try {
            value = Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return false;
        }

        return value <= maxValue && value >= minValue;
    }


    /**
     * Matches the whole string exactly and case-sensitively, so "time out" does not match "Time
     * out". The argument must not be null, since equals is called on it. "Time out" maps to -1,
     * and any string not listed maps to 0. The last two cases match two single certificate
     * messages joined with no separator, e.g. "certificate overdue" followed directly by "device
     * cer unavailable".
     */
    public static int getErrorCode(String error) {
        if (error.equals("Conect error")) {
            return ResponseErrorCodeHandler.CONNECT_ERROR;
        } else if (error.equals("Network invalid")) {
            return ResponseErrorCodeHandler.NETWORK_INVALID;
        } else if (error.equals("Time out")) {
            return -1;
        } else if (error.equals("has logined on other device")) {
            return ResponseErrorCodeHandler.LOGIN_LOGINED_ON_OTHER_DEVICE;
        } else if (error.equals("register time out")) {
            return ResponseErrorCodeHandler.LOGIN_SERVER_REGISTER_TIMEOUT;
        } else if (error.equals("tcp connect server error")) {
            return ResponseErrorCodeHandler.LOGIN_TCP_CONNECT_SERVER_ERROR;
        } else if (error.equals("Sip TCP connect failed")) {
            return ResponseErrorCodeHandler.LOGIN_SIP_TCP_CONNECT_FAILED;
        } else if (error.equals("Sip TLS connect failed")) {
            return ResponseErrorCodeHandler.LOGIN_SIP_TLS_CONNECT_FAILED;
        } else if (error.equals("AccountNum OverLimit")) {
            return ResponseErrorCodeHandler.LOGIN_ACCOUNTNUM_OVERLIMIT;
        } else if (error.equals("Certificate error")) {
            return ResponseErrorCodeHandler.CERTIFICATE_ERROR;
        } else if (error.equals("please change pass")) {
            return ResponseErrorCodeHandler.LOGIN_CHANGE_PASS;  //需要修改登录密码
        } else if (error.equals("password expired")) {
            return ResponseErrorCodeHandler.LOGIN_PWD_EXPIRED_CHANGE_PASS;  //密码已过期
        } else if (error.equals("locked")) {
            return ResponseErrorCodeHandler.LOGIN_LOCKED;//账号被锁定
        } else if (error.equals("certificate unavailable")) {
            return ResponseErrorCodeHandler.CERTIFICATE_UNAVAILABLE;//证书不可用
        } else if (error.equals("certificate overdue")) {
            return ResponseErrorCodeHandler.CERTIFICATE_OVERDUE;//证书过期
        } else if (error.equals("server busy")) {
            return ResponseErrorCodeHandler.LOGIN_SERVER_BUSY;//服务器繁忙
        } else if (error.equals("account forbidden")) {
            return ResponseErrorCodeHandler.LOGIN_ACCOUNT_FORBIDDEN;//账号被禁用
        } else if (error.equals("account locked")) {
            return ResponseErrorCodeHandler.LOGIN_ACCOUNT_LOCKED;//账号被锁定
        } else if (error.equals("login failed")) {
            return ResponseErrorCodeHandler.LOGIN_FAILED;//登入失败
        } else if (error.equals("account or password error")) {
            return ResponseErrorCodeHandler.LOGIN_ACCOUNT_OR_PSSWORD_ERROR;//密码或者账号错误
        } else if (error.equals("device cer unavailable")) {
            return ResponseErrorCodeHandler.DEVICE_CER_UNAVAILABLE;//设备证书不可用
        } else if (error.equals("device cer overdue")) {
            return ResponseErrorCodeHandler.DEVICE_CER_OVERDUE;//设备证书过期
        } else if (error.equals("both overdue")) {
            return ResponseErrorCodeHandler.BOTH_OVERDUE;//两个证书同时过期
        } else if (error.equals("both unavailable")) {
            return ResponseErrorCodeHandler.BOTH_UNAVAILABLE;//两个证书同时不可用
        } else if (error.equals("certificate unavailabledevice cer overdue")) {
            return ResponseErrorCodeHandler.ROOT_UNAVA_AND_DEVICE_OVER;//证书不可用，设备证书过期
        } else if (error.equals("certificate overduedevice cer unavailable")) {
            return ResponseErrorCodeHandler.ROOT_OVER_AND_DEVICE_UNAVA;//证书过期，设备证书不可用
        } else {
            return 0;
        }
    }

    /**
     * Set text edit filter: blocks emoji and limits the length to 64 characters.
     */
    public static void setEtFilter(EditText editText) {
        if (null == editText) {
            return;
        }

        // Under the InputFilter contract, returning "" drops the inserted text and returning null
        // keeps it unchanged. One matching character anywhere in the inserted chunk therefore
        // rejects the whole chunk, e.g. a pasted sentence containing a single matching symbol is
        // dropped entirely.
        InputFilter emojiFiler = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // The pattern is compiled again on every edit, because the filter runs for each
                // change to the text.
                Pattern pattern = Pattern

                        .compile(
                                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    return "";
                }

                return null;
            }


        };

        InputFilter lengthFilter = new InputFilter.LengthFilter(64);

        // setFilters replaces any filters already on the view. The character filter runs first,
        // and the length filter then cuts what remains to 64 characters in total.
        editText.setFilters(new InputFilter[] {
                emojiFiler, lengthFilter});
    }

    /**
     * 将修改密码的错误码转化为字符串资源Id
     *
     * @param error 错误码
     * @return 字符串资源Id
     */
    public static int parseChangePassErrorCodeToStrInt(final int error) {
        // This is the fallback for any code outside 19 to 30. For example, 22 gives the complexity
        // tip and 0 or 31 give the generic failure text.
        int textValueInt = R.string.set_password_unsuccess;
        switch (error) {
            case 19:
                textValueInt = R.string.change_password_style_tip_unsupport;
                break;
            case 20:
                textValueInt = R.string.change_password_style_tip_old_error;
                break;
            case 21:
                textValueInt = R.string.change_password_style_tip_length_error;
                break;
            case 22:
                textValueInt = R.string.change_password_style_tip_complex;
                break;
            case 23:
                textValueInt = R.string.change_password_style_tip_again;
                break;
            case 24:
                textValueInt = R.string.change_password_style_tip_multy;
                break;
            case 25:
                textValueInt = R.string.change_password_style_tip_time;
                break;
            case 26:
                textValueInt = R.string.change_password_style_tip_account;
                break;
            case 27:
                textValueInt = R.string.change_password_style_tip_diff_count;
                break;
            case 28:
                textValueInt = R.string.change_password_style_tip_ssh;
                break;
            case 29:
                textValueInt = R.string.change_password_style_tip_account_or_password;
                break;
            case 30:
                textValueInt = R.string.change_password_style_tip_lock;
                break;
            default:
                break;
        }
        return textValueInt;
    }

    /**
     * 修改密码 一些格式的校验.
     *
     * @param newPass 新密码
     * @param oldPass 旧密码
     * @return 是否合规
     */
    public static boolean checkPassWdSmc(String newPass, String oldPass) {
        // Rules are tried in order, and the first one that fails returns false. First, the length
        // must be 8 to 31, and the password must not be made only of digits, only of lowercase
        // letters or only of uppercase letters. For example, "abcdefgh" fails as all lowercase,
        // while "abcdEFGH" passes this first block.
        String acc = ConfigApp.getInstance().getLoginNumber();
        if ((newPass.length() <= 7 || newPass.length() >= 32) //长度8~31位
                || (newPass.matches("[0-9]{1,}")) //不能为纯数字
                || (newPass.matches("[a-z]+"))
                || (newPass.matches("[A-Z]+"))) {
            return false;
        }

		/* 不能为纯符号，不能包含中文，逗号，空格 */
        if ((newPass.matches("[^0-9a-zA-Z]+")
                && !newPass.contains(" ")
                && !newPass.matches(".*[\u4e00-\u9fff].*")
                && !newPass.contains(","))
                || newPass.matches(".*[\u4e00-\u9fff].*")
                || newPass.contains(" ")
                || newPass.contains(",")) {
            // The condition above reduces to this: the password consists only of non-alphanumeric
            // characters, or it contains a CJK ideograph, a space or a comma. For example,
            // "!@#$%^&*" and "Abcd 1234" are both rejected here.
            return false;
        }

		/* 不能与账号或账号倒叙相同，不能与旧密码相同 */
        if ((new StringBuffer(newPass).reverse().toString().equals(acc))
                || newPass.equals(acc)
                || newPass.equals(oldPass)) {
            // All three comparisons are exact and case-sensitive. With account "abc12345", both
            // "abc12345" and its reverse "54321cba" are rejected here, and so is any new password
            // equal to the old one.
            return false;
        }
        return true;
    }

    /**
     * 修改密码 一些格式的校验.
     *
     * @param newPass 新密码
     * @param oldPass 旧密码
     * @return 是否合规
     */
    public static boolean checkPassWdMediax(String newPass, String oldPass) {
        // Checks run in this order: empty as judged by StringUtil.isStringEmpty, same as the old
        // password, equal to the account forwards or reversed, missing a character class, and
        // finally a length outside 8 to 16. For example, "Abcdefg1" passes every step, while
        // "Abcdefgh" fails only because it has no digit.
        if (StringUtil.isStringEmpty(newPass)) {
            return false;
        }
		/* 不能与原始密码相同 */
        if (newPass.equals(oldPass)) {
            return false;
        }
        // 不能与账号或账号倒叙相同
        final StringBuffer reverseAccount = new StringBuffer();
        // Reverses the new password and compares it exactly with the account, so a new password
        // that is the account spelled backwards is refused.
        boolean isAccountEqual = reverseAccount.append(newPass)
                .reverse()
                .toString()
                .equals(ConfigApp.getInstance().getLoginNumber());
        boolean isNumberEqual = newPass.equals(ConfigApp.getInstance().getLoginNumber());

        if (isAccountEqual || isNumberEqual) {
            return false;
        }
        //必须有数字、大写字母、小写字母
        Pattern numberPatternEn = Pattern.compile("[0-9]");
        Pattern lowCasePatternEn = Pattern.compile("[a-z]");
        Pattern upCasePatternEn = Pattern.compile("[A-Z]");
        Matcher numberMatcherEn = numberPatternEn.matcher(newPass);
        Matcher upCaseMatcherEn = upCasePatternEn.matcher(newPass);
        Matcher lowCaseMatcherEn = lowCasePatternEn.matcher(newPass);
        // Number
        boolean isNumberEn = numberMatcherEn.find(0);
        // upCase
        boolean isUpCaseEn = upCaseMatcherEn.find(0);
        // lowCase
        boolean isLowCaseEn = lowCaseMatcherEn.find(0);

        if (!isNumberEn || !isUpCaseEn || !isLowCaseEn) {
            return false;
        }
        //密码长度在8~16位
        int pssLength = newPass.length();
        // Length is checked after the character classes here, so a 20-character password with all
        // three classes is still rejected at this step.
        if (pssLength < 8 || pssLength > 16) {
            return false;
        }
        return true;
    }

    /***
     * 修改密码校验密码合规性UPortal接口
     * 1、长度在8到32个字符之间
     * 2、必须同时包含大写字母、小写字母和数字
     * 3、不使用连续4个及以上相同的字符
     * 4、不能包含帐号信息
     * 5、与旧密码至少有2个字符不同
     */
    public static boolean checkPassWdStyleUportal(String newPass, String oldPass) {
        // Length is checked early here (8 to 32), then character classes, then runs of repeated
        // characters, then account containment, then difference from the old password. Unlike the
        // other two checks, this one tests whether the account appears inside the password, not
        // just whether the two are equal.
        if (StringUtil.isStringEmpty(newPass)) {
            return false;
        }
        int pssLength = newPass.length();
        if (pssLength < 8 || pssLength > 32) {
            return false;
        }
        String acc = ConfigApp.getInstance().getLoginNumber();
        //必须有数字、大写字母、小写字母
        Pattern numberPatternEn = Pattern.compile("[0-9]");
        Pattern lowCasePatternEn = Pattern.compile("[a-z]");
        Pattern upCasePatternEn = Pattern.compile("[A-Z]");
        Matcher numberMatcherEn = numberPatternEn.matcher(newPass);
        Matcher upCaseMatcherEn = upCasePatternEn.matcher(newPass);
        Matcher lowCaseMatcherEn = lowCasePatternEn.matcher(newPass);
        // Number
        boolean isNumberEn = numberMatcherEn.find(0);
        // upCase
        boolean isUpCaseEn = upCaseMatcherEn.find(0);
        // lowCase
        boolean isLowCaseEn = lowCaseMatcherEn.find(0);

        if (!isNumberEn || !isUpCaseEn || !isLowCaseEn) {
            return false;
        }
        //不使用连续4个及以上相同的字符
        boolean ispasswdSame = StringUtil.getRepeatCharMaxCount(newPass) > 3;
        if (ispasswdSame) {
            return false;
        }
        //密码中不能包含帐号信息（正序或倒序）
        boolean ispasswdAcc = new StringBuffer().append(newPass).reverse().toString().toLowerCase()
                .contains(acc.toLowerCase())
                || newPass.toLowerCase().contains(acc.toLowerCase());
        if (ispasswdAcc) {
            return false;
        }
        // 新密码与旧密码至少有2个字符不同
        return StringUtil.getDifferenceCharsCount(oldPass, newPass) >= 2;
    }
}
