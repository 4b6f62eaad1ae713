package fsm.engine.core;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the outside state-machine library's engine. Each state class is created once. A
 * move made while a state is handling (from that state or from a timer thread) is queued and run
 * by the thread already running the machine once that state returns, so states never nest.
 */
public class StateMachine implements StateContext {

    private final Services services = new Services();
    private final Map<Class<? extends State>, State> states = new HashMap<Class<? extends State>, State>();
    private final Queue<Object[]> pending = new ArrayDeque<Object[]>();
    private boolean running;

    @Override
    public Services getServices() {
        return services;
    }

    @Override
    public void moveTo(Class<? extends State> stateClass, Object event) {
        synchronized (this) {
            pending.add(new Object[] {stateClass, event});
            if (running) {
                return; // the thread that runs the machine takes it next
            }
            running = true;
        }
        boolean done = false;
        try {
            while (!done) {
                Object[] move;
                State state = null;
                synchronized (this) {
                    move = pending.poll();
                    if (move == null) {
                        running = false;
                        done = true;
                    } else {
                        state = stateFor((Class<? extends State>) move[0]);
                    }
                }
                if (state != null) {
                    state.handle(move[1], this);
                }
            }
        } finally {
            if (!done) {
                synchronized (this) {
                    pending.clear();
                    running = false;
                }
            }
        }
    }

    private State stateFor(Class<? extends State> stateClass) {
        State state = states.get(stateClass);
        if (state == null) {
            try {
                state = stateClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create state " + stateClass.getName(), e);
            }
            states.put(stateClass, state);
        }
        return state;
    }
}
