/*
 * Holds two static helpers that share no state. getShapeCode maps a fitting's display name to its
 * numbered code string. encode URL-encodes a string, reverses it and replaces % with @.
 */
package app.calc.util;

import app.util.CommonUtils;

import java.net.URLEncoder;

public class BridgeShapeCodes {
    /**
     * 获取桥架造型编码
     * @param name 桥架名称
     * @return 桥架造型编码
     */
    public static String getShapeCode(String name) {
        // Any name not listed below returns this empty string; name must not be null, since a
        // switch on a null String throws NullPointerException. The code numbers do not follow case
        // order, for example "水平90°" maps to 27 after the cases for 25 and 26.
        String code="";
        switch (name){
            case "爬坡":
                code="1爬坡弯头";
                break;
            case "下坡":
                code="2下坡弯头";
                break;
            case "左平移":
                code="3水平左翻";
                break;
            case "右平移":
                code="4水平右翻";
                break;
            case "45°组90°(水平)内角":
                code="5两个45度组90度内角水平";
                break;
            case "45°组90°(水平)外角":
                code="6两个45度组90度外角水平";
                break;
            case "45°组90°(下翻)内角":
                code="7两45度组90度内角下翻";
                break;
            case "45°组90°(下翻)外角":
                code="8两45度组90度外角下翻";
                break;
            case "45°组90°(上翻)外角":
                code="9两45度组90度外角上翻";
                break;
            case "45°组90°(上翻)内角":
                code="10两45度组90度内角上翻";
                break;
            case "30°组90°(水平)":
                code="11三个30度组90度水平";
                break;
            case "30°组90°(下翻)":
                code="12三个30度组90度下翻";
                break;
            case "30°组90°(上翻)":
                code="13三个30度组90度上翻";
                break;
            case "22.5°组90°(水平)":
                code="14四个22.5度组90度水平弯头";
                break;
            case "22.5°组90°(下翻)":
                code="15四个22.5度组90度下翻弯头";
                break;
            case "22.5°组90°(上翻)":
                code="16四个22.5度组90度上翻弯头";
                break;
            case "抱梁":
                code="17抱梁弯头";
                break;
            case "过桥":
                code="18过桥弯头";
                break;
            case "过柱":
                code="19过柱弯头";
                break;
            case "过墙":
                code="20过墙弯头";
                break;
            case "漏斗":
                code="21漏斗";
                break;
            case "单边变径":
                code="22变径单边缩";
                break;
            case "双边变径":
                code="23变径双边缩";
                break;
            case "水平90°变径":
                code="24.90度水平活弯带变径";
                break;
            case "水平90°":
                code="27.90度水平活弯";
                break;
            case "下翻(一)(垂直90°)":
                code="25.90度垂直活弯";
                break;
            case "下翻(二)(垂直90°)":
                code="26.90度垂直活弯（二）";
                break;
            case "垂直三通":
                code="28垂直三通";
                break;
            case "三四通":
                code="29三四通";
                break;
            case "90°直角上翻":
                code="30上翻90度死角";
                break;
            case "90°直角水平":
                code="31水平90度死角";
                break;
            case "90°直角下翻":
                code="32下翻90度死角";
                break;
            case "斜上三通":
                code="51四五度斜上三通";
                break;
            case "斜下三通(一)":
                code="52四五度斜下三通";
                break;
        }
        return code;
    }
    /**
     * url 加密
     * */
    public static String encode(String str){
        // Input that CommonUtils.isStringEmpty reports as empty yields ""; any exception during
        // encoding is logged and also yields "".
        try{
            if(CommonUtils.isStringEmpty(str)){
                return "";
            }
            //URL编码后反转，并将%替换为@
            String _result= URLEncoder.encode(str, "utf-8");
            // Example: "a b&c" encodes to "a+b%26c", reverses to "c62%b+a" and becomes "c62@b+a",
            // so spaces stay as + and the hex digits of each escape come out reversed ahead of the
            // @.
            StringBuilder _sb=new StringBuilder(_result);
            _sb.reverse();
            _result=_sb.toString().replace('%', '@');
            return _result;
        }catch (Exception ex){
            CommonUtils.logException(ex);
        }
        return "";
    }
}
