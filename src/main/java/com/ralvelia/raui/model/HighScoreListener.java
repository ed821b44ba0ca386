/*
 * A callback interface that receives the new score as an int.
 */
package com.ralvelia.raui.model;

/** Told by the emulator when the running game sets a new high score. */
public interface HighScoreListener {
    void onHighScoreChanged(int score);
}
