package unnamed;

/**
 * Told by a settings slider that its value changed, so the screen's service starts again.
 */
public interface RestartServiceCallback {

    void restartService();
}
