package entity;

/** A line of the banknote module's log: the recycler's start ("INIT") or an error that it reported. */
public final class InitCommand {
    public String action;
    public String message;
}
