package fsm.engine.core;

/**
 * Stand-in for the outside state-machine library's state: one step of the machine. handle reacts
 * to an event and may move the context on to another state.
 */
public interface State {

    Object handle(Object event, StateContext context);
}
