// Stand-in for Baidu's auto-update SDK UICheckUpdateCallback: told when a version check has finished.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
