package ch.galbevel.schild.ui;

/**
 * The host receives the current step number; the first step reports 2.
 */
public interface UpdateStatusListener {
    void updateStatus(int status);
}
