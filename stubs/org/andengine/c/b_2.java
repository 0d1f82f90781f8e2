// Stand-in for the AndEngine engine (IEntity): the type of anything that can be attached to the
// scene. Every implementation extends org.andengine.c.Entity.
package org.andengine.c;

public interface b_2 {
}
