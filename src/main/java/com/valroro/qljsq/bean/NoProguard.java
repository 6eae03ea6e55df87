package com.valroro.qljsq.bean;

/**
 * 不混淆的类继承此接口
 */
public interface NoProguard {
}
