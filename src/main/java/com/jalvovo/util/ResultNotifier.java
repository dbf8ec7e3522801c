/*
 * Checks that required strings are present and forwards success or failure results to a listener
 * when one is given.
 */
package com.jalvovo.util;

// 结果回调通知
public class ResultNotifier {
    // 判断是否全部不为空
    public static boolean allNonEmpty(String ... strings) {
        // Returns false for a null array, for no arguments, or for any null or empty string; e.g.
        // ("a", "") gives false.
        if (strings == null || strings.equals("")) {
            return false;
        }
        if (strings.length > 0) {
            for (String str : strings) {
                if (str == null) {
                    return false;
                }
                if (str.equals("")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // 成功
    public void notifySuccess(int retCode, String successMessage,
                              ResultListener resultListener) {
        // A null listener makes the call do nothing, the same as in notifyFailure.
        if (resultListener == null) {
            return;
        }
        resultListener.onSuccess(retCode, successMessage);
    }

    // 失败
    public void notifyFailure(int failCode,
                              String failMessage,
                              ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }
        resultListener.onFailure(failCode, failMessage);
    }
}
