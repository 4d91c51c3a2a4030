package app.data;

import io.Channel;
import io.Source;

/**
 * A single type that is both a Source and a Channel, and also exposes a Source through getSource.
 */
public interface DataSource extends Source, Channel {

    Source getSource();

}
