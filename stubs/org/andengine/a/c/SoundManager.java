// Stand-in for the AndEngine engine (SoundManager): an opaque handle.
package org.andengine.a.c;

public class SoundManager {
}
