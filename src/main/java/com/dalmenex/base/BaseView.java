/*
 * Callbacks a presenter uses to report messages, error codes and success codes.
 */
package com.dalmenex.base;

public interface BaseView{
	// 直接展示错误信息
    void showMessage(String message);
	// 返回错误码，由View进行处理
    void onFailure(int errorCode);
	// 处理成功返回
    void onSuccess(int code);
}
