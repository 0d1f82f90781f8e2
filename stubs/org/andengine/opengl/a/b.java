// Stand-in for the AndEngine engine (FontFactory): makes fonts; reads no asset.
package org.andengine.opengl.a;

public class b {
	private static String assetBasePath = "";

	// setAssetBasePath
	public static void a(String path) {
		assetBasePath = path;
	}

	// createFromAsset
	public static a_2 a(FontManager manager, org.andengine.opengl.c.a_2 texture, android.content.res.AssetManager assets, String asset, float size, boolean antiAlias, int color) {
		return new a_2(texture, assetBasePath + asset, size, antiAlias, color);
	}
}
