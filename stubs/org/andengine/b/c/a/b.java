// Stand-in for the AndEngine engine (FillResolutionPolicy): the camera is stretched to the view.
package org.andengine.b.c.a;

public class b {
}
