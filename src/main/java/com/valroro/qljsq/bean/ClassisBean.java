/*
 * Holds an int img and a title string.
 */
package com.valroro.qljsq.bean;

public class ClassisBean {

    public int img;
    public String title;

}
