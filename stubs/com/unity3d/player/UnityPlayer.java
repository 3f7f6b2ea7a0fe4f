// Stand-in for the game engine's message call (the engine is not rebuilt here): it writes the
// message to the Android log instead of handing it to a game object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String target, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + target + "." + method + "(" + message + ")");
    }
}
