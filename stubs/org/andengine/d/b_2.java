// Stand-in for the AndEngine engine (HorizontalAlign).
package org.andengine.d;

public enum b_2 {
	LEFT, CENTER, RIGHT
}
