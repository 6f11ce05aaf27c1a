package cn.calvito.bpmodule.data;

/**
 * The home's data as a whole: its state, and a refresh when the home comes back to front.
 */
public class DataCenter {
    private static final DataCenter instance = new DataCenter();
    private final State state = new State();

    public static class State {
        public int code;
    }

    public static DataCenter getInstance() {
        return instance;
    }

    public State currentState() {
        return state;
    }

    public void refresh() {
        BpDataManager.getInstance().refresh();
    }
}
