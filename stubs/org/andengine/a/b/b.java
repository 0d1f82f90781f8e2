// Stand-in for the AndEngine engine (MusicFactory): makes music objects; reads no asset.
package org.andengine.a.b;

public class b {
	private static String assetBasePath = "";

	// setAssetBasePath
	public static void a(String path) {
		assetBasePath = path;
	}

	// createMusicFromAsset
	public static a_2 a(MusicManager manager, android.content.Context context, String asset) throws java.io.IOException {
		// Opens no asset, so a missing file throws no IOException, unlike AndEngine.
		return new a_2(assetBasePath + asset);
	}
}
