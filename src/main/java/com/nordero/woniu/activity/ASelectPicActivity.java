package com.nordero.woniu.activity;

import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;

/**
 * 相册选一张图片（同 MultiImageSelectorActivity 单选）
 */
public class ASelectPicActivity extends MultiImageSelectorActivity {
}
