/*
 * Carries five list-refresh flags, all false until set, readable either through the public fields
 * or through matching accessors, with toString printing every flag for logging.
 */
package com.dalmenex.mvp.bean;

public class BaseRefreshEntity {


  /** 置顶 */
  public boolean isTop = false;
  /** 是否最底部 */
  public boolean isEnd = false;
  /** 是否最底部 备用 */
  public boolean isEnd2 = false;
  /** 是否最底部 备用 */
  public boolean isEnd3 = false;
  /** 是否需要判断为空数据 */
  public boolean isNullData = false;


  public boolean isTop() {
    return isTop;
  }

  /**
   * Setter names drop the is prefix, so setTop writes isTop and setNullData writes isNullData; the
   * field and its getter share one name, which Java allows.
   */
  public void setTop(boolean top) {
    isTop = top;
  }

  public boolean isEnd() {
    return isEnd;
  }

  public void setEnd(boolean end) {
    isEnd = end;
  }

  public boolean isNullData() {
    return isNullData;
  }

  public void setNullData(boolean nullData) {
    isNullData = nullData;
  }

  public boolean isEnd2() {
    return isEnd2;
  }

  public void setEnd2(boolean end2) {
    isEnd2 = end2;
  }

  public boolean isEnd3() {
    return isEnd3;
  }

  public void setEnd3(boolean end3) {
    isEnd3 = end3;
  }

  @Override
  public String toString() {
    return "BaseRefreshEntity{" +
        "isTop=" + isTop +
        ", isEnd=" + isEnd +
        ", isEnd2=" + isEnd2 +
        ", isEnd3=" + isEnd3 +
        ", isNullData=" + isNullData +
        '}';
  }
}
