/*
 * Defines numeric status codes and ready-made JSON message strings for reporting results.
 */
package com.jalvovo.util;

// 自定义状态代码
public class StatusCodes {

    // 成功代码
    public static int codeSuccess = 1000;

    // 进行中
    public static int codeInProgress = 1001;

    /**
     * Error codes sit in the 9400 range, while success and progress use 1000 and 1001.
     */
    public static int codeDeviceError = 9400;

    public static int codeTimeout = 9402;

    public static int codeStopped = 9403;

    public static int codeClosed = 9405;

    // 成功信息（json格式）
    public static String successMessage = toJsonMessage("success");

    // 停止成功信息
    public static String stopSuccessMessage = toJsonMessage("stop success");

    // 参数为空的错误信息
    public static String emptyParamsMessage = toJsonMessage("Parameters can not be empty");

    // 进行中信息
    public static String progressingMessage = toJsonMessage("It is progressing");

    // 已关闭信息
    public static String closedMessage = toJsonMessage("It is closed");

    // 上下文为null的错误信息
    public static String contextNullMessage = toJsonMessage("Context is null");

    /**
     * Wraps the text as {"message":"..."} without escaping, so the text must not contain quotes or
     * backslashes; "success" gives {"message":"success"}.
     */
    private static String toJsonMessage(String message) {
        return "{\"message\":" + "\"" + message + "\"}";
    }
}
