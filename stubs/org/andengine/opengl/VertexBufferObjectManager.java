// Stand-in for the AndEngine engine (VertexBufferObjectManager): an opaque handle.
package org.andengine.opengl;

public class VertexBufferObjectManager {
}
