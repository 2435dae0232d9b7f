/*
 * Stand-in for NetEase LDNetDiagnoService (com.netease.LDNetDiagnoService; not served): receives the
 * diagnosis log as it grows, the progress, and the whole log at the end.
 */
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);

    void OnNetDialogProgrss(int total, int current);
}
