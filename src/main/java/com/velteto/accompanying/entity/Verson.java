/*
 * Plain data holder with five public String fields and no methods or checks.
 */
package com.velteto.accompanying.entity;

/**
 * 版本
 * 
 */
public class Verson {
   public String varVerson;
   public String varApkUrl;
   public String varPicUrl;
   public String varWeiPicUrl;
   public String varWeiUrl;
}
