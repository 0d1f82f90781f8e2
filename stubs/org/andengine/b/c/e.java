// Stand-in for the AndEngine engine (ScreenOrientation).
package org.andengine.b.c;

public enum e {
	PORTRAIT_FIXED
}
