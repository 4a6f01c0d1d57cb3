package com.nordero.woniu.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests 保存的默认选项类型（生成 API 的一部分）。
 */
public final class GlideOptions extends RequestOptions {
}
