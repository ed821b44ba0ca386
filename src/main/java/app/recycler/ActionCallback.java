/*
 * Declares one abstract no-argument action that subclasses supply through run.
 */
package app.recycler;

public abstract class ActionCallback {
    public abstract void run();
}
