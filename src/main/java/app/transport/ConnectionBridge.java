package app.transport;

import app.http.Request;
import app.http.Response;

/**
 * Hooks invoked with outgoing {@link Request}s and incoming {@link Response}s.
 */
public interface ConnectionBridge {

  void flush();

  /**
   * Both parameters are Response, so the first argument is itself a response despite its name.
   */
  void merge(Response request, Response response);

  StreamHandle wrap(Response request);

  Response open(Request request);

  void release(Request request);

  void register(ExchangeStrategy strategy);

}
