package com.valtavo.msdk.model;

/**
 * 退出弹窗数据 (XiPuWithImageDialog)
 */
public class QuitModel {
}
