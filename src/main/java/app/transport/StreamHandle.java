package app.transport;

import okio.Sink;

/**
 * Handle to a {@link Sink} that can be closed by the caller.
 */
public interface StreamHandle {

  /** Returns the sink held by this handle. */
  Sink getSource();

  /** Closes this handle. */
  void close();
}
