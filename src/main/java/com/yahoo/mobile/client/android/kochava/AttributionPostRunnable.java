package com.yahoo.mobile.client.android.kochava;

import java.util.HashMap;
import java.util.Map;

class AttributionPostRunnable implements Runnable {

    final SnoopyAttributionCallback owner;
    final String attributionId;

    AttributionPostRunnable(SnoopyAttributionCallback c, String id) {
        owner = c;
        attributionId = id;
    }

    @Override
    public void run() {
        // initTracker sets the initialized flag only when tracking is enabled and the tracker made,
        // so a start with tracking disabled leaves init to a later start.
        KochavaManager.getInstance().initTracker(owner.context, owner.appId, attributionId, owner.params);

        // Attribution data is collected here but not passed on
        String kochavaappid = owner.appId;
        String facebookAttrId = KochavaTracker.getAttributionId(owner.context.getContentResolver());
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("kochavaAppId", kochavaappid);
        dataMap.put("facebookAttrId", facebookAttrId);
    }
}
