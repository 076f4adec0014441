// Stand-in for the AdColony SDK's rewarded (V4VC) ad (see AdColony). Showing it plays no video: it
// tells its listener, and pays the zone's reward to every V4VC listener.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isReady() {
        return AdColony.zoneIds.contains(zoneId) && !AdColony.paused && !shown;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }
        shown = true;
        AdColonyV4VCReward reward = AdColony.rewards.get(zoneId);
        if (reward == null) {
            reward = new AdColonyV4VCReward(false, 0, "");
        }
        for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
            v4vcListener.onAdColonyV4VCReward(reward);
        }
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
