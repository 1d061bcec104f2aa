// Stand-in for the Unity engine's player (the host the game runs in, not rebuilt here): a plain view where the
// game would render, and the messages the Java side sends to the game's objects, kept for a test to read.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage call, as "object.method:message". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(32, 48, 64));
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + ":" + message);
    }
}
