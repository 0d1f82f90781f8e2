// Stand-in for the AndEngine engine (MusicManager): an opaque handle.
package org.andengine.a.b;

public class MusicManager {
}
