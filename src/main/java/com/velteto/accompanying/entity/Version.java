/*
 * Plain holder of seven public string fields with no behavior.
 */
package com.velteto.accompanying.entity;

public class Version {
    public String varVerson;
    public String varApkUrl;
    public String varOAVerson;
    public String varOAUrl;
    public String varPicUrl;
    public String varWeiUrl;


    public String varWeiPicUrl;
}
