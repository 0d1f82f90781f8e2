// Stand-in for the AndEngine engine (BitmapTextureAtlasTextureRegionFactory): makes a region the
// size of the atlas; reads no asset.
package org.andengine.opengl.c.a.a;

public class b {
	private static String assetBasePath = "";

	// setAssetBasePath
	public static void a(String path) {
		assetBasePath = path;
	}

	// createFromAsset
	public static org.andengine.opengl.c.c.c a(a_2 atlas, android.content.Context context, String asset, int x, int y) {
		// AndEngine sizes the region from the image file; here it is the atlas size minus x and y.
		return new org.andengine.opengl.c.c.TextureRegion(atlas.width - x, atlas.height - y);
	}
}
