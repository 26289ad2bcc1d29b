// Stand-in for Unity's engine (com.unity3d.player): the player activity that the game's
// MainActivity stands on. It is a plain Activity; no engine or player view runs here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
