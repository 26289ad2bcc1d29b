// Stand-in for Unity's engine (com.unity3d.player): UnitySendMessage, which hands a message to a
// method of a game object in C#. Here each message is logged, one line under the tag "Unity":
// the object, the method and the message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
