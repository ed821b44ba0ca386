/*
 * Per-launch state that the ViewModel keeps across configuration changes. -1 marks an unset id or
 * mode, and submission outcome codes are posted to highScoreEvents.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/** The launch's game and player, the best score, and the outcome codes of its submissions. */
public final class GameViewModel extends AndroidViewModel {
    public int gameId = -1;
    public int gameMode = -1;
    public int userId = -1;
    public String loginToken;
    public int highScore;
    public final MutableLiveData<Integer> highScoreEvents = new MutableLiveData<>();

    public GameViewModel(Application application) {
        super(application);
    }
}
