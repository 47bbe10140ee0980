// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage, which hands a
// message to a game object, only logs the message (tag "Unity") so that a run shows it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String param) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + param + ")");
    }
}
