/*
 * Holds one process-wide logging switch, enabled by default and created lazily on the first
 * getInstance call.
 */
package app.logging;

public class LogConfig {

    private static LogConfig instance;

    /**
     * Read by AppLog.isEnabled to gate verbose and debug output.
     */
    private boolean enabled = true;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
