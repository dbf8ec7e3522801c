package com.jalvovo.util;

// 结果回调
public interface ResultListener {
    /**
     * 完成
     * @param messageCode 信息代码
     * @param jsonMessage json格式的信息
     */
    void onSuccess(int messageCode, String jsonMessage);

    /**
     * 失败
     * @param errorCode 错误代码
     * @param jsonMessage json格式的信息
     */
    void onFailure(int errorCode, String jsonMessage);
}
