package com.dalmenex.http;

/**
 * 缓存请求类
 */
public interface PlainApi {

}
