// Stand-in for the host's core library logger: hands on to java.util.logging.
package css.core.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CssLogger {

    private final Logger m_oLogger;

    private CssLogger(Class<?> c) {
        m_oLogger = Logger.getLogger(c.getName());
    }

    public static CssLogger getCssLogger(Class<?> c) {
        return new CssLogger(c);
    }

    public void error(String msg) {
        m_oLogger.severe(msg);
    }

    public void warn(String msg) {
        m_oLogger.warning(msg);
    }

    public void enter(String method, Object[] params) {
        m_oLogger.log(Level.FINER, "enter " + method + " " + Arrays.toString(params));
    }

    public void exit(String method) {
        m_oLogger.log(Level.FINER, "exit " + method);
    }
}
