package util;

/**
 * Receives the result of a task.
 */
public interface ResultCallback<T> {
    /**
     * Has one abstract method, so a lambda or method reference can implement it.
     */
    void onResult(T result);
}
