/*
 * Holds a fixed source object and two replaceable Runnables, which stay null until they are
 * assigned.
 */
package callback;

/**
 * Keeps what a caller is built from (an Activity, an Animation or an Animator) and the actions of
 * a YES/NO prompt.
 */
public final class CallbackHolder {
    public final Object source;
    public Runnable onYes;
    public Runnable onNo;

    public CallbackHolder(Object source) {
        this.source = source;
    }
}
