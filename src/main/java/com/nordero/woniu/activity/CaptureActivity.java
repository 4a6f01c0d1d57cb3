package com.nordero.woniu.activity;

/**
 * 网页上传图片时拍照：拍好的照片经 CameraIsSaveActivity 确认后以 BROADCAST_CLOSEISSAVECAMERA 广播
 */
public class CaptureActivity extends ActivityCapture {
}
