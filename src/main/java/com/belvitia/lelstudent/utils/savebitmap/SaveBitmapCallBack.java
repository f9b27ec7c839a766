package com.belvitia.lelstudent.utils.savebitmap;

/**
 * Callbacks for each outcome of saving a bitmap.
 */
public interface SaveBitmapCallBack {

    /**
     * 文件夹创建失败
     */
    void onCreateDirFailed();

    /**
     * 保存成功
     * @param path 保存成功的文件路径
     */
    void onSuccess(String path);

    /**
     * 保存出错
     * @param throwable 出错时的异常
     */
    void onFailed(Exception throwable);
}
