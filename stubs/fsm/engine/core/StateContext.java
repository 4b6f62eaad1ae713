package fsm.engine.core;

/**
 * Stand-in for the outside state-machine library's context, as the states call it.
 */
public interface StateContext {

    /** Enters the state of the given class with the event. */
    void moveTo(Class<? extends State> stateClass, Object event);

    Services getServices();
}
