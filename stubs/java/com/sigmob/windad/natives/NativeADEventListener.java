package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the ad network SDK's native ad event listener.
 */
public interface NativeADEventListener {

    void onADError(WindAdError error);

    void onADStatusChanged(String status);

    void onADClicked();

    void onADExposed();
}
