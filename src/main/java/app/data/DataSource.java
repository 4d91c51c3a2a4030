/*
 * Joins an okio Source and a Channel into one type that also exposes an inner Source.
 */
package app.data;

import java.nio.channels.Channel;

import okio.Source;

public interface DataSource extends Source, Channel {

    Source getSource();

}
