/*
 * Plain data holder for a file's id, names, extension, numeric type, path and creation and change
 * times.
 */
package com.valroro.qljsq.bean;

public class FileBean {

    public String id;
    public String originalName;
    public String fileName;
    public String fileExt;
    public int type;
    public String path;
    public String gmtCreate;
    public String gmtModified;

}
