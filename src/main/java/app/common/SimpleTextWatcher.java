package app.common;

/** The text watcher of app.util under the name twelve screens import. */
public abstract class SimpleTextWatcher extends app.util.SimpleTextWatcher {
}
