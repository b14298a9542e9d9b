package com.calvovex.adapter.roster;

/**
 * An entry of the roster: a department or a user.
 */
public abstract class IRosterBase {
    public enum EM_ROSTER {
        EM_R_USER, EM_R_DEPT
    }

    /**
     * Tells a user from a department, matching the concrete subclass.
     */
    public abstract EM_ROSTER GetInterface();

    public abstract void setsId(String id);

    public abstract void setsName(String name);

    /**
     * The id RosterResult keys entries by.
     */
    public abstract String GetId();

    public abstract String GetCid();

    public abstract String GetName();
}
