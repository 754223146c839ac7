// Stand-in for the Qiniu PLDroid player's AVOptions (not served): named integer player options.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        // Stored; never applied to playback.
        options.put(key, value);
    }
}
