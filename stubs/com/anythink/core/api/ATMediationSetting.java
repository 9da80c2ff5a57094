// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): a network's mediation setting.
package com.anythink.core.api;

public interface ATMediationSetting {
}
