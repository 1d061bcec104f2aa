package app.state.holder;

/** Whether the debug panel was unlocked with today's code in this run of the program. */
public class DebugUnlock {
    public static boolean unlocked = false;
}
