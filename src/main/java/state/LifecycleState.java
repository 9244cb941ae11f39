/*
 * Names three activity lifecycle states: resume, pause and stop.
 */
package state;

public enum LifecycleState {
    Resume,
    Pause,
    Stop
}
