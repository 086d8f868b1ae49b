package com.velvodor.mall;

/**
 * 放置主项目中的常量
 */
public class Constants {
}
