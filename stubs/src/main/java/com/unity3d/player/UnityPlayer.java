package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the engine is not rebuilt here): UnitySendMessage keeps each message
 * it is given, as {gameObject, method, message}, so a run can read what the SDK sent to the scene.
 */
public class UnityPlayer {

    public static final List<String[]> MESSAGES = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (MESSAGES) {
            MESSAGES.add(new String[]{gameObject, method, message});
        }
    }
}
