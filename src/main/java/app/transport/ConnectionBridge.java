package app.transport;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;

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

  void register(CacheStrategy strategy);

}
