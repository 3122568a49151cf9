/*
 * Update flow callback: hands on a downloaded package file, or signals to go on without one.
 */
package com.fenlatia.ojk_app_android.imp;

import java.io.File;

/**
 * 版本更新：安装包下载好后 continueUpdate，下载失败时 continueStep 继续原来的流程
 */
public interface UpdateLoadCallback {
    void continueStep();

    void continueUpdate(File file);
}
