/*
 * Flags a response exposes so checkResultTransformer can turn failures into errors.
 */
package com.dalmenex.http;

public interface BaseResult {

    boolean isBizError();   //业务异常时true

    boolean isAuthError();  //权限异常true

    boolean isNull();   //返回空数据true
}
