/*
 * Stand-in for the Acp permission helper's listener (com.mylhyl:acp).
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
