// Stand-in for the AndEngine engine (ITimerCallback): told when a timer fires.
package org.andengine.b.b.c;

public interface a {
	// onTimePassed
	void a(b timer);
}
