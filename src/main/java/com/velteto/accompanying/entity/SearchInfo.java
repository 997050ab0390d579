/*
 * Plain holder of an id, a title and a type code, all stored as strings.
 */
package com.velteto.accompanying.entity;

public class SearchInfo {
    public String varID;
    public String varTitle;
    public String chrType;
}
