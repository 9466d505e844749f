package com.ralledor.utils;

/**
 * Receives a capture result: the saved image path or a failure reason.
 */
public interface CameraResult {
    /**
     * 成功回调拍摄路径
     *
     * @param path 图片路径
     */
    void onSuccess(String path);

    /**
     * 拍摄过程失败原因
     *
     * @param reason 失败原因
     */
    void onFail(String reason);
}
